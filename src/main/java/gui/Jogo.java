/*
 * Builds one player's game window: a 13 by 13 grid of Posicao squares, balance labels, an info
 * panel and the action buttons, all driving a Civilization object. A move is gathered in fields
 * over several clicks. A square click stores the origin, and atualizarInfos enables the buttons
 * that square allows. An action button then stores the kind of move and sets acaoSelecionada, and
 * the next square click stores the target and sends everything through fazerMovimento.
 * atualizarPosicao, passarTurno, habilitarVenda and vencedor are the public entry points that
 * redraw the board, flip who may act and end the game, while the two picker windows fill in the
 * building or unit type.
 */
package gui;

import civilization.Civilization;

import comunicacao.MovimentoJogada;
import comunicacao.Saldo;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import mapa.Construcao;
import mapa.Unidade;

public class Jogo extends JFrame {
    /**
     * Indexed [x][y], matching Posicao's layout where x runs across and y runs down; the size 13
     * is repeated as a literal in every loop below.
     */
    private Posicao[][] posicao = new Posicao[13][13];
    
    private JLabel casa;
    private JLabel faturamento;
    private JLabel gastos;
    private JLabel bacoins;
    private JLabel liquido;
    private JLabel bruto;
    private JLabel unidade;
    private JLabel construcao;
    private JLabel informacoes;
    private JTextArea txtinfo;
    
    private JButton mover;
    private JButton atacar;
    private JButton construir;
    private JButton recrutar;
    private JButton passar;
    private JButton vender;
    private JButton desistir;
    
    /**
     * Index 0 or 1; it picks the house name and who may pass first, and it is compared with
     * civ.getTurno() to decide whose turn it is.
     */
    private int jogador;
    private Civilization civ;
    /**
     * True between pressing an action button and the target click; Posicao reads it to tell
     * whether a click is a target or a new origin.
     */
    private boolean acaoSelecionada = false;
    /**
     * Origin and target of the move being built. They are never reset, so each MovimentoJogada
     * carries whatever was stored last; passing a turn, for example, also sends the last clicked
     * square.
     */
    private int x, y, paraX, paraY;
    private MovimentoJogada.Movimento movimento = null;
    /**
     * The construir and recrutar buttons reset these to null before opening a picker, so a picker
     * closed without a choice leaves null in the move.
     */
    private Construcao.Tipo construirConstrucao = null;
    private Unidade.Tipo recrutarUnidade = null;

