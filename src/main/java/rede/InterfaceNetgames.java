/*
 * Bridges the game and the Proxy singleton: outgoing calls go through Proxy, and once connected
 * this object listens for incoming moves and errors, forwarding them to the shared Civilization
 * instance.
 */
package rede;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import civilization.Civilization;

import comunicacao.MovimentoJogada;

import java.util.Random;

public class InterfaceNetgames implements OuvidorProxy{

	protected Civilization civ;

	public InterfaceNetgames(Civilization civ) {
		this.civ = civ;
	}

	public void conectar (String ip) throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		// The second argument is a random integer as text; the listener is added only if conectar
		// does not throw.
		Proxy.getInstance().conectar(ip, Integer.toString(new Random().nextInt()));
		Proxy.getInstance().addOuvinte(this);
	}

	public void desconectar () throws NaoConectadoException {
		Proxy.getInstance().desconectar();
	}

	public void iniciarPartida() throws NaoConectadoException {
		// Requests a two-player match.
		Proxy.getInstance().iniciarPartida(2);
	}

	public void enviarJogada(MovimentoJogada jogada) throws NaoJogandoException {
		Proxy.getInstance().enviaJogada(jogada);
	}

	public void iniciarNovaPartida(Integer posicao) {
		// Proxy positions start at 1 while Civilization counts from 0, so position 1 becomes 0 and
		// 2 becomes 1.
		civ.iniciarPartida(posicao-1);
	}

	public void finalizarPartidaComErro(String message) {
		civ.fecharJogoErro(message);
	}

	public void receberMensagem(String msg) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void receberJogada(Jogada jogada) {
		// Any Jogada that is not a MovimentoJogada throws ClassCastException here; the move is
		// applied before atualizar refreshes the game.
		civ.movimentar((MovimentoJogada) jogada);
		civ.atualizar();
	}

	public void tratarConexaoPerdida() {
		civ.fecharJogoErro("Conexão Perdida");
	}

	public void tratarPartidaNaoIniciada(String message) {
		civ.fecharJogoErro(message);
	}
}
