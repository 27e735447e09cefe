package br.ufsc.inf.leobr.cliente;

/**
 * Stand-in for the NetGames client library: the callbacks that the Proxy makes on its listeners,
 * from the thread that reads the match server.
 */
public interface OuvidorProxy {

	void iniciarNovaPartida(Integer posicao);

	void receberJogada(Jogada jogada);

	void tratarConexaoPerdida();

	void tratarPartidaNaoIniciada(String message);

	void finalizarPartidaComErro(String message);
}
