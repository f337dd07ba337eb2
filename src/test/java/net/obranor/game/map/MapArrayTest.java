/*
 * Checks MapArray on a 5 by 6 map built by load: how loaded data decodes, the -100 answer off the
 * map, rectangle writes by fillPattern and fillCell, and resolveAction's answers (0 allowed, 1 off
 * the edge, 2 blocked), which the last test ties to checkAction over every cell.
 */
package net.obranor.game.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.obranor.game.sh.GameState;

/**
 * Jobs of MapArray on a map of 5 rows (width) by 6 columns (height), where load packs a
 * position as row * 7 + col.
 */
class MapArrayTest
{
	private static final Byte L = MapArray.LAYER_KIND;

	private static MapArray load(int... entries)
	{
		// Update count, width 5 (rows), height 6 (columns), depth 2, a reserved 99, then 77 as
		// cell 0; entries follow as a count of cell ints, those ints, a count of slot ints, then
		// those ints.
		int[] head = { 0, 5, 6, 2, 99, 77 };
		int[] data = new int[head.length + entries.length];
		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(entries, 0, data, head.length, entries.length);
		MapArray map = new MapArray();
		map.load(data);
		return map;
	}

	private static MapArray empty()
	{
		return load(0, 0);
	}

	/**
	 * Slots 0 to 2 of one cell in the kind layer.
	 */
	private static int[] slots(MapArray map, int row, int col)
	{
		return new int[] { map.getCellValue(L, row, col, 0), map.getCellValue(L, row, col, 1), map.getCellValue(L, row, col, 2) };
	}

	@Test
	void loadDecodesHeaderCellsAndSlots()
	{
		// A cell entry packs (row * 7 + col) * 40000 + value, so 360009 puts 9 at (1,2), and a
		// negated position such as -25 puts -1 at (3,4); a slot entry is such a packed int
		// followed by slot 1's value, and when negated it sets slot 0 to -1.
		MapArray map = load(2, (1 * 7 + 2) * 40000 + 9, -(3 * 7 + 4),
				4, (2 * 7 + 3) * 40000 + 5, 8, -((4 * 7 + 1) * 40000 + 3), 6);
		assertEquals(5, map.getWidth());
		assertEquals(6, map.getHeight());
		assertEquals(2, map.getDepth());
		assertEquals(77, map.getCell(0));
		// A cell's index is header length 1 plus row * 6 + col.
		assertEquals(9, map.getCell(1 + 1 * 6 + 2));
		assertEquals(-1, map.getCell(1 + 3 * 6 + 4));
		assertEquals(0, map.getCell(1 + 3 * 6 + 5));
		assertArrayEquals(new int[] { 5, 8, 0 }, slots(map, 2, 3));
		assertArrayEquals(new int[] { -1, 6, 0 }, slots(map, 4, 1));
	}

	@Test
	void getCellValueAnswersMinus100OffTheMap()
	{
		MapArray map = load(0, 2, (4 * 7 + 5) * 40000 + 4, 0);
		assertEquals(4, map.getCellValue(L, 4, 5, 0));
		// Rows run 0 to 4 and columns 0 to 5; one past either end gives -100.
		assertEquals(-100, map.getCellValue(L, 5, 0, 0));
		assertEquals(-100, map.getCellValue(L, 0, 6, 0));
		assertEquals(-100, map.getCellValue(L, -1, 0, 0));
		assertEquals(-100, map.getCellValue(L, 0, -1, 0));
	}

	@Test
	void fillPatternAndFillCellWriteRectangles()
	{
		MapArray map = empty();
		// The 2 by 3 block at (1,1) covers rows 1 to 2 and columns 1 to 3: the first array fills
		// the top-left cell, the second fills the other five.
		map.fillPattern(L, new Position(1, 1), 2, 3, new int[] { 1, 2, 3 }, new int[] { 4, 5, 6 });
		assertArrayEquals(new int[] { 1, 2, 3 }, slots(map, 1, 1));
		assertArrayEquals(new int[] { 4, 5, 6 }, slots(map, 1, 2));
		assertArrayEquals(new int[] { 4, 5, 6 }, slots(map, 2, 3));
		assertArrayEquals(new int[] { 0, 0, 0 }, slots(map, 1, 4));
		assertArrayEquals(new int[] { 0, 0, 0 }, slots(map, 3, 1));

		// Arrays of other than three slots leave the cell untouched.
		map.fillPattern(L, new Position(0, 0), 1, 1, new int[] { 7, 7 }, new int[] { 0, 0, 0 });
		map.fillPattern(L, new Position(0, 0), 1, 1, new int[] { 7, 7, 7 }, new int[] { 0, 0, 0, 0 });
		assertArrayEquals(new int[] { 0, 0, 0 }, slots(map, 0, 0));

		// fillCell writes 0, -1, 0 over the rectangle only.
		map.fillCell(new Position(1, 1), 2, 3);
		assertArrayEquals(new int[] { 0, -1, 0 }, slots(map, 1, 1));
		assertArrayEquals(new int[] { 0, -1, 0 }, slots(map, 2, 3));
		assertArrayEquals(new int[] { 0, 0, 0 }, slots(map, 1, 4));
	}