    public Jogo(int jogador, Civilization civ) {
        System.out.println("gui.Jogo.<init>()");
        this.jogador = jogador;
        this.civ = civ;
        
        // A width of 1475 fits the 13 squares of 75 pixels after a 10 pixel margin (ending at
        // x=985), plus the side panel starting at 1025.
        setSize(1475, 1020);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().setLayout(null);
        setTitle("Civilization");
        setResizable(false);
        
        for (int x = 0; x < 13; x++) 
            for (int y = 0; y < 13; y++) {
                posicao[x][y] = new Posicao(x,y,this);
                getContentPane().add(posicao[x][y]);
            }   
        
        // Player index 0 is shown as house Stark, and any other index as Coquinho.
        casa = new JLabel("Casa "+(jogador==0 ? "Stark": "Coquinho"));
        casa.setLocation(1025, 10);
        casa.setSize(500, 70);
        casa.setFont(casa.getFont().deriveFont(52f));
        getContentPane().add(casa);
        
        bacoins = new JLabel("Bacoins: ");
        bacoins.setLocation(1025,80);
        bacoins.setSize(500,70);
        bacoins.setFont(bacoins.getFont().deriveFont(42f));
        getContentPane().add(bacoins);
        
        faturamento = new JLabel("Faturamento: ");
        faturamento.setLocation(1025, 130);
        faturamento.setSize(500, 70);
        faturamento.setFont(bacoins.getFont());
        getContentPane().add(faturamento);
        
        bruto = new JLabel("Bruto: ");
        bruto.setLocation(1075, 180);
        bruto.setSize(500, 70);
        bruto.setFont(bruto.getFont().deriveFont(32f));
        getContentPane().add(bruto);
        
        liquido = new JLabel("Liquido: ");
        liquido.setLocation(1075, 230);
        liquido.setSize(500, 70);
        liquido.setFont(bruto.getFont());
        getContentPane().add(liquido);
        
        gastos = new JLabel("Gastos: ");
        gastos.setLocation(1025, 280);
        gastos.setSize(500,70);
        gastos.setFont(bacoins.getFont());
        getContentPane().add(gastos);
        
        unidade = new JLabel("Unidade: ");
        unidade.setLocation(1075, 330);
        unidade.setSize(500, 70);
        unidade.setFont(bruto.getFont());
        getContentPane().add(unidade);
        
        construcao = new JLabel("Construção: ");
        construcao.setLocation(1075, 380);
        construcao.setSize(500, 70);
        construcao.setFont(bruto.getFont());
        getContentPane().add(construcao);
        
        construcao = new JLabel("Construção: ");
        construcao.setLocation(1075, 380);
        construcao.setSize(500, 70);
        construcao.setFont(bruto.getFont());
        getContentPane().add(construcao);
        
        informacoes = new JLabel("Informações");
        informacoes.setLocation(1025,460);
        informacoes.setSize(500,70);
        informacoes.setFont(gastos.getFont());
        getContentPane().add(informacoes);
        
        txtinfo = new JTextArea("");
        txtinfo.setLocation(1025, 520);
        txtinfo.setSize(430, 340);
        txtinfo.setFont(construcao.getFont());
        txtinfo.setEditable(false);
        getContentPane().add(txtinfo);
        
        mover = new JButton("Mover");
        mover.setLocation(1025, 870);
        mover.setSize(100, 50);
        mover.setFont(mover.getFont().deriveFont(14f));
        mover.setEnabled(false);
        // Mover and atacar only record the kind of move; the target comes from the next enabled
        // square click, which calls fazerMovimento.
        mover.addActionListener(e -> {
            movimento = MovimentoJogada.Movimento.mover;
            acaoSelecionada = true;
            desabilitarBotoes();
        });
        getContentPane().add(mover);
        
        atacar = new JButton("Atacar");
        atacar.setLocation(1135, 870);
        atacar.setSize(100, 50);
        atacar.setFont(mover.getFont());
        atacar.setEnabled(false);
        atacar.addActionListener(e -> {
            movimento = MovimentoJogada.Movimento.atacar;
            acaoSelecionada = true;
            desabilitarBotoes();
        });
        getContentPane().add(atacar);

        construir = new JButton("Construir");
        construir.setLocation(1245, 870);
        construir.setSize(100, 50);
        construir.setFont(mover.getFont().deriveFont(12f));
        construir.setEnabled(false);
        construir.addActionListener(e ->{
            construirConstrucao = null;
            movimento = MovimentoJogada.Movimento.construir;
            // The picker is not modal, so this lambda goes on at once. The chosen type arrives
            // later through setConstruirConstrucao.
            new SelecaoConstrucao(this);
            acaoSelecionada = true;
            desabilitarBotoes();
        });
        getContentPane().add(construir);

        recrutar = new JButton("Recrutar");
        recrutar.setLocation(1355, 870);
        recrutar.setSize(100, 50);
        recrutar.setFont(construir.getFont());
        recrutar.setEnabled(false);
        recrutar.addActionListener(e ->{
            recrutarUnidade = null;
            movimento = MovimentoJogada.Movimento.recrutar;
            // Same non-modal picker flow as construir, with the unit type arriving later through
            // setRecrutarUnidade.
            new SelecaoUnidade(this);
            acaoSelecionada = true;
            desabilitarBotoes();
        });
        getContentPane().add(recrutar);

        passar = new JButton("Passar\n Turnno");
        passar.setLocation(1025, 930);
        passar.setSize(210, 50);
        passar.setFont(mover.getFont());
        // Only player 0 may pass at start. Player 1's board is flipped from the default enabled
        // state to disabled. passarTurno flips both again, so they stay in opposite phase.
        passar.setEnabled(jogador==0);
        // O segundo jogador começa com o tabuleiro desabilitado
        if(jogador == 1)
            for (int x = 0; x < 13; x++) 
                for (int y = 0; y < 13; y++) 
                    posicao[x][y].setEnabled(!posicao[x][y].isEnabled());
        
        // Passing and giving up send at once without a target click, using whatever origin and
        // target fields were stored last.
        passar.addActionListener(e -> {
            movimento = MovimentoJogada.Movimento.passarTurno;
            fazerMovimento();
        });
        getContentPane().add(passar);

        vender = new JButton("Vender");
        vender.setLocation(1245, 930);
        vender.setSize(100, 50);
        vender.setFont(construir.getFont());
        vender.setEnabled(false);
        // Unlike the other actions it leaves the buttons enabled, and it waits for a target click
        // in the same way as mover.
        vender.addActionListener(e -> {
            movimento = MovimentoJogada.Movimento.vender;
            acaoSelecionada = true;
        });
        getContentPane().add(vender);

        desistir = new JButton("Desistir");
        desistir.setLocation(1355, 930);
        desistir.setSize(100, 50);
        desistir.setFont(construir.getFont());
        desistir.setEnabled(true);
        desistir.addActionListener(e -> {
            movimento = MovimentoJogada.Movimento.desistir;
            fazerMovimento();
        });
        getContentPane().add(desistir);
        
        setVisible(true);
    }
    
