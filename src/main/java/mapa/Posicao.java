/*
 * Models one grid square holding at most one Unidade and one Construcao. Mapa calls the possivel*
 * checks first and only then the matching mutators, which assume those checks passed and use the
 * occupants without null checks. Squares also report per-turn maintenance, sale value, display
 * info and balance figures for their owner's pieces.
 */
package mapa;

import comunicacao.Saldo;

public class Posicao {

    protected Unidade unidade;
    protected Construcao construcao;

    //MOVIMENTO ---------------------------------------------------------------
    public boolean possivelMover(int jogador, int mv) {
        // mv is the Manhattan distance computed by Mapa. The unit must belong to the mover and
        // still have its action.
        return unidade == null ? false
                : (unidade.getCasa() == jogador && unidade.isAcao() && unidade.getMv() >= mv);

    }

    public boolean possivelReceberUnidade(int jogador) {
        // A square that already has a unit is blocked. An enemy city-state or muralha also blocks
        // entry, while other enemy buildings can be entered.
        return unidade != null ? false
                : construcao == null ? true
                : (((construcao.getTipo() != Construcao.Tipo.cidadeEstado)
                && (construcao.getTipo() != Construcao.Tipo.muralha))
                || construcao.getCasa() == jogador);
    }

    public Unidade moverDe() {
        Unidade tmp = this.unidade;
        this.unidade = null;
        // Moving spends the unit's action, so it cannot also attack this turn.
        tmp.setAcao(false);
        return tmp;
    }

    public void moverPara(Unidade unidade) {
        this.unidade = unidade;
    }

    //ATAQUE ------------------------------------------------------------------
    public boolean possivelAtacar(int jogador, int dis) {
        return unidade == null ? false
                : (unidade.getCasa() == jogador && unidade.isAcao() && unidade.getRange() >= dis);
    }

    public boolean possivelReceberAtaque(int jogador) {
        // A square can be attacked when either of its occupants belongs to the other side.
        return (unidade != null && unidade.getCasa() != jogador)
                || (construcao != null && construcao.getCasa() != jogador);
    }

    //retorna a unidade para depois nas funçoes ataquePara e ataqueDefesa ela ser passada por parametro
    public Unidade ataqueDe() {
        unidade.setAcao(false);
        return unidade;
    }

    //se atacar utiliza o atk do atacante em entrada
    //se o alvo e uma unidade e o atacante nao e arqueiro retorna a unidade atacada para o contra-ataque
    public Unidade ataquePara(Unidade inimigo) {
        // An enemy unit takes the hit first; the building is hit only if no enemy unit is there,
        // so a unit standing on a building shields it.
        if (unidade != null && unidade.getCasa() != inimigo.getCasa()) {
            if (!unidade.levarDano(inimigo.getAtk())) {
                unidade = null;
            }
            // An attacking arqueiro never suffers a counter-attack. Otherwise the surviving
            // defender is returned, or null if it died. E.g. a cavaleiro (atk 10) hits an arqueiro
            // with hp 20, leaving 10, and the arqueiro is returned to strike back.
            return inimigo.getTipo() == Unidade.Tipo.arqueiro ? null : unidade;
        } else {
            if (!construcao.levarDano(inimigo.getAtk())) {
                construcao = null;
            }
        }
        return null;
    }

    //se ele recebeu contra ataque ele aplica recebendo a metade do ataque
    public void ataqueDefesa(Unidade inimigo) {
        if (inimigo != null) {
            // Counter damage is half the defender's atk, truncated: an arqueiro (atk 10) deals 5
            // and a trabalhador (atk 5) deals 2.
            if (!unidade.levarDano(inimigo.getAtk() / 2)) {
                unidade = null;
            }
        }
    }

    //CONSTRUIR/RECRUTAR ------------------------------------------------------
    //apenas trabalhador constroi, e só se estiver apto a agir
    public boolean possivelConstruir(int jogador) {
        return unidade == null ? false : (unidade.isAcao() && unidade.getCasa() == jogador
                && unidade.getTipo() == Unidade.Tipo.trabalhador);
    }

    public boolean possivelReceberConstrucao() {
        return construcao == null;
    }

    public void construir() {
        this.unidade = null;
    }

    public void receberConstrucao(int jogador, Construcao.Tipo tipo) {
        this.construcao = new Construcao(jogador, tipo);
    }

