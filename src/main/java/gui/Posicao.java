/*
 * Draws one board square as a 75 pixel button and turns mouse clicks into Jogo's two-click move
 * protocol. atualizar rewrites the square's HTML text from its state. mouseClicked either stores
 * an origin or, when an action is pending, stores the target and sends the move, and it always
 * asks Jogo to show the square's info.
 */
package gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import mapa.Construcao;

public class Posicao extends JButton implements MouseListener{

    private final int x;
    private final int y;
    private final int largura = 75;
    private Jogo window;

    public Posicao(int x, int y, Jogo window) {
        this.x = x;
        this.y = y;
        this.window = window;
        
        setSize(largura,largura);
        // Squares start 10 pixels from the frame edge, so x=12 starts at 910 and ends at 985.
        setLocation((x*largura)+10, (y*largura)+10);
        setFont(getFont().deriveFont(14f));
        
        addMouseListener(this);
    }
    
    public void atualizar(comunicacao.Posicao info){
        String construcao = "", unidade = "";
         
        if(info.getTipoConstrucao()!= null){
            String siglaC = info.getTipoConstrucao().getSigla();
            // Enemy items show in red with [I]. Own items show [A], green when ready (a building
            // with countdown 0, any fazenda or muralha, or a unit with its action left) and
            // uncolored otherwise.
            construcao = (info.getJogadorConstrucao() != window.getJogador()?
                    "<font color=\"red\">"+ siglaC+"[I]</font>":
                        (info.getCountdown() == 0
                        || info.getTipoConstrucao() == Construcao.Tipo.muralha
                        || info.getTipoConstrucao() == Construcao.Tipo.fazenda?
                        "<font color=\"green\">"+ siglaC+"[A]</font>":siglaC+"[A]"));
        }
        
        if(info.getTipoUnidade() != null){
            String siglaU = info.getTipoUnidade().getSigla();
            unidade = (info.getJogadorUnidade() != window.getJogador()?
                    "<font color=\"red\">"+ siglaU+"[I]</font>":
                    (info.isAcao()?
                    "<font color=\"green\">"+ siglaU+"[A]</font>": siglaU+"[A]"));
        }
        
        // The building always takes the first line and the unit the second, even when one of them
        // is empty.
        setText("<html>"+construcao+"<br />"+unidade+"</html>");
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        // A disabled square neither selects nor targets, but its info is still shown below.
        if(isEnabled()){
            if(window.isAcaoSelecionada()){
                window.setParaXY(x, y);
                window.fazerMovimento();
            }else{
                window.desabilitarBotoes();
                window.setXY(x,y);
                window.setAcaoFalse();
            }
        }
        window.atualizarInfos(x,y);
    }

    @Override
    public void mousePressed(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }
}
