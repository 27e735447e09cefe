/*
 * Holds a read-only snapshot of one map cell, built by Mapa and returned through
 * Civilization.getPosicao. A unit and a construction are described side by side, each with its own
 * type, owner and hp, so one cell can report both. The constructor takes the owners unit first but
 * the hp values construction first.
 */
package comunicacao;

import mapa.Construcao;
import mapa.Unidade;

public class Posicao {
	
	private final Unidade.Tipo tipoUnidade;
	private final Construcao.Tipo tipoConstrucao;
	private final int jogadorUnidade;
	private final int jogadorConstrucao;
	private final int hpConstrucao;
	private final int hpUnidade;
	private final int countdown;
	private final boolean acao;
	
	public Posicao(Unidade.Tipo tipoUnidade, Construcao.Tipo tipoConstrucao,
			int jogadorUnidade, int jogadorConstrucao, int hpConstrucao,
			int hpUnidade, int countdown, boolean acao) {
		this.tipoUnidade = tipoUnidade;
		this.tipoConstrucao = tipoConstrucao;
		this.jogadorUnidade = jogadorUnidade;
		this.jogadorConstrucao = jogadorConstrucao;
		this.hpConstrucao = hpConstrucao;
		this.hpUnidade = hpUnidade;
		this.countdown = countdown;
		this.acao = acao;
	}
	
	public Unidade.Tipo getTipoUnidade() {
		return tipoUnidade;
	}

	public Construcao.Tipo getTipoConstrucao() {
		return tipoConstrucao;
	}

	public int getJogadorUnidade() {
		return jogadorUnidade;
	}

	public int getJogadorConstrucao() {
		return jogadorConstrucao;
	}

	public int getHpConstrucao() {
		return hpConstrucao;
	}
	
	public int getCountdown() {
		return countdown;
	}

	public int getHpUnidade() {
		return hpUnidade;
	}
	
	public boolean isAcao() {
		return acao;
	}
	
}
