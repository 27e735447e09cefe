package br.ufsc.inf.leobr.cliente.exception;

/**
 * Stand-in for the NetGames client library's exception of the same name.
 */
public class NaoConectadoException extends Exception {

	public NaoConectadoException(String mensagem) {
		super(mensagem);
	}
}
