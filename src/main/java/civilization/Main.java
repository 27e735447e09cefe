/*
 * Starts the game by building a Civilization, which opens the menu.
 */
package civilization;

public class Main {
	public static void main(String[] args) {
		new Civilization();
	}
}
