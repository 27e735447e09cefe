package civilization;

import br.ufsc.inf.leobr.servidor.Servidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import javazoom.jl.player.Player;

/**
 * Test helper: the stand-in server in a process of its own and two players in this JVM, each
 * started as Main starts it; the second lives in a class loader of its own, so it has its own
 * Proxy. Every modal dialog is answered with its first button
 * (the address that Conectar asks for keeps localhost), and each message shown is kept.
 */
final class DoisJogadores {

	static final List<String> mensagens = new CopyOnWriteArrayList<>();
	static Jogador a, b;
	private static Process servidor;

	static synchronized void preparar() throws Exception {
		if (a != null) {
			return;
		}
		Thread vigia = new Thread(() -> {
			while (true) {
				SwingUtilities.invokeLater(DoisJogadores::responderDialogos);
				pausa(30);
			}
		});
		vigia.setDaemon(true);
		vigia.start();
		a = new Jogador(DoisJogadores.class.getClassLoader());
		URL[] classes = { codigo(Civilization.class), codigo(Player.class) };
		b = new Jogador(new URLClassLoader(classes, ClassLoader.getPlatformClassLoader()));
	}

	private static URL codigo(Class<?> classe) {
		return classe.getProtectionDomain().getCodeSource().getLocation();
	}

