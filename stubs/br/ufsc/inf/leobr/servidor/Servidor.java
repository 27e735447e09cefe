package br.ufsc.inf.leobr.servidor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetGames match server. It keeps the connected players, starts a match of the
 * one who asks and another connected player (positions 1 and 2), relays each move to the other
 * player of the match, and tells that player when one of the match leaves.
 */
public class Servidor {

	public static final int PORTA = 8765;

	private final List<Jogador> jogadores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		ServerSocket escuta = new ServerSocket(PORTA);
		System.out.println("Servidor NetGames (stand-in) na porta " + PORTA);
		Servidor servidor = new Servidor();
		while (true) {
			Socket socket = escuta.accept();
			new Thread(() -> servidor.atender(socket)).start();
		}
	}

	private static class Jogador {
		ObjectOutputStream saida;
		String nome;
		Jogador adversario;

		void enviar(String tipo, Object valor) {
			Servidor.enviar(saida, tipo, valor);
		}
	}

	/**
	 * One message of the protocol, from either side: its kind, then its value. A failed write is
	 * left to the side that reads the connection, which sees it drop.
	 */
	public static void enviar(ObjectOutputStream saida, String tipo, Object valor) {
		try {
			saida.writeObject(tipo);
			saida.writeObject(valor);
			saida.flush();
		} catch (IOException e) {
		}
	}

	private void atender(Socket socket) {
		Jogador jogador = new Jogador();
		try (socket) {
			// The player is kept before the stream header goes out, so once the client's conectar
			// returns, a start request of another player can find it.
			synchronized (this) {
				jogadores.add(jogador);
				jogador.saida = new ObjectOutputStream(socket.getOutputStream());
			}
			ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
			while (true) {
				String tipo = (String) entrada.readObject();
				Object valor = entrada.readObject();
				synchronized (this) {
					tratar(jogador, tipo, valor);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
		}
		synchronized (this) {
			sair(jogador);
		}
	}

	private void tratar(Jogador jogador, String tipo, Object valor) {
		if (tipo.equals("conectar")) {
			jogador.nome = (String) valor;
			System.out.println("Conectado: " + jogador.nome);
		} else if (tipo.equals("iniciar")) {
			iniciar(jogador, (Integer) valor);
		} else if (tipo.equals("jogada") && jogador.adversario != null) {
			jogador.adversario.enviar("jogada", valor);
		}
	}

	/**
	 * A player already in a match plays the new one with the same opponent; otherwise the first
	 * connected player who is in no match is taken.
	 */
	private void iniciar(Jogador jogador, int numeroJogadores) {
		Jogador outro = jogador.adversario;
		for (int i = 0; outro == null && i < jogadores.size(); i++) {
			Jogador candidato = jogadores.get(i);
			if (candidato != jogador && candidato.adversario == null) {
				outro = candidato;
			}
		}
		if (outro == null || numeroJogadores != 2) {
			jogador.enviar("naoIniciada", "Partida não iniciada: não há jogadores suficientes conectados");
			return;
		}
		jogador.adversario = outro;
		outro.adversario = jogador;
		System.out.println("Partida: " + jogador.nome + " x " + outro.nome);
		jogador.enviar("iniciar", 1);
		outro.enviar("iniciar", 2);
	}

	private void sair(Jogador jogador) {
		jogadores.remove(jogador);
		if (jogador.adversario != null) {
			jogador.adversario.adversario = null;
			jogador.adversario.enviar("erro", "O outro jogador saiu da partida");
		}
		System.out.println("Desconectado: " + jogador.nome);
	}
}
