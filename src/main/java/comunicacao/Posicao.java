package comunicacao;

import mapa.Construcao;
import mapa.Unidade;

/**
 * An immutable snapshot of one map cell, returned by Civilization.getPosicao. The unit and the
 * construction each keep their own owner and hp.
 */
public class Posicao {
	
	private final Unidade.Tipo tipoUnidade;
	private final Construcao.Tipo tipoConstrucao;
	private final int jogadorUinidade;
	private final int jogadorConstrucao;
	private final int hpConstrucao;
	private final int hpUnidade;
	private final int contdown;
	private final boolean acao;
	
	/**
	 * Here hpConstrucao comes before hpUnidade, so two adjacent int arguments are easy to swap.
	 */
	public Posicao(Unidade.Tipo tipoUnidade, Construcao.Tipo tipoConstrucao,
			int jogadorUinidade, int jogadorConstrucao, int hpConstrucao,
			int hpUnidade, int contdown, boolean acao) {
		this.tipoUnidade = tipoUnidade;
		this.tipoConstrucao = tipoConstrucao;
		this.jogadorUinidade = jogadorUinidade;
		this.jogadorConstrucao = jogadorConstrucao;
		this.hpConstrucao = hpConstrucao;
		this.hpUnidade = hpUnidade;
		this.contdown = contdown;
		this.acao = acao;
	}
	
	public Unidade.Tipo getTipoUnidade() {
		return tipoUnidade;
	}

	public Construcao.Tipo getTipoConstrucao() {
		return tipoConstrucao;
	}

	public int getJogadorUinidade() {
		return jogadorUinidade;
	}

	public int getJogadorConstrucao() {
		return jogadorConstrucao;
	}

	public int getHpConstrucao() {
		return hpConstrucao;
	}
	
	public int getContdown() {
		return contdown;
	}

	public int getHpUnidade() {
		return hpUnidade;
	}
	
	public boolean isAcao() {
		return acao;
	}
	
}
