package net.obranor.game.map;

/**
 * A cell on the map: row and column of a block's top-left corner.
 */
public class Position
{
	/**
	 * Row runs over the map width, column over its height, both from 0.
	 */
	public int row;
	public int col;

	public Position(int row, int col)
	{
		this.row = row;
		this.col = col;
	}
}
