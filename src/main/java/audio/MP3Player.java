package audio;

import java.io.File;
import java.io.FileInputStream;

import javazoom.jl.player.Player;

public class MP3Player extends Thread{
	private File mp3;
	private volatile Player player;
	private volatile boolean parado;
	public MP3Player(String mp3){
		this.mp3 = new File(mp3);
		this.start();
		
	}
	
	@Override
	public void run() {
		try {
			// Each pass opens a fresh stream, so the track repeats until parar or an exception
			// ends the loop.
			while(!parado){
				this.player = new Player(new FileInputStream(mp3));
				// parar may have run before this player was set; then it is closed here.
				if(parado)
					this.player.close();
				this.player.play();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends the loop and closes the track now playing, with its audio device and stream.
	 */
	public void parar(){
		this.parado = true;
		if(this.player != null)
			this.player.close();
	}
	
}
