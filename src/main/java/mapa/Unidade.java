/*
 * Models a unit whose hp, attack, reach and movement come from its Tipo. Every type shares a
 * recruit price of 10 and an upkeep of −5 per turn, and only trabalhador starts without an action.
 */
package mapa;

public class Unidade extends Ocupante {

    protected int atk;
    protected int mv;
    protected int range;
    protected Tipo tipo;

    public Unidade(int casa, Tipo tipo) {
        super(casa);
        this.tipo = tipo;
        // A new trabalhador must wait for the next inicioDeTurno before it can build, while
        // fighters can move or attack at once.
        this.acao = (tipo != Tipo.trabalhador);
        this.producao = 10;
        this.manutencao = -5;
        this.hp = tipo.getHp();
        this.atk = tipo.getAtk();
        this.range = tipo.getRange();
        this.mv = tipo.getMv();
    }

    public int getAtk() {
        return atk;
    }

    public int getMv() {
        return mv;
    }

    public int getRange() {
        return range;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public enum Tipo {

        cavaleiro(25, 10, 1, 2, "Ca", "Cavaleiro"),
        arqueiro(20, 10, 2, 1, "Ar", "Arqueiro"),
        trabalhador(5, 5, 1, 1, "Tr", "Trabalhador");

        /**
         * Constructor arguments run hp, atk, range, mv; e.g. cavaleiro has hp 25, atk 10, range 1,
         * mv 2. range is checked against attack distance and mv against move distance, so only
         * arqueiro attacks at 2 squares and only cavaleiro moves 2.
         */
        private final int hp;
        private final int atk;
        private final int range;
        private final int mv;
        private final String sigla;
        private final String nome;

        private Tipo(int hp, int atk, int range, int mv, String sigla, String nome) {
            this.hp = hp;
            this.atk = atk;
            this.range = range;
            this.mv = mv;
            this.sigla = sigla;
            this.nome = nome;
        }

        public int getHp() {
            return hp;
        }

        public int getAtk() {
            return atk;
        }

        public int getRange() {
            return range;
        }

        public int getMv() {
            return mv;
        }

        public String getSigla() {
            return sigla;
        }

        public String getNome() {
            return nome;
        }
    }
}