	private static void responderDialogos() {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing()) {
				JOptionPane painel = componentes(janela, JOptionPane.class).get(0);
				if (!painel.getWantsInput()) {
					mensagens.add(String.valueOf(painel.getMessage()));
				}
				componentes(painel, AbstractButton.class).get(0).doClick();
			}
		}
	}

	static void ligarServidor() throws Exception {
		if (servidor != null && servidor.isAlive()) {
			return;
		}
		servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				codigo(Servidor.class).getPath(), Servidor.class.getName()).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(servidor::destroy));
		BufferedReader saida = new BufferedReader(new InputStreamReader(servidor.getInputStream()));
		saida.readLine();
		Thread dreno = new Thread(() -> saida.lines().forEach(linha -> {}));
		dreno.setDaemon(true);
		dreno.start();
	}

	/** The players notice the lost connection, and their dialogs are answered. */
	static void desligarServidor() throws Exception {
		if (servidor != null) {
			servidor.destroy();
			servidor.waitFor();
		}
		esperar(() -> leitores().isEmpty());
	}

	static void desconectarAmbos() {
		fecharJogos();
		a.menu("Desconectar");
		b.menu("Desconectar");
		esperar(() -> leitores().isEmpty());
		mensagens.clear();
	}

	/** A new match: both connected, the old game windows closed, a asks for it. */
	static void partida() throws Exception {
		ligarServidor();
		fecharJogos();
		a.menu("Conectar");
		b.menu("Conectar");
		a.menu("Iniciar Jogo");
		esperar(() -> a.jogo() != null && b.jogo() != null);
		mensagens.clear();
	}

	/** Closes what an earlier match left open, its pickers too. */
	static void fecharJogos() {
		for (Window janela : Window.getWindows()) {
			if (janela.getClass().getName().startsWith("gui.Jogo")) {
				naEdt(janela::dispose);
			}
		}
	}

	/** a passes, then b, each once the turn has reached it. */
	static void rodada() {
		a.clicar("Passar");
		esperar(() -> b.botao("Passar").isEnabled());
		b.clicar("Passar");
		esperar(() -> a.botao("Passar").isEnabled());
	}

	/** Waits for the condition and for both players to have handled all that reached them. */
	static void esperar(BooleanSupplier condicao) {
		for (int i = 0; i < 500; i++) {
			if (condicao.getAsBoolean() && ocioso()) {
				pausa(20);
				if (ocioso()) {
					return;
				}
			}
			pausa(20);
		}
		throw new AssertionError("condição não atingida; mensagens: " + mensagens);
	}

	private static List<Thread> leitores() {
		List<Thread> leitores = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("Proxy NetGames") && thread.isAlive()) {
				leitores.add(thread);
			}
		}
		return leitores;
	}

	private static boolean ocioso() {
		for (Thread leitor : leitores()) {
			if (!Arrays.toString(leitor.getStackTrace()).contains("NioSocketImpl")) {
				return false;
			}
		}
		return true;
	}

	static void pausa(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void naEdt(Runnable acao) {
		try {
			SwingUtilities.invokeAndWait(acao);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static <T> List<T> componentes(Container raiz, Class<T> tipo) {
		List<T> achados = new ArrayList<>();
		for (Component filho : raiz.getComponents()) {
			if (tipo.isInstance(filho)) {
				achados.add(tipo.cast(filho));
			}
			if (filho instanceof Container) {
				achados.addAll(componentes((Container) filho, tipo));
			}
		}
		return achados;
	}

	/** Clicks the button of an open picker whose text starts with texto. */
	static void escolher(String texto) {
		for (Window janela : Window.getWindows()) {
			for (AbstractButton botao : componentes(janela, AbstractButton.class)) {
				if (janela.isShowing() && botao.getText().startsWith(texto)) {
					naEdt(botao::doClick);
					return;
				}
			}
		}
		throw new AssertionError("sem escolha " + texto);
	}

	/** One player as Main starts it, with its menu and its game window. */
	static final class Jogador {
		final Object civilization;
		final Window menu;

		Jogador(ClassLoader carregador) throws Exception {
			List<Window> antes = List.of(Window.getWindows());
			civilization = carregador.loadClass("civilization.Civilization").getConstructor().newInstance();
			Window nova = null;
			for (Window janela : Window.getWindows()) {
				if (!antes.contains(janela) && janela.getClass().getName().equals("gui.Menu")) {
					nova = janela;
				}
			}
			menu = nova;
		}

		void menu(String texto) {
			naEdt(botao(menu, texto)::doClick);
		}

		Window jogo() {
			for (Window janela : Window.getWindows()) {
				if (janela.isShowing() && janela.getClass().getName().equals("gui.Jogo")
						&& janela.getClass().getClassLoader() == civilization.getClass().getClassLoader()) {
					return janela;
				}
			}
			return null;
		}

		AbstractButton botao(String texto) {
			return botao(jogo(), texto);
		}

		private static AbstractButton botao(Window janela, String texto) {
			for (AbstractButton botao : componentes(janela, AbstractButton.class)) {
				if (botao.getText().startsWith(texto) && !botao.getClass().getName().equals("gui.Posicao")) {
					return botao;
				}
			}
			throw new AssertionError("sem botão " + texto);
		}

		void clicar(String texto) {
			naEdt(botao(texto)::doClick);
		}

		AbstractButton casa(int x, int y) {
			for (AbstractButton casa : componentes(jogo(), AbstractButton.class)) {
				if (casa.getClass().getName().equals("gui.Posicao") && casa.getX() == x * 75 + 10 && casa.getY() == y * 75 + 10) {
					return casa;
				}
			}
			throw new AssertionError("sem casa " + x + "," + y);
		}

		void clicar(int x, int y) {
			AbstractButton casa = casa(x, y);
			naEdt(() -> casa.dispatchEvent(new MouseEvent(casa, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		}

		/** Picks the origin, the action and its type, then the target, as a player clicks them. */
		void jogar(String acao, String tipo, int x, int y, int paraX, int paraY) {
			clicar(x, y);
			clicar(acao);
			if (tipo != null) {
				escolher(tipo);
			}
			clicar(paraX, paraY);
		}

		String texto(int x, int y) {
			return casa(x, y).getText();
		}

		/** The last label of that name: Jogo lays a second Construção over the first and updates it. */
		String rotulo(String inicio) {
			String texto = null;
			for (JLabel rotulo : componentes(jogo(), JLabel.class)) {
				if (rotulo.getText().startsWith(inicio)) {
					texto = rotulo.getText();
				}
			}
			return texto;
		}

		String informacoes() {
			return componentes(jogo(), JTextArea.class).get(0).getText();
		}
	}
}
