package net.obranor.game.sh;

/**
 * Holds the game state in play; MapArray.setWorld sets it.
 */
public class GameManager
{
	/**
	 * Static, so every map shares one state; the latest setWorld call decides it.
	 */
	public static GameState current;
}
