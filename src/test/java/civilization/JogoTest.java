package civilization;

import static civilization.DoisJogadores.a;
import static civilization.DoisJogadores.b;
import static civilization.DoisJogadores.esperar;
import static civilization.DoisJogadores.mensagens;
import static civilization.DoisJogadores.naEdt;
import static civilization.DoisJogadores.rodada;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import audio.MP3Player;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;
import javazoom.jl.player.NullAudioDevice;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5-15: a match between two game windows, a (Casa Stark) and b (Casa Coquinho). */
class JogoTest {

	/**
	 * Runs before each test. preparar builds the two players only on its first call. partida
	 * restarts the server if it is down, closes game windows left by earlier tests, connects both
	 * players and clears whatever messages that produced.
	 */
	@BeforeEach
	void preparar() throws Exception {
		DoisJogadores.preparar();
		DoisJogadores.partida();
	}

	@Test
	void tabuleiroESaldo() {
		// Cells render as HTML, and the same cell reads differently per player: a sees its own
		// city-state at (1,1) in green marked [A] and the enemy one at (11,11) in red marked [I].
		assertTrue(a.texto(1, 1).contains("<font color=\"green\">CE[A]</font>"));
		assertTrue(a.texto(11, 11).contains("<font color=\"red\">CE[I]</font>"));
		// A fresh match: 10 Bacoins and no upkeep, so gross and net are both 10.
		assertEquals(List.of("Bacoins: 10", "Bruto: 10", "Liquido: 10", "Gastos: 0", "Unidade: 0", "Construção: 0"),
				Stream.of("Bacoins", "Bruto", "Liquido", "Gastos", "Unidade", "Construção").map(a::rotulo).toList());
		// Clicking a cell fills the info area; b sees a's city as an enemy at 100 HP.
		b.clicar(1, 1);
		assertTrue(b.informacoes().startsWith("Cidade Estado : Inimigo\n    HP: 100"));
	}

	@Test
	void recrutadoApareceNoOutroJogador() {
		// The recruit reaches b only through the server, so b's cell is awaited before anything is
		// read.
		a.jogar("Recrutar", "Arqueiro", 1, 1, 1, 2);
		esperar(() -> b.texto(1, 2).contains("Ar[I]"));
		// The Arqueiro cost all 10 starting Bacoins.
		assertEquals("Bacoins: 0", a.rotulo("Bacoins"));
		assertEquals("<html>CE[A]<br /></html>", a.texto(1, 1));
	}

	@Test
	void mover() {
		a.jogar("Recrutar", "Cavaleiro", 1, 1, 1, 2);
		// The Cavaleiro recruited this turn may already move, and two cells in one move are
		// accepted.
		a.jogar("Mover", null, 1, 2, 3, 2);
		esperar(() -> b.texto(3, 2).contains("Ca[I]"));
		// b sees the knight leave (1,2), not a copy of it left behind.
		assertFalse(b.texto(1, 2).contains("Ca"));
	}

	/**
	 * Walks a Cavaleiro two cells per turn, first along x and then along y. Trace:
	 * (2,1)→(4,1)→(6,1)→(8,1)→(10,1), then (10,3)…(10,11), which is nine moves, ending next to the
	 * enemy city at (11,11).
	 */
	private static void levarCavaleiroAteCidadeInimiga() {
		a.jogar("Recrutar", "Cavaleiro", 1, 1, 2, 1);
		// The round is the loop's update step, so it also runs after the last move: a is back on
		// turn and the knight can act again.
		for (int x = 2, y = 1; y < 11; rodada()) {
			int paraX = x < 10 ? x + 2 : x, paraY = x < 10 ? y : y + 2;
			a.jogar("Mover", null, x, y, paraX, paraY);
			x = paraX;
			y = paraY;
		}
	}

	@Test
	void atacar() {
		levarCavaleiroAteCidadeInimiga();
		// One attack takes the enemy city from 100 to 90 HP; esperar(() -> true) only waits for
		// both players to finish handling the relayed move.
		a.jogar("Atacar", null, 10, 11, 11, 11);
		esperar(() -> true);
		b.clicar(11, 11);
		assertTrue(b.informacoes().startsWith("Cidade Estado : Aliado\n    HP: 90"));
	}

