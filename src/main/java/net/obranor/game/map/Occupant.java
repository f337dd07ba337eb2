package net.obranor.game.map;

/**
 * The block that moves; MapArray binds to it the human or fixity whose cell blocks its move.
 */
public class Occupant
{
	/**
	 * Both are set by MapArray.resolveAction when an owned cell blocks this occupant.
	 */
	private Human human;
	private Fixity fixity;

	public void setHuman(Human human)
	{
		this.human = human;
	}

	public Human getHuman()
	{
		return this.human;
	}

	public void setFixity(Fixity fixity)
	{
		this.fixity = fixity;
	}

	public Fixity getFixity()
	{
		return this.fixity;
	}
}
