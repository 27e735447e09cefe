/*
 * Holds one player's five balance figures as an immutable value, returned by Mapa through
 * Civilization.getSaldo; nothing is computed here, so each getter returns exactly what was passed
 * in.
 */
package comunicacao;

public class Saldo {
	private final int bacoins;
	private final int bruto;
	private final int liquido;
	private final int unidade;
	private final int construcao;
	
	public Saldo(int bacoins, int bruto, int liquido, int unidade, int construcao) {
		super();
		this.bacoins = bacoins;
		this.bruto = bruto;
		this.liquido = liquido;
		this.unidade = unidade;
		this.construcao = construcao;
	}
	
	public int getBacoins() {
		return bacoins;
	}
	public int getBruto() {
		return bruto;
	}

	public int getConstrucao() {
		return construcao;
	}

	public int getLiquido() {
		return liquido;
	}

	public int getUnidade() {
		return unidade;
	}
}