	@Test
	void resolveActionAllowsLeavesTheEdgeOrBlocks()
	{
		MapArray map = empty();
		Occupant occupant = new Occupant();
		assertEquals(0, map.resolveAction(occupant, (byte) 4, new Position(2, 2), 1, 1, 1));
		assertEquals(1, map.resolveAction(occupant, (byte) 2, new Position(0, 2), 1, 1, 1));
		// A null occupant is answered 2, blocked; action 8, beyond the step table, is allowed even
		// from the corner.
		assertEquals(2, map.resolveAction(null, (byte) 4, new Position(2, 2), 1, 1, 1));
		assertEquals(0, map.resolveAction(occupant, (byte) 8, new Position(0, 0), 1, 1, 1));

		// Each action looks at the one cell it moves into; a -1 there blocks, a cleared cell does not.
		int[][] step = { { 0, 1 }, { -1, 1 }, { -1, 0 }, { -1, -1 }, { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 } };
		// Action n moves by step[n] as row and column change: 0 right, 2 up, 4 left, 6 down, odd
		// actions diagonal.
		for (int action = 0; action < 8; action++)
		{
			Position target = new Position(2 + step[action][0], 2 + step[action][1]);
			map.fillPattern(L, target, 1, 1, new int[] { -1, 0, 0 }, new int[] { 0, 0, 0 });
			assertEquals(2, map.resolveAction(occupant, (byte) action, new Position(2, 2), 1, 1, 1), "action " + action);
			// A cleared cell has -1 only in slot 1 and does not block.
			map.fillCell(target, 1, 1);
			assertEquals(0, map.resolveAction(occupant, (byte) action, new Position(2, 2), 1, 1, 1), "action " + action);
		}
	}

	@Test
	void blockingOwnerIsBoundThroughTheGameState()
	{
		MapArray map = empty();
		Human human = new Human();
		Fixity fixity = new Fixity();
		GameState state = new GameState();
		state.addHuman(human);
		state.addFixity(fixity);
		map.setWorld(state);
		// Slots 1, 1, id mark a human and 1, 2, id a fixity, id being the hashCode GameState
		// matches.
		map.fillPattern(L, new Position(2, 3), 1, 1, new int[] { 1, 1, human.hashCode() }, new int[] { 0, 0, 0 });
		map.fillPattern(L, new Position(1, 2), 1, 1, new int[] { 1, 2, fixity.hashCode() }, new int[] { 0, 0, 0 });
		// This id matches no human, so moving left is blocked but binds nothing.
		map.fillPattern(L, new Position(2, 1), 1, 1, new int[] { 1, 1, human.hashCode() + 1 }, new int[] { 0, 0, 0 });

		Occupant occupant = new Occupant();
		assertEquals(2, map.resolveAction(occupant, (byte) 4, new Position(2, 2), 1, 1, 1));
		assertNull(occupant.getHuman());
		// Blocking binds both ways: occupant to owner and owner to occupant.
		assertEquals(2, map.resolveAction(occupant, (byte) 0, new Position(2, 2), 1, 1, 1));
		assertSame(human, occupant.getHuman());
		assertSame(occupant, human.getOccupant());
		assertEquals(2, map.resolveAction(occupant, (byte) 2, new Position(2, 2), 1, 1, 1));
		assertSame(fixity, occupant.getFixity());
		assertSame(occupant, fixity.getOccupant());
	}

	@Test
	void checkActionIsFalseExactlyWhereResolveActionLeavesTheEdge()
	{
		MapArray map = empty();
		Position corner = new Position(0, 0);
		// From (0,0), only right, down and down-right stay on the map.
		for (int action = 0; action < 8; action++)
			assertEquals(action == 0 || action > 5, map.checkAction((byte) action, corner, 1, 1), "action " + action);

		// For sizes 1 and 2, actions -1 to 8 and every cell, checkAction is true exactly when
		// resolveAction does not answer 1.
		for (int size = 1; size <= 2; size++)
			for (int action = -1; action <= 8; action++)
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 6; col++)
					{
						Position pos = new Position(row, col);
						boolean inside = map.resolveAction(new Occupant(), (byte) action, pos, size, size, 1) != 1;
						assertEquals(inside, map.checkAction((byte) action, pos, size, size), action + " at " + row + "," + col);
					}
	}
}