    /**
     * Leaves passar, vender and desistir alone. The action buttons come back only through
     * atualizarInfos for a square that qualifies.
     */
    public void desabilitarBotoes(){
        recrutar.setEnabled(false);
        construir.setEnabled(false);
        atacar.setEnabled(false);
        mover.setEnabled(false);
    }
    
    public int getJogador(){
        return jogador;
    }
    
    /**
     * Pulls this player's balance and redraws every square from civ. Gastos is the sum of unit and
     * building upkeep: 15 for units and 10 for buildings shows Gastos: 25.
     */
    public void atualizarPosicao(){
        Saldo saldo = civ.getSaldo(jogador);
        bacoins.setText("Bacoins: "+saldo.getBacoins());
        liquido.setText("Liquido: "+saldo.getLiquido());
        bruto.setText("Bruto: "+ saldo.getBruto());
        gastos.setText("Gastos: "+(saldo.getUnidade()+ saldo.getConstrucao()));
        unidade.setText("Unidade: "+saldo.getUnidade());
        construcao.setText("Construção: "+saldo.getConstrucao());
        
        for (int x = 0; x < 13; x++) 
            for (int y = 0; y < 13; y++) 
                    posicao[x][y].atualizar(civ.getPosicao(x, y));
    }
    
    /**
     * Toggles rather than sets, so the two windows stay in opposite phase only if each gets
     * exactly one call per turn change. Vender is switched off here and stays off until
     * habilitarVenda turns it back on.
     */
    public void passarTurno(){
        vender.setEnabled(false);
        passar.setEnabled(!passar.isEnabled());
        for (int x = 0; x < 13; x++) 
            for (int y = 0; y < 13; y++) 
                    posicao[x][y].setEnabled(!posicao[x][y].isEnabled());
    }
    
    /**
     * Selling is offered only once civ.getTurno() exceeds 1; at 0 or 1 this call does nothing.
     */
    public void habilitarVenda(){
        if(civ.getTurno() > 1)
            vender.setEnabled(true);
    }
    
    /**
     * Mirror of habilitarVenda: it switches vender off only while getTurno() is below 2, and
     * otherwise leaves it as it is.
     */
    public void desabilitarVender(){
        if(civ.getTurno() < 2)
            vender.setEnabled(false);
    }
    
