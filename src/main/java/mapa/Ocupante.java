/*
 * Holds the state shared by units and buildings: owner index, hp, costs, and whether it may act
 * this turn. levarDano reports survival; e.g. hp 5 taking 5 drops to 0 and returns false, so the
 * caller removes the occupant.
 */
package mapa;

public class Ocupante {

    protected int hp;
    protected int producao;
    protected int manutencao;
    protected int casa;
    protected boolean acao;

    public Ocupante(int casa) {
        this.casa = casa;
    }

    public int getHp() {
        return hp;
    }

    public int getManutencao() {
        return manutencao;
    }

    public int getCasa() {
        return casa;
    }

    public boolean isAcao() {
        return acao;
    }

    public boolean levarDano(int dano) {
        return ((this.hp -= dano) > 0);
    }

    public void setAcao(boolean acao) {
        this.acao = acao;
    }
}
