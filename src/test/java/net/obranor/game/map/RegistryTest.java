/*
 * Checks that Registry.find returns the first item added under a key, ignoring later items with
 * that key, and null on an empty registry or for an unknown key.
 */
package net.obranor.game.map;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class RegistryTest
{
	@Test
	void findReturnsTheFirstItemAddedUnderAKeyElseNull()
	{
		Registry registry = new Registry();
		assertNull(registry.find("a"));

		Item first = new Item("a");
		Item b = new Item("b");
		registry.add(first);
		registry.add(b);
		registry.add(new Item("a"));
		assertSame(first, registry.find("a"));
		assertSame(b, registry.find("b"));
		assertNull(registry.find("c"));
	}
}
