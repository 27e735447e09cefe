package audio;

import java.io.File;
import java.io.FileInputStream;

import javazoom.jl.player.Player;

public class MP3Player extends Thread{
	private File mp3;
	private Player player;
	public MP3Player(String mp3){
		this.mp3 = new File(mp3);
		this.start();
		
	}
	
	@Override
	public void run() {
		try {
			// Each pass opens a fresh stream, so the track repeats until an exception ends the
			// loop.
			while(true){
				FileInputStream buff = new FileInputStream(mp3);
				this.player = new Player(buff);
				this.player.play();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
