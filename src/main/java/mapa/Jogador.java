/*
 * Holds a player's bacoin balance. Debits and credits always apply and then report whether the
 * balance is still non-negative, which Mapa uses to detect debt.
 */
package mapa;

public class Jogador {

    protected int bacoin;
    protected int casa;

    public Jogador(int casa, int credito) {
        this.bacoin = 0;
        this.casa = casa;
        creditar(credito);
    }

    public int getBacoin() {
        return bacoin;
    }

    public boolean debitar(int valor) {
        return (bacoin -= valor) >= 0;
    }

    public boolean creditar(int valor) {
        return (bacoin += valor) >= 0;
    }
}
