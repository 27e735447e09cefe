package civilization;

import static civilization.DoisJogadores.a;
import static civilization.DoisJogadores.b;
import static civilization.DoisJogadores.esperar;
import static civilization.DoisJogadores.mensagens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1-4: the menu of each player against the stand-in server. */
class MenuTest {

	@BeforeEach
	void preparar() throws Exception {
		DoisJogadores.preparar();
		DoisJogadores.ligarServidor();
		DoisJogadores.desconectarAmbos();
	}

	@Test
	void menuAbreComTresBotoes() {
		assertEquals("Civilization", ((JFrame) a.menu).getTitle());
		List<String> botoes = DoisJogadores.componentes(a.menu, AbstractButton.class).stream().map(AbstractButton::getText).toList();
		assertEquals(List.of("Conectar", "Desconectar", "Iniciar Jogo"), botoes);
	}

	@Test
	void conectar() throws Exception {
		// With the server down, Conectar fails with a message starting with Erro; remove(0) also
		// empties the list for the next step.
		DoisJogadores.desligarServidor();
		a.menu("Conectar");
		assertTrue(mensagens.remove(0).startsWith("Erro: "));

		DoisJogadores.ligarServidor();
		a.menu("Conectar");
		// A successful connection raises no dialog; a second Conectar gives one whose text does
		// not start with Erro.
		assertEquals(List.of(), mensagens);
		a.menu("Conectar");
		assertFalse(mensagens.remove(0).startsWith("Erro"));

		// After leaving and coming back, each event still reaches the player once.
		a.menu("Desconectar");
		a.menu("Conectar");
		a.menu("Iniciar Jogo");
		// b is disconnected, so the start is refused. Exactly one message shows the listener was
		// not registered twice after reconnecting.
		esperar(() -> !mensagens.isEmpty());
		assertEquals(1, mensagens.size());
	}

	@Test
	void desconectarSemConexao() {
		a.menu("Desconectar");
		assertTrue(mensagens.remove(0).startsWith("Erro: "));
	}

	@Test
	void iniciarJogo() {
		// Without a connection, Iniciar Jogo raises no dialog and opens no game.
		a.menu("Iniciar Jogo");
		esperar(() -> true);
		assertEquals(List.of(), mensagens);
		assertNull(a.jogo());

		a.menu("Conectar");
		a.menu("Iniciar Jogo");
		// Connected but alone, a is told the match was not started.
		esperar(() -> !mensagens.isEmpty());
		assertTrue(mensagens.get(0).startsWith("Partida não iniciada"));
		assertNull(a.jogo());

		b.menu("Conectar");
		a.menu("Iniciar Jogo");
		esperar(() -> a.jogo() != null && b.jogo() != null);
		// The player who asked for the match gets Casa Stark, the other gets Casa Coquinho.
		assertEquals("Casa Stark", a.rotulo("Casa"));
		assertEquals("Casa Coquinho", b.rotulo("Casa"));
	}
}