	@Test
	void vitoria() {
		levarCavaleiroAteCidadeInimiga();
		// Ten hits of 10 take the city from 100 to 0. A round separates the hits so the knight may
		// act again, but none follows the last hit, which ends the match.
		for (int golpe = 1; golpe <= 10; golpe++) {
			a.jogar("Atacar", null, 10, 11, 11, 11);
			if (golpe < 10) {
				rodada();
			}
		}
		esperar(() -> a.jogo() == null && b.jogo() == null);
		// Each player gets one dialog with the same text, naming a's house as the winner.
		assertEquals(List.of("A casas Stark VENCEU!!!", "A casas Stark VENCEU!!!"), mensagens);
	}

	@Test
	void construir() {
		a.jogar("Recrutar", "Trabalhador", 1, 1, 1, 2);
		// Two full rounds pass before the Trabalhador builds.
		rodada();
		rodada();
		a.jogar("Construir", "Fazenda", 1, 2, 2, 2);
		esperar(() -> b.texto(2, 2).contains("Fz[I]"));
		// After the Fazenda, a's balance is back to 0, and the worker has left (1,2).
		assertEquals("Bacoins: 0", a.rotulo("Bacoins"));
		assertFalse(a.texto(1, 2).contains("Tr"));
	}

	@Test
	void passarTurno() {
		a.clicar("Passar");
		esperar(() -> b.botao("Passar").isEnabled());
		// Once a passes, a's Passar button and cells are disabled while b's are enabled.
		assertFalse(a.botao("Passar").isEnabled());
		assertFalse(a.casa(0, 0).isEnabled());
		assertTrue(b.casa(0, 0).isEnabled());
		assertEquals("Bacoins: 10", b.rotulo("Bacoins"));
	}

	@Test
	void venderParaSairDaDivida() {
		a.jogar("Recrutar", "Trabalhador", 1, 1, 1, 2);
		// Five rounds bring a to its sixth turn before it builds a Vila and recruits a Cavaleiro
		// onto the worker's old cell.
		for (int turno = 2; turno <= 6; turno++) {
			rodada();
		}
		a.jogar("Construir", "Vila", 1, 2, 2, 2);
		a.jogar("Recrutar", "Cavaleiro", 1, 1, 1, 2);
		rodada();
		// The next turn start takes a to -5. Vender is enabled while the balance is negative and
		// disabled again at 0, as the asserts around it show.
		esperar(() -> a.botao("Vender").isEnabled());
		assertEquals("Bacoins: -5", a.rotulo("Bacoins"));
		// Passing in debt is refused with one dialog.
		a.clicar("Passar");
		assertEquals(List.of("Você não pode executar essa ação"), mensagens);

		a.clicar("Vender");
		// Selling the Cavaleiro at (1,2) moves the balance from -5 to 0; b sees the unit removed.
		a.clicar(1, 2);
		esperar(() -> !b.texto(1, 2).contains("Ca"));
		assertEquals("Bacoins: 0", a.rotulo("Bacoins"));
		assertFalse(a.botao("Vender").isEnabled());
		a.clicar("Passar");
		esperar(() -> b.botao("Passar").isEnabled());
		// The only message is still the earlier refusal, so this pass went through without a
		// dialog.
		assertEquals(1, mensagens.size());
	}

	@Test
	void desistirEmQualquerTurno() {
		// b gives up during a's turn; the match still ends for both players, with a's house as the
		// winner.
		b.clicar("Desistir");
		esperar(() -> a.jogo() == null && b.jogo() == null);
		assertEquals(List.of("A casas Stark VENCEU!!!", "A casas Stark VENCEU!!!"), mensagens);
	}

	@Test
	void partidaEncerradaPeloServidor() throws Exception {
		// The server turns b's closed connection into an erro message for a. b gets no dialog
		// because its Proxy does not report a connection that it closed itself.
		b.menu("Desconectar");
		esperar(() -> a.jogo() == null);
		assertEquals(List.of("O outro jogador saiu da partida"), mensagens);

		DoisJogadores.partida();
		// With the server killed, each reader thread sees its connection drop, and each player
		// gets one Conexão Perdida dialog.
		DoisJogadores.desligarServidor();
		esperar(() -> a.jogo() == null && b.jogo() == null);
		assertEquals(List.of("Conexão Perdida", "Conexão Perdida"), mensagens);
	}

