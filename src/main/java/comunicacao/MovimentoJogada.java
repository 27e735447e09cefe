/*
 * Carries one player action as an immutable value that implements the network library's Jogada
 * type, so the same object is applied locally by Civilization.movimentar and passed to
 * enviarJogada. Which fields count depends on the kind: vender reads only paraX and paraY,
 * passarTurno, desistir and inicioDeTurno only jogador, construir adds tipoConstrucao and recrutar
 * adds tipoUnidade.
 */
package comunicacao;

import br.ufsc.inf.leobr.cliente.Jogada;

import mapa.Construcao;
import mapa.Unidade;

public class MovimentoJogada implements Jogada {
	
	/**
	 * Kinds that movimentar switches on; fazerMovimento creates an inicioDeTurno after each
	 * accepted passarTurno.
	 */
	public static enum Movimento{
		mover, atacar, construir, recrutar, passarTurno, vender, desistir, inicioDeTurno
	}
	
	private final int x;
	private final int y;
	private final int paraX;
	private final int paraY;
	private final int jogador;
	private final Movimento movimento;
	private final Construcao.Tipo tipoConstrucao;
	private final Unidade.Tipo tipoUnidade;
	
	public MovimentoJogada(int x, int y, int paraX, int paraY, int jogador, Movimento movimento, Construcao.Tipo tipoConstrucao, Unidade.Tipo tipoUnidade) {
		super();
		this.x = x;
		this.y = y;
		this.paraX = paraX;
		this.paraY = paraY;
		this.jogador = jogador;
		this.movimento = movimento;
		this.tipoConstrucao = tipoConstrucao;
		this.tipoUnidade = tipoUnidade;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}

	public int getParaX() {
		return paraX;
	}

	public int getParaY() {
		return paraY;
	}

	public int getJogador() {
		return jogador;
	}

	public Movimento getMovimento() {
		return movimento;
	}

	public Construcao.Tipo getTipoConstrucao() {
		return tipoConstrucao;
	}
	
	public Unidade.Tipo getTipoUnidade() {
		return tipoUnidade;
	}

	/**
	 * Lists coordinates and player only; kind and types are left out.
	 */
	@Override
	public String toString() {
		return "X: "+Integer.toString(x)+"\n"+"Y: "+Integer.toString(y)+"\n"+"ParaX: "+Integer.toString(paraX)+"\n"+"ParaY: "+Integer.toString(paraY)+"\n"+"Jogador: "+Integer.toString(jogador);
	}
	
}
