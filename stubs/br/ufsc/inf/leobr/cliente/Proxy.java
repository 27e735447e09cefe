package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;
import br.ufsc.inf.leobr.servidor.Servidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetGames client library's Proxy: one connection per program to the stand-in
 * match server (br.ufsc.inf.leobr.servidor.Servidor) over TCP. Each message is a kind and a
 * value; a move travels as the bytes of its serialized Jogada. The server's messages reach the
 * listeners from a thread of their own.
 */
public class Proxy {

	private static Proxy instancia;

	private final List<OuvidorProxy> ouvintes = new CopyOnWriteArrayList<>();
	private Socket socket;
	private ObjectOutputStream saida;
	private boolean jogando;

	public static synchronized Proxy getInstance() {
		if (instancia == null) {
			instancia = new Proxy();
		}
		return instancia;
	}

	public synchronized void conectar(String servidor, String nome) throws JahConectadoException, NaoPossivelConectarException {
		if (socket != null) {
			throw new JahConectadoException("Já conectado ao servidor");
		}
		try {
			Socket novo = new Socket(servidor, Servidor.PORTA);
			saida = new ObjectOutputStream(novo.getOutputStream());
			ObjectInputStream entrada = new ObjectInputStream(novo.getInputStream());
			socket = novo;
			jogando = false;
			Servidor.enviar(saida, "conectar", nome);
			Thread leitor = new Thread(() -> ouvir(novo, entrada), "Proxy NetGames");
			leitor.setDaemon(true);
			leitor.start();
		} catch (IOException e) {
			throw new NaoPossivelConectarException("Não foi possível conectar a " + servidor + ": " + e.getMessage());
		}
	}

	/**
	 * A listener already added is kept once.
	 */
	public void addOuvinte(OuvidorProxy ouvinte) {
		if (!ouvintes.contains(ouvinte)) {
			ouvintes.add(ouvinte);
		}
	}

	public synchronized void desconectar() throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException("Não conectado ao servidor");
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
		socket = null;
		jogando = false;
	}

	public synchronized void iniciarPartida(Integer numeroJogadores) throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException("Não conectado ao servidor");
		}
		Servidor.enviar(saida, "iniciar", numeroJogadores);
	}

	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (!jogando) {
			throw new NaoJogandoException("Não há partida em andamento");
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream objeto = new ObjectOutputStream(bytes);
			objeto.writeObject(jogada);
			objeto.close();
			Servidor.enviar(saida, "jogada", bytes.toByteArray());
		} catch (IOException e) {
			throw new NaoJogandoException(e.getMessage());
		}
	}

	private void ouvir(Socket conexao, ObjectInputStream entrada) {
		try {
			while (true) {
				String tipo = (String) entrada.readObject();
				Object valor = entrada.readObject();
				if (tipo.equals("jogada")) {
					Jogada jogada = (Jogada) new ObjectInputStream(new ByteArrayInputStream((byte[]) valor)).readObject();
					for (OuvidorProxy ouvinte : ouvintes) {
						ouvinte.receberJogada(jogada);
					}
				} else if (tipo.equals("iniciar")) {
					synchronized (this) {
						jogando = true;
					}
					for (OuvidorProxy ouvinte : ouvintes) {
						ouvinte.iniciarNovaPartida((Integer) valor);
					}
				} else if (tipo.equals("naoIniciada")) {
					for (OuvidorProxy ouvinte : ouvintes) {
						ouvinte.tratarPartidaNaoIniciada((String) valor);
					}
				} else if (tipo.equals("erro")) {
					synchronized (this) {
						jogando = false;
					}
					for (OuvidorProxy ouvinte : ouvintes) {
						ouvinte.finalizarPartidaComErro((String) valor);
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// A connection closed by desconectar is no longer this proxy's, and nobody is told.
			synchronized (this) {
				if (socket != conexao) {
					return;
				}
				socket = null;
				jogando = false;
			}
			for (OuvidorProxy ouvinte : ouvintes) {
				ouvinte.tratarConexaoPerdida();
			}
		}
	}
}