	/** The music stops, its device closed, when a house wins and when the match ends early. */
	@Test
	void musicaTocaEmLacoAteOFim() throws Exception {
		// Swaps the JavaSound factory for one that hands out NullAudioDevice and records each
		// device, so the music is silent and every device can be checked.
		List<AudioDevice> dispositivos = new CopyOnWriteArrayList<>();
		AudioDeviceFactory contador = new AudioDeviceFactory() {
			@Override
			public AudioDevice createAudioDevice() {
				AudioDevice dispositivo = new NullAudioDevice();
				dispositivos.add(dispositivo);
				return dispositivo;
			}
		};
		FactoryRegistry registro = FactoryRegistry.systemRegistry();
		registro.removeFactoryType(JavaSoundAudioDeviceFactory.class);
		registro.addFactory(contador);
		try {
			for (Runnable fim : List.<Runnable>of(() -> a.clicar("Desistir"), () -> b.menu("Desconectar"))) {
				// Threads alive before this match, so the music thread started by this match is
				// not confused with one from an earlier pass.
				Set<Thread> antes = Thread.getAllStackTraces().keySet();
				dispositivos.clear();
				DoisJogadores.partida();
				// Waits for at least two devices before looking up the music thread.
				esperar(() -> dispositivos.size() >= 2);
				Thread musica = Thread.getAllStackTraces().keySet().stream()
						.filter(thread -> thread instanceof MP3Player && !antes.contains(thread)).findFirst().get();
				fim.run();
				esperar(() -> !musica.isAlive());
				// Every device handed out in this pass must be closed once that music thread has
				// ended.
				assertTrue(dispositivos.stream().noneMatch(AudioDevice::isOpen));
			}
		} finally {
			// The registry is system-wide and shared by every later test in this JVM, so it is
			// restored even when an assert fails.
			registro.removeFactory(contador);
			registro.addFactory(new JavaSoundAudioDeviceFactory());
		}
	}

	/** Closing a picker from its title bar leaves the game on; the next target is then refused. */
	@Test
	void fecharSeletorSoFechaOSeletor() {
		a.clicar(1, 1);
		a.clicar("Recrutar");
		// The picker is closed before a type is chosen, so the following target click is refused
		// with a dialog.
		fecharSeletor();
		a.clicar(1, 2);
		a.jogar("Recrutar", "Trabalhador", 1, 1, 1, 2);
		rodada();
		rodada();
		a.clicar(1, 2);
		a.clicar("Construir");
		fecharSeletor();
		a.clicar(2, 2);
		// After each refusal, the same move made in full still goes through.
		a.jogar("Construir", "Fazenda", 1, 2, 2, 2);
		esperar(() -> b.texto(2, 2).contains("Fz[I]"));
		assertEquals(List.of("Você não pode executar essa ação", "Você não pode executar essa ação"), mensagens);
	}

	/** Checks the close operation first: one that ends the application would end this JVM too. */
	private static void fecharSeletor() {
		// A picker is a showing window of a class nested in gui.Jogo.
		Window seletor = Stream.of(Window.getWindows())
				.filter(janela -> janela.isShowing() && janela.getClass().getName().startsWith("gui.Jogo$")).findFirst().get();
		assertEquals(WindowConstants.DISPOSE_ON_CLOSE, ((JFrame) seletor).getDefaultCloseOperation());
		// Sends the event that the title bar's close button sends; invokeAndWait lets the next
		// line see the result.
		naEdt(() -> seletor.dispatchEvent(new WindowEvent(seletor, WindowEvent.WINDOW_CLOSING)));
		assertFalse(seletor.isShowing());
	}

	@Test
	void jogadaRecusadaNaoEnviada() {
		PrintStream console = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// Collects standard output so the lines naming mapa.Mapa.recrutar can be counted. Three
		// occurrences split the text into four pieces, hence length - 1.
		System.setOut(new PrintStream(saida, true));
		try {
			// The target (3,3) is refused with one dialog; the target (1,2) is accepted and
			// reaches b.
			a.jogar("Recrutar", "Arqueiro", 1, 1, 3, 3);
			a.jogar("Recrutar", "Arqueiro", 1, 1, 1, 2);
			esperar(() -> b.texto(1, 2).contains("Ar[I]"));
		} finally {
			// Restored in finally so a failed wait does not leave System.out redirected for later
			// tests.
			System.setOut(console);
		}
		assertEquals(List.of("Você não pode executar essa ação"), mensagens);
		// a's map saw both recruits, b's only the one that was sent.
		assertEquals(3, saida.toString().split("mapa.Mapa.recrutar").length - 1);
	}
}
