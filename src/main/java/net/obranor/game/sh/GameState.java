package net.obranor.game.sh;

import java.util.ArrayList;
import java.util.List;

import net.obranor.game.map.Fixity;
import net.obranor.game.map.Human;

/**
 * The game's humans and fixities, found by the id that a map cell keeps: their hashCode.
 */
public class GameState
{
	/**
	 * Lookups scan these lists in insertion order, so each find is linear in their size.
	 */
	private List<Human> humans = new ArrayList<Human>();
	private List<Fixity> fixities = new ArrayList<Fixity>();

	public void addHuman(Human human)
	{
		this.humans.add(human);
	}

	public void addFixity(Fixity fixity)
	{
		this.fixities.add(fixity);
	}

	/**
	 * Returns the human whose hashCode is id, or null.
	 */
	public Human findHuman(int id)
	{
		// hashCode need not be unique; on a tie the first human added is returned.
		return this.humans.stream().filter(h -> h.hashCode() == id).findFirst().orElse(null);
	}

	/**
	 * Returns the fixity whose hashCode is id, or null.
	 */
	public Fixity findFixity(int id)
	{
		// On a hashCode tie the first fixity added is returned.
		return this.fixities.stream().filter(f -> f.hashCode() == id).findFirst().orElse(null);
	}
}
