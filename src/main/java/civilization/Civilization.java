/*
 * Ties one match together: the constructor opens the Menu, connection and match requests go to the
 * netgames interface, and iniciarPartida builds the Mapa, the Jogo window and the looping music. A
 * local action goes through fazerMovimento, which applies it with movimentar, sends it only if the
 * map accepted it, and then redraws through atualizar. mapa, window and musicMP3Player are set
 * only in iniciarPartida, so the map queries, movimentar and atualizar need a started match.
 */
package civilization;

import audio.MP3Player;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import comunicacao.MovimentoJogada;
import comunicacao.Posicao;
import comunicacao.Saldo;

import gui.Jogo;
import gui.Menu;

import javax.swing.JOptionPane;

import mapa.Mapa;

import rede.InterfaceNetgames;

public class Civilization {
	private Mapa mapa;
	private Jogo window;
	/**
	 * Created before the constructor body runs, so it already exists when the Menu is opened.
	 */
	private InterfaceNetgames netgames = new InterfaceNetgames(this);
	private MP3Player musicMP3Player;

	public Civilization(){
		new Menu(this);
	}
	
	public void desconectar(){
		try {
			this.netgames.desconectar();
		} catch (NaoConectadoException e) {
			JOptionPane.showMessageDialog(null, "Erro: "+e.getMessage());
		}
		
	}
	
	public void conectar(String ip){
		try {
			this.netgames.conectar(ip);
		} catch (JahConectadoException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		} catch (NaoPossivelConectarException e) {
			JOptionPane.showMessageDialog(null, "Erro: "+e.getMessage());
		} catch (ArquivoMultiplayerException e) {
			JOptionPane.showMessageDialog(null, "Erro: "+e.getMessage());
		}
	}
	
	public Saldo getSaldo(int jogador){
		return this.mapa.getSaldo(jogador);
	}
	
	public int getTurno(){
		return this.mapa.getTurno();
	}
	
	public void fecharJogoErro(String mensagem){
		// Only a started match has a window to dispose and music to stop. Clearing mapa makes a
		// second call just show the message.
		if(this.mapa != null){
			this.mapa = null;
			this.window.dispose();	
			this.musicMP3Player.parar();
		}
		JOptionPane.showMessageDialog(null, mensagem);
	}
	
	public void pedirPartida() {
		try {
			netgames.iniciarPartida();
		} catch (NaoConectadoException e) {}
	}
	
	/**
	 * Each call replaces mapa and window and starts another MP3Player, whose constructor starts
	 * its playing thread at once.
	 */
	public void iniciarPartida(int jogador){
		System.out.println("civilization.Civilization.iniciarPartida("+Integer.toString(jogador)+")");
		this.mapa = new Mapa();
		this.window = new Jogo(jogador, this);
		this.window.atualizarPosicao();
		this.musicMP3Player = new MP3Player("song/song.mp3");
	}
	
	public Posicao getPosicao(int x, int y){
		return this.mapa.getInfoPosicao(x, y);
	}
	
	/**
	 * Applies a move to the local map and returns whether Mapa accepted it; desistir always counts
	 * as accepted. The window hears of a turn pass only when it succeeded, while vender disables
	 * selling and inicioDeTurno enables it whatever the map returned.
	 */
	public boolean movimentar(MovimentoJogada movimento){
		boolean sucesso = false;
		switch (movimento.getMovimento()) {
		case atacar:
			sucesso = this.mapa.atacar(movimento.getX(), movimento.getY(), movimento.getParaX(), movimento.getParaY(), movimento.getJogador());
			break;
		case construir:
			sucesso = this.mapa.construir(movimento.getX(), movimento.getY(), movimento.getParaX(), movimento.getParaY(), movimento.getJogador(), movimento.getTipoConstrucao());
			break;
		case mover:
			sucesso = this.mapa.mover(movimento.getX(), movimento.getY(), movimento.getParaX(), movimento.getParaY(), movimento.getJogador());
			break;
		case passarTurno:
			sucesso = this.mapa.passarTurno(movimento.getJogador());
			if(sucesso)
				this.window.passarTurno();
			break;
		case recrutar:
			sucesso = this.mapa.recrutar(movimento.getX(), movimento.getY(), movimento.getParaX(), movimento.getParaY(), movimento.getJogador(), movimento.getTipoUnidade());
			break;
		case vender:
			sucesso = this.mapa.vender(movimento.getParaX(), movimento.getParaY(), movimento.getJogador());
			this.window.desabilitarVender();
			break;
		case desistir:
			this.mapa.desistir(movimento.getJogador());
			sucesso = true;
			break;
		case inicioDeTurno:
			sucesso = this.mapa.inicioDeTurno(movimento.getJogador());
			this.window.habilitarVenda();
			break;
		}
		return sucesso;
	}
	
	/**
	 * Redraws the board; once Mapa reports a winner, it is announced and the music thread is
	 * stopped.
	 */
	public void atualizar() {
		this.window.atualizarPosicao();
		if(this.mapa.haVencedor()){
			this.window.vencedor(this.mapa.getVencedor());
			this.musicMP3Player.parar();
		}
	}

	/**
	 * Accepted moves are sent to the other side, rejected ones only show a warning, and the board
	 * is refreshed either way.
	 */
	public void fazerMovimento(MovimentoJogada movimento){
		if(movimentar(movimento)){
			try {
				this.netgames.enviarJogada(movimento);
				// A pass is followed by an inicioDeTurno for the opponent, made through this same
				// method so it is also applied, sent and redrawn: jogador 0 yields 1, and 1 yields
				// 0.
				if(movimento.getMovimento() == MovimentoJogada.Movimento.passarTurno)
					this.fazerMovimento(new MovimentoJogada(0, 0, 0, 0, (movimento.getJogador()+1)%2, MovimentoJogada.Movimento.inicioDeTurno, null, null));
			} catch (NaoJogandoException e) {
				JOptionPane.showMessageDialog(null, "Erro: "+e.getMessage());
			}
		}else{
			JOptionPane.showMessageDialog(null, "Você não pode executar essa ação", null, JOptionPane.WARNING_MESSAGE);
		}
		this.atualizar();
	}
}
