package net.obranor.game.map;

/**
 * A fixed object on the map, found by its hashCode; keeps the occupant whose move it blocked.
 */
public class Fixity
{
	/**
	 * Set by MapArray when this fixity's cell blocks that occupant's move.
	 */
	private Occupant occupant;

	public void setOccupant(Occupant occupant)
	{
		this.occupant = occupant;
	}

	public Occupant getOccupant()
	{
		return this.occupant;
	}
}
