package br.ufsc.inf.leobr.cliente.exception;

/**
 * Stand-in for the NetGames client library's exception of the same name.
 */
public class NaoPossivelConectarException extends Exception {

	public NaoPossivelConectarException(String mensagem) {
		super(mensagem);
	}
}
