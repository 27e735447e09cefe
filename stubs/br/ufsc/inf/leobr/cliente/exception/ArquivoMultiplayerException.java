package br.ufsc.inf.leobr.cliente.exception;

/**
 * Stand-in for the NetGames client library's exception of the same name.
 */
public class ArquivoMultiplayerException extends Exception {

	public ArquivoMultiplayerException(String mensagem) {
		super(mensagem);
	}
}
