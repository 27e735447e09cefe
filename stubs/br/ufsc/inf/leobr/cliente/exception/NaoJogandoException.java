package br.ufsc.inf.leobr.cliente.exception;

/**
 * Stand-in for the NetGames client library's exception of the same name.
 */
public class NaoJogandoException extends Exception {

	public NaoJogandoException(String mensagem) {
		super(mensagem);
	}
}
