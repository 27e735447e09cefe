/*
 * Models a building owned by a player. Its hp, build price and per-turn maintenance come from its
 * Tipo. A countdown decides when the building may act: a new non-city building needs three turn
 * starts before acao becomes true, and recruiting through resetCountdown restarts that wait.
 */
package mapa;

public class Construcao extends Ocupante {

    protected int countdown;
    protected Tipo tipo;

    public Construcao(int casa, Tipo tipo) {
        super(casa);
        this.tipo = tipo;
        // City-states start ready with countdown 0 and acao true; any other type waits, e.g. a
        // vila built now can act once passarTurno takes countdown 3→2→1→0.
        this.countdown = tipo == Tipo.cidadeEstado ? 0 : 3;
        this.acao = (tipo == Tipo.cidadeEstado);
        this.hp = tipo.getHp();
        this.producao = tipo.getProducao();
        this.manutencao = tipo.getManutencao();
    }

    public int getCountdown() {
        return countdown;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void resetCountdown() {
        this.countdown = 3;
        this.acao = false;
    }

    /**
     * Once acao is true, the countdown stays at zero until resetCountdown.
     */
    public void passarTurno() {
        if (!acao) {
            // Because of the pre-decrement, the third call after a reset brings 3 to 0 and sets
            // acao.
            this.acao = (--countdown == 0);
        }
    }

    public enum Tipo {

        cidadeEstado(0, 10, 100, "CE", "Cidade Estado"),
        vila(15, -10, 20, "Vl", "Vila"),
        fazenda(10, 10, 20, "Fz", "Fazenda"),
        muralha(20, -10, 80, "Mr", "Muralha");

        /**
         * producao is the bacoin price Mapa.construir charges. manutencao is added to the owner at
         * each turn start: positive is income (fazenda +10) and negative is upkeep (vila −10).
         */
        private final int producao;
        private final int manutencao;
        private final int hp;
        private final String sigla;
        private final String nome;

        private Tipo(int producao, int manutencao, int hp, String sigla, String nome) {
            this.producao = producao;
            this.manutencao = manutencao;
            this.hp = hp;
            this.sigla = sigla;
            this.nome = nome;
        }

        public int getProducao() {
            return producao;
        }

        public int getManutencao() {
            return manutencao;
        }

        public int getHp() {
            return hp;
        }

        public String getSigla() {
            return sigla;
        }

        public String getNome() {
            return nome;
        }
    }
}