    /**
     * Fills the info panel for a square and enables the action buttons the square allows. It never
     * disables any, so callers clear them first through desabilitarBotoes. The building text comes
     * before the unit text, and each block is empty when the square has no such item.
     */
    public void atualizarInfos(int x, int y){
        comunicacao.Posicao info = civ.getPosicao(x, y);
        String construcao = "", hpConstrucao = "", manutencaoConstrucao = "", countdown ="",
                unidade = "", hpUnidade = "", manutencaoUnidade = "", acao = "";
        
        if(info.getTipoConstrucao() != null){
            // Recruiting needs my turn, my own building and a countdown of 0, and the building
            // must be neither fazenda nor muralha.
            if(meuTurno() && jogador == info.getJogadorConstrucao() 
                    && info.getCountdown() == 0
                    && info.getTipoConstrucao() != Construcao.Tipo.fazenda
                    && info.getTipoConstrucao() != Construcao.Tipo.muralha)
                recrutar.setEnabled(true);
            construcao = info.getTipoConstrucao().getNome()+
                    (info.getJogadorConstrucao()==jogador?" : Aliado":" : Inimigo");
            hpConstrucao = "\n    HP: "+ Integer.toString(info.getHpConstrucao());
            manutencaoConstrucao = "\n    Manutenção: "+ Integer.toString(info.getTipoConstrucao().getManutencao());
            // Fazenda and muralha get no countdown line. The trailing blank line always separates
            // the building block from the unit block; a vila with countdown 2, for example, ends
            // with Contdown: 2 and then an empty line.
            countdown = (info.getTipoConstrucao() != Construcao.Tipo.fazenda
                        && info.getTipoConstrucao() != Construcao.Tipo.muralha?
                        "\n    Contdown: "+ Integer.toString(info.getCountdown()):"")+"\n\n";
        }
        
        if(info.getTipoUnidade() != null){
            // Mover and atacar need my turn, my own unit and its action still unused; construir
            // also needs the unit to be a trabalhador.
            if(meuTurno() && jogador == info.getJogadorUnidade() && info.isAcao()){
                mover.setEnabled(true);
                atacar.setEnabled(true);
                if(info.getTipoUnidade() == Unidade.Tipo.trabalhador)
                    construir.setEnabled(true);
            }
            unidade = info.getTipoUnidade().getNome()+
                    (info.getJogadorUnidade()==jogador?" : Aliado" : " : Inimigo");
            hpUnidade = "\n    Hp: "+Integer.toString(info.getHpUnidade());
            // Unit upkeep is shown as a fixed 5 for every type, not read from the square.
            manutencaoUnidade = "\n    Manutenção: 5";
            acao = "\n    Ação: "+(info.isAcao()? "Sim":"Não");
        }
        
        txtinfo.setText(construcao + hpConstrucao + manutencaoConstrucao + countdown
                + unidade + hpUnidade + manutencaoUnidade + acao);
    }
    
    /**
     * True when getTurno() equals this player's index.
     */
    private boolean meuTurno(){
        return jogador == civ.getTurno();
    }
    
    /**
     * Packs every stored field into one MovimentoJogada and hands it to civ; origin (3,4), target
     * (3,5) and mover, for example, become one move. acaoSelecionada is cleared first, so the next
     * square click starts a new origin.
     */
    public void fazerMovimento(){
        acaoSelecionada = false;
        civ.fazerMovimento(new MovimentoJogada(x,y,paraX,paraY,jogador,movimento,construirConstrucao,recrutarUnidade));
        desabilitarBotoes();
    }
    
    public boolean isAcaoSelecionada(){
        return acaoSelecionada;
    }
    
    /**
     * Posicao calls this on an origin click, so a half-chosen action is dropped.
     */
    public void setAcaoFalse(){
        acaoSelecionada = false;
    }
    
    public void setXY(int x, int y){
        this.x = x;
        this.y = y;
    }
    
    public void setParaXY(int x, int y){
        this.paraX = x;
        this.paraY = y;
    }
    
    public void setRecrutarUnidade(Unidade.Tipo recrutarUnidade){
        this.recrutarUnidade = recrutarUnidade;
    }
    
    public void setConstruirConstrucao(Construcao.Tipo construirConstrucao){
        this.construirConstrucao = construirConstrucao;
    }