    public boolean possivelRecrutar(int jogador) {
        // Only a ready, owned city-state or vila can recruit; recrutar then restarts its
        // three-turn countdown.
        return construcao == null ? false : (construcao.getCasa() == jogador
                && construcao.isAcao()
                && (construcao.getTipo() == Construcao.Tipo.cidadeEstado
                || construcao.getTipo() == Construcao.Tipo.vila));
    }

    public boolean possivelReceberRecrutado(int jogador) {
        // The square must have no unit. Its building may be missing, owned, or any enemy type
        // other than city-state and muralha.
        return unidade != null ? false
                : (construcao == null || construcao.getCasa() == jogador)
                || !((construcao.getTipo() == Construcao.Tipo.cidadeEstado)
                || (construcao.getTipo() == Construcao.Tipo.muralha));
    }

    public void recrutar() {
        this.construcao.resetCountdown();
    }

    public void receberRecrutado(int jogador, Unidade.Tipo tipo) {
        this.unidade = new Unidade(jogador, tipo);
    }

    //PASSAR TURNO ------------------------------------------------------------
    //passa o turno da construcao e da unidade do jogador e soma suas manutencoes
    public int passarTurno(int jogador) {
        int manutencaoUnidade = 0;
        int lucroConstrucao = 0;
        if (construcao != null && construcao.getCasa() == jogador) {
            construcao.passarTurno();
            lucroConstrucao = construcao.getManutencao();
        }
        if (unidade != null && unidade.getCasa() == jogador) {
            // Each own unit gets its action back at every turn start, which is how a newly
            // recruited trabalhador first becomes able to act.
            unidade.setAcao(true);
            manutencaoUnidade = unidade.getManutencao();
        }
        // Returns a signed sum: unit upkeep is −5, and building manutencao may be positive or
        // negative.
        return manutencaoUnidade + lucroConstrucao;
    }

    //VENDA -------------------------------------------------------------------
    //verifica se há uma unidade do jogador
    public boolean possivelVender(int jogador) {
        return unidade == null ? false : unidade.getCasa() == jogador;
    }

    //se possivel vender a venda é realizada e são retornados 5 bacoins
    public int vender() {
        unidade = null;
        return 5;
    }

    public boolean haConstrucao() {
        return construcao != null;
    }

    //EXIBIR ------------------------------------------------------------------
    //irá juntar as informacoes da pocicao para exibir na interface
    public comunicacao.Posicao getInfo() {
        Unidade.Tipo tipoUnidade = null;
        Construcao.Tipo tipoConstrucao = null;
        // When a slot is empty, the owner and hp stay 0 and the tipo stays null, so those numbers
        // mean something only when the tipo is non-null.
        int jogadorUnidade = 0;
        int hpUnidade = 0;
        boolean acao = false;
        int jogadorConstrucao = 0;
        int hpConstrucao = 0;
        int countdown = 0;
        if (unidade != null) {
            tipoUnidade = unidade.getTipo();
            jogadorUnidade = unidade.getCasa();
            hpUnidade = unidade.getHp();
            acao = unidade.isAcao();
        }
        if (construcao != null) {
            tipoConstrucao = construcao.getTipo();
            jogadorConstrucao = construcao.getCasa();
            hpConstrucao = construcao.getHp();
            countdown = construcao.getCountdown();
        }
        return new comunicacao.Posicao(tipoUnidade, tipoConstrucao, jogadorUnidade, jogadorConstrucao,
                hpConstrucao, hpUnidade, countdown, acao);
    }

    public Saldo getSaldo(int jogador) {
        int bruto = 0;
        int liquido = 0;
        int gastoUnidade = 0;
        int gastoConstrucao = 0;
        // liquido is the signed net, bruto is the building income, and the two gasto fields are
        // costs made positive. E.g. an own vila (−10) with a unit (−5) gives liquido −15, bruto 0,
        // gastoUnidade 5 and gastoConstrucao 10.
        if (unidade != null && unidade.getCasa() == jogador) {
            liquido = unidade.getManutencao();
            gastoUnidade = -unidade.getManutencao();
        }
        if (construcao != null && construcao.getCasa() == jogador) {
            liquido += construcao.getManutencao();
            if (construcao.getManutencao() > 0) {
                bruto = construcao.getManutencao();
            } else {
                gastoConstrucao = -construcao.getManutencao();
            }
        }
        return new Saldo(0, bruto, liquido, gastoUnidade, gastoConstrucao);
    }
}
