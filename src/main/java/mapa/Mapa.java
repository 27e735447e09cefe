/*
 * Runs a two-player match on a 13×13 grid of Posicao, with city-states at (1,1) for player 0 and
 * (11,11) for player 1. Each action checks that the caller holds the turn, measures Manhattan
 * distance, and asks both squares whether the step is allowed before changing them. turno doubles
 * as game state: 0 or 1 is that player's turn, 2 or 3 means player turno−2 is in debt and may only
 * sell, and 4 means the game is over with vencedor set.
 */
package mapa;

import comunicacao.Saldo;

public class Mapa {

    protected Posicao[][] posicoes;
    protected Jogador[] jogadores;
    protected int turno;
    protected int vencedor;

    //turno 4: fim do jogo! vencedor jogador[vencedor].
    public Mapa() {
        this.posicoes = new Posicao[13][13];
        this.jogadores = new Jogador[2];
        this.turno = 0;
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                posicoes[x][y] = new Posicao();
            }
        }

        posicoes[1][1].receberConstrucao(0, Construcao.Tipo.cidadeEstado);
        posicoes[11][11].receberConstrucao(1, Construcao.Tipo.cidadeEstado);
        // Player 0 starts with 10 bacoins, enough for one recruit or a fazenda; player 1 starts
        // with none.
        jogadores[0] = new Jogador(0, 10);
        jogadores[1] = new Jogador(1, 0);
    }

    //move da posição (x,y) para a posição (paraX, paraY) para jogador jogador
    public boolean mover(int x, int y, int paraX, int paraY, int jogador) {
        System.out.println("mapa.Mapa.mover()");
        // The sum of the coordinate differences is the step distance; e.g. (1,1) to (2,2) is 2,
        // which only a cavaleiro (mv 2) can cover.
        if (jogador == turno && posicoes[x][y].possivelMover(jogador, Math.abs(x - paraX) + Math.abs(y - paraY))
                && posicoes[paraX][paraY].possivelReceberUnidade(jogador)) {
            posicoes[paraX][paraY].moverPara(posicoes[x][y].moverDe());
            return true;
        }
        return false;
    }

    //ataca da posicao (x,y) para posicao(paraX,paraY) sob jogador atacante
    public boolean atacar(int x, int y, int paraX, int paraY, int jogador) {
        System.out.println("mapa.Mapa.atacar()");
        if (jogador == turno && posicoes[x][y].possivelAtacar(jogador, Math.abs(x - paraX) + Math.abs(y - paraY))
                && posicoes[paraX][paraY].possivelReceberAtaque(jogador)) {
            // Order matters here. ataqueDe spends the attacker's action. ataquePara damages the
            // target and returns the defender for a counter-attack, or null. ataqueDefesa then
            // applies half of the defender's atk back to the attacker.
            posicoes[x][y].ataqueDefesa(posicoes[paraX][paraY].ataquePara(posicoes[x][y].ataqueDe()));
            // Once the enemy city-state square loses its construction, the game ends at once with
            // the attacker as winner.
            int cidadeInimiga = jogador == 0 ? 11 : 1;
            if (!posicoes[cidadeInimiga][cidadeInimiga].haConstrucao()) {
                this.turno = 4;
                this.vencedor = jogador;
            }
            return true;
        }
        return false;
    }

    public boolean construir(int x, int y, int paraX, int paraY, int jogador, Construcao.Tipo tipo) {
        System.out.println("mapa.Mapa.construir()");
        // producao is the build price. The worker must stand on (x,y), and the target may be its
        // own square or an orthogonally adjacent one. A new city-state can never be built.
        if ((tipo != null) && (jogador == turno) && (jogadores[jogador].getBacoin() >= tipo.getProducao())
                && posicoes[x][y].possivelConstruir(jogador)
                && ((Math.abs(x - paraX) + Math.abs(y - paraY)) <= 1)
                && posicoes[paraX][paraY].possivelReceberConstrucao()
                && tipo != Construcao.Tipo.cidadeEstado) {
            posicoes[x][y].construir();
            posicoes[paraX][paraY].receberConstrucao(jogador, tipo);
            jogadores[jogador].debitar(tipo.getProducao());
            return true;
        }
        return false;
    }

    public boolean recrutar(int x, int y, int paraX, int paraY, int jogador, Unidade.Tipo tipo) {
        System.out.println("mapa.Mapa.recrutar()");
        // Every recruit costs a flat 10 bacoins, regardless of type.
        if ((tipo != null) && (jogador == turno) && (jogadores[jogador].getBacoin() >= 10)
                && posicoes[x][y].possivelRecrutar(jogador)
                && ((Math.abs(x - paraX) + Math.abs(y - paraY)) <= 1)
                && posicoes[paraX][paraY].possivelReceberRecrutado(jogador)) {
            posicoes[x][y].recrutar();
            posicoes[paraX][paraY].receberRecrutado(jogador, tipo);
            jogadores[jogador].debitar(10);
            return true;
        }
        return false;
    }

    //tenta passar o tunro de jogador
    //verifica se é o turno dele
    //passa o turno para o outro jogador
    public boolean passarTurno(int jogador) {
        System.out.println("mapa.Mapa.passarTurno()");
        if (this.turno != jogador) {
            return false;
        }
        this.turno = (jogador + 1) % 2;
        return true;
    }

    //tenta iniciar o turno do jogador tem que ser seu turno
    //recalcula o lucro somando o lucro de cada posicao
    public boolean inicioDeTurno(int jogador) {
        System.out.println("mapa.Mapa.inicioDeTurno()");
        if (jogador != this.turno) {
            return false;
        }
        jogador = jogador == 0 ? 0 : 1;
        int gastos = 0;
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                // Each square returns signed net maintenance: the city-state and a fazenda add 10,
                // a vila or muralha takes 10, and each own unit takes 5.
                gastos += posicoes[x][y].passarTurno(jogador);
            }
        }
        // debitar(-gastos) adds the net amount. If the balance falls below zero, turno becomes
        // jogador+2, the debt state where only vender works. E.g. a city-state (+10) with three
        // units (−15) nets −5, so player 0 with 3 bacoins drops to −2 and turno becomes 2.
        this.turno = jogadores[jogador].debitar(-gastos) ? turno : jogador + 2;
        return true;
    }

    //vende uma unidade
    //so e permitido quando o jogador esta devendo (turno == jogador + 2)
    //se o saldo voltar a ser positivo o turno volta para o jogador
    public boolean vender(int x, int y, int jogador) {
        System.out.println("mapa.Mapa.vender()");
        if (jogador == (this.turno - 2) && posicoes[x][y].possivelVender(jogador)) {
            // Each sale adds 5 bacoins. The player gets the turn back only once the balance is
            // zero or more; otherwise turno stays in the debt state.
            this.turno = jogadores[jogador].creditar(posicoes[x][y].vender()) ? jogador : turno;
            return true;
        }
        return false;
    }

    //termina o jogo declaraod vencedor o outro jogador
    public void desistir(int jogador) {
        System.out.println("mapa.Mapa.desistir()");
        this.vencedor = (jogador + 1) % 2;
        this.turno = 4;
    }

    public boolean haVencedor() {
        return this.turno == 4;
    }

    public int getVencedor() {
        return this.vencedor;
    }

    public int getTurno() {
        return this.turno;
    }

    public Saldo getSaldo(int jogador) {
        Saldo saldo;
        int bruto = 0;
        int liquido = 0;
        int unidade = 0;
        int construcao = 0;
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                saldo = posicoes[x][y].getSaldo(jogador);
                bruto += saldo.getBruto();
                liquido += saldo.getLiquido();
                unidade += saldo.getUnidade();
                construcao += saldo.getConstrucao();
            }
        }
        return new Saldo(jogadores[jogador].getBacoin(), bruto, liquido, unidade, construcao);
    }

    //retorna a posicao com todo seu conteudo para ser exibido na view
    public comunicacao.Posicao getInfoPosicao(int x, int y) {
        return posicoes[x][y].getInfo();
    }

}