    /**
     * Shows a modal dialog naming the winning house (index 0 is Stark, any other is Coquinho),
     * then disposes this window.
     */
    public void vencedor(int jogador) {
        JOptionPane.showMessageDialog(this, "A casas "+(jogador==0?"Stark":"Coquinho")+" VENCEU!!!");
        dispose();
    }
    
    
    /**
     * Non-modal picker whose buttons show each building type as [producao|manutencao] read from
     * Construcao.Tipo. Choosing one stores the type in the owning Jogo and closes the picker.
     */
    private class SelecaoConstrucao extends JFrame{
        private final JButton fazenda;
        private final JButton vila;
        private final JButton muralha;
        
        public SelecaoConstrucao(Jogo window){
            setSize(210, 220);
            getContentPane().setLayout(null);
            setTitle("Selecione oque deseja construir");
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setResizable(false);

            fazenda = new JButton("Fazenda [" + Integer.toString(Construcao.Tipo.fazenda.getProducao())
                    + "|"+Construcao.Tipo.fazenda.getManutencao()+"]");
            fazenda.setSize(180, 50);
            fazenda.setLocation(10, 10);
            fazenda.addActionListener(e -> {
                window.setConstruirConstrucao(Construcao.Tipo.fazenda);
                dispose();
            });
            fazenda.setFont(fazenda.getFont().deriveFont(14f));

            vila = new JButton("Vila ["+ Integer.toString(Construcao.Tipo.vila.getProducao())
                    + "|"+Construcao.Tipo.vila.getManutencao()+"]");
            vila.setSize(180, 50);
            vila.setLocation(10, 70);
            vila.setFont(fazenda.getFont());
            vila.addActionListener(e -> {
                window.setConstruirConstrucao(Construcao.Tipo.vila);
                dispose();
            });

            muralha = new JButton("Muralha ["+ Integer.toString(Construcao.Tipo.muralha.getProducao())
                    + "|"+Construcao.Tipo.muralha.getManutencao()+"]");
            muralha.setSize(180, 50);
            muralha.setLocation(10, 130);
            muralha.addActionListener(e -> {
                window.setConstruirConstrucao(Construcao.Tipo.muralha);
                dispose();
            });
            muralha.setFont(fazenda.getFont());

            getContentPane().add(fazenda);
            getContentPane().add(vila);
            getContentPane().add(muralha);
            setVisible(true);
        }
    }
    
    /**
     * Same picker for units, except that the [10|-5] labels are fixed text rather than read from
     * Unidade.Tipo.
     */
    private class SelecaoUnidade extends JFrame{
        private final JButton arqueiro;
        private final JButton cavaleiro;
        private final JButton trabalhador;
        
        public SelecaoUnidade(Jogo window){
            setSize(220, 220);
            getContentPane().setLayout(null);
            setTitle("Selecione qual unidade deseja recrutar");
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setResizable(false);

            arqueiro = new JButton("Arqueiro [10|-5]");
            arqueiro.setSize(190, 50);
            arqueiro.setLocation(10, 10);
            arqueiro.addActionListener(e -> {
                window.setRecrutarUnidade(Unidade.Tipo.arqueiro);
                dispose();
            });
            arqueiro.setFont(arqueiro.getFont().deriveFont(14f));

            cavaleiro = new JButton("Cavaleiro [10|-5]");
            cavaleiro.setSize(190, 50);
            cavaleiro.setLocation(10, 70);
            cavaleiro.setFont(arqueiro.getFont());
            cavaleiro.addActionListener(e -> {
                window.setRecrutarUnidade(Unidade.Tipo.cavaleiro);
                dispose();
            });

            trabalhador = new JButton("Trabalhador [10|-5]");
            trabalhador.setSize(190, 50);
            trabalhador.setLocation(10, 130);
            trabalhador.addActionListener(e -> {
                window.setRecrutarUnidade(Unidade.Tipo.trabalhador);
                dispose();
            });
            trabalhador.setFont(arqueiro.getFont());

            getContentPane().add(arqueiro);
            getContentPane().add(cavaleiro);
            getContentPane().add(trabalhador);
            setVisible(true);
        }
    }
}
