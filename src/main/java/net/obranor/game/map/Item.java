package net.obranor.game.map;

/**
 * What a Registry keeps, filed under its key.
 */
public class Item
{
	/**
	 * Registry files the item under this key; the first added is found.
	 */
	private String key;

	public Item(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return this.key;
	}
}
