/*
 * Holds a game map as one flat int array: a single header value, a block of width*height cell
 * values, then VALUES_PER_CELL slot values per cell, filled by decoding a packed int stream in
 * load. Movement checks read slot 0 of the slot block through getCellValue. checkAction tests only
 * the map edges, while resolveAction also scans the column, row or corner cell the move would
 * enter, via checkArea, checkLine and checkDirection. Each scanned cell goes through tryPlace,
 * which on a hit binds the occupant to the Human or Fixity found in GameManager.current, so
 * setWorld must run before resolution. fillRect, fillPattern and fillCell write slot values back
 * over rectangles.
 */
package net.obranor.game.map;

import net.obranor.game.sh.GameManager;
import net.obranor.game.sh.GameState;

public class MapArray
{
	public static final Byte HUMAN_KIND = new Byte((byte) 1);
	public static final Byte FIXITY_KIND = new Byte((byte) 2);
	public static final Byte LAYER_KIND = new Byte((byte) 3);
	/**
	 * Multiplier that separates position from value in load's packed entries; a value must stay
	 * below it to survive the % split.
	 */
	public static final int ENCODE_OFFSET = 40000;
	/**
	 * Number of slot ints per cell in the slot block; load, getCellValue and the fill methods all
	 * index with it.
	 */
	public static final int VALUES_PER_CELL = 3;
	private int[] cells = null;
	private int width;
	private int height;
	private int depth;
	/**
	 * Set to 1 by load, because index 0 holds the single header value copied from the stream.
	 */
	private int headerLength;
	private int cellCount;
	private int slotCount;

	/**
	 * After this, getCell, setCell and every check throw NullPointerException until load runs
	 * again.
	 */
	public void clearData()
	{
		cells = null;
	}

	/**
	 * Expects the stream in this order: update count, width, height, depth, one more int, the
	 * header value, a cell entry count with that many entries, then a slot int count followed by
	 * that many ints as (packed, extra) pairs. A stream that is too short throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void load(int[] data)
	{
		int offset = 0;
		int updateCount = data[(offset++)];
		this.width = data[(offset++)];
		this.height = data[(offset++)];
		this.depth = data[(offset++)];
		this.headerLength = 1;
		// The map has width rows of height columns; getCellValue bounds row by width and col by
		// height.
		this.cellCount = (this.width * this.height);
		this.slotCount = (this.width * this.height * VALUES_PER_CELL);
		this.cells = new int[this.headerLength + this.cellCount + this.slotCount];
		for (int m = 0; m < this.cells.length; m++)
			this.cells[m] = 0;
		int cellIndex = 0;
		int reserved = data[(offset++)];
		this.cells[(cellIndex++)] = data[(offset++)];
		int entryCount = data[(offset++)];
		int col = 0;
		int row = 0;
		int encoded;
		int value;
		int extra;
		int packed;
		// Positive entries pack (position * ENCODE_OFFSET + value); negative ones carry only a position
		for (int j = 0; j < entryCount; j++)
		{
			encoded = data[(offset++)];
			// Negative entries set the cell to -1, and their absolute value is the position
			// itself, not divided by ENCODE_OFFSET.
			if (encoded < 0)
			{
				row = Math.abs(encoded) / (this.height + 1);
				col = Math.abs(encoded) % (this.height + 1);
				value = -1;
			}
			else
			{
				// Example with height 10: encoded 1280007 = 32 * 40000 + 7 gives value 7, position 32,
				// row 2, col 10.
				value = encoded % ENCODE_OFFSET;
				encoded /= ENCODE_OFFSET;
				row = encoded / (this.height + 1);
				col = encoded % (this.height + 1);
			}
			// With the example above, the index is 1 + 2 * 10 + 10 = 31.
			int index = this.headerLength + row * this.height + col;
			this.cells[index] = value;
		}
		// This count is in ints, not pairs, so j steps by two for each (value, extra) pair.
		entryCount = data[(offset++)];
		for (int j = 0; j < entryCount; j += 2)
		{
			value = data[(offset++)];
			extra = data[(offset++)];
			// Negative values here keep the ENCODE_OFFSET packing, so the position comes from the
			// absolute quotient and the slot value becomes -1; for example -1280007 gives position
			// 32.
			if (value < 0)
			{
				packed = value / ENCODE_OFFSET;
				value = -1;
				row = Math.abs(packed) / (this.height + 1);
				col = Math.abs(packed) % (this.height + 1);
			}
			else
			{
				packed = value / ENCODE_OFFSET;
				value = value % ENCODE_OFFSET;
				row = packed / (this.height + 1);
				col = packed % (this.height + 1);
			}
			// Only slots 0 and 1 of the cell are written, so slot 2 keeps the zero it got at
			// allocation.
			int slotIndex = this.headerLength + this.cellCount + (row * this.height + col) * VALUES_PER_CELL;
			this.cells[slotIndex] = value;
			this.cells[(slotIndex + 1)] = extra;
		}
	}

	public int getCell(int index)
	{
		return this.cells[index];
	}

	public void setCell(int index, int value)
	{
		this.cells[index] = value;
	}

	public int getHeight()
	{
		return height;
	}

	public int getDepth()
	{
		return depth;
	}

	public int getCellCount()
	{
		return cellCount;
	}

	public int getSlotCount()
	{
		return slotCount;
	}

	public int getHeaderLength()
	{
		return headerLength;
	}

	public int getWidth()
	{
		return width;
	}

	/**
	 * Sets the shared GameManager.current that placeOccupant searches for Humans and Fixities.
	 */
	public void setWorld(GameState stage)
	{
		GameManager.current = stage;
	}

	/**
	 * Edge-only test for a block of colCount columns by rowCount rows at pos, for action codes 0
	 * to 7; any other code passes. Code 1 leaves the switch and runs the combined tests below,
	 * which are those of codes 0 and 2. Example: with height 10 and colCount 2, code 0 fails once
	 * pos.col exceeds 7.
	 */
	public boolean checkAction(byte action, Position pos, int colCount, int rowCount)
	{
		switch (action)
		{
		case 0:
			if (pos.col > this.height - colCount - 1)
				return false;
			return true;
		case 1:
			break;
		case 2:
			if (pos.row < 1)
				return false;
			return true;
		case 3:
			if (pos.row < 1)
				return false;
			if (pos.col < 1)
				return false;
			return true;
		case 4:
			if (pos.col < 1)
				return false;
			return true;
		case 5:
			if (pos.row > this.width - rowCount - 2)
				return false;
			if (pos.col < 1)
				return false;
			return true;
		case 6:
			if (pos.row > this.width - rowCount - 1)
				return false;
			return true;
		case 7:
			if (pos.row > this.width - rowCount - 2)
				return false;
			if (pos.col > this.height - colCount - 1)
				return false;
			return true;
		default:
			return true;
		}
		if (pos.col > this.height - colCount - 1)
			return false;
		if (pos.row < 1)
			return false;
		return true;
	}

	/**
	 * Returns 1 when the same edge test as checkAction fails, 2 when any scan fails, and otherwise
	 * 0, which also covers codes outside 0 to 7. The && chains short-circuit, so a failing
	 * checkArea skips checkLine and checkDirection and the placements they would make.
	 */
	public byte resolveAction(Occupant occupant, byte action, Position pos, int colCount, int rowCount, int distance)
	{
		switch (action)
		{
		case 0:
			if (pos.col > this.height - colCount - 1)
				return 1;
			else if (checkArea(occupant, true, pos, colCount, rowCount, distance))
				return 0;
			else
				return 2;
		case 1:
			if (pos.col > this.height - colCount - 1)
				return 1;
			if (pos.row < 1)
				return 1;
			if ((checkArea(occupant, true, pos, colCount, rowCount, distance)) && (checkLine(occupant, true, pos, colCount, rowCount, distance)) && (checkDirection(occupant, 1, pos, colCount, rowCount, distance)))
				return 0;
			else
				return 2;
		case 2:
			if (pos.row < 1)
				return 1;
			if (checkLine(occupant, true, pos, colCount, rowCount, distance))
				return 0;
			else
				return 2;
		case 3:
			if (pos.row < 1)
				return 1;
			if (pos.col < 1)
				return 1;
			if ((checkArea(occupant, false, pos, colCount, rowCount, distance)) && (checkLine(occupant, true, pos, colCount, rowCount, distance)) && (checkDirection(occupant, 2, pos, colCount, rowCount, distance)))
				return 0;
			else
				return 2;
		case 4:
			if (pos.col < 1)
				return 1;
			if (checkArea(occupant, false, pos, colCount, rowCount, distance))
				return 0;
			else
				return 2;
		case 5:
			if (pos.row > this.width - rowCount - 2)
				return 1;
			if (pos.col < 1)
				return 1;
			if ((checkArea(occupant, false, pos, colCount, rowCount, distance)) && (checkLine(occupant, false, pos, colCount, rowCount, distance)) && (checkDirection(occupant, 3, pos, colCount, rowCount, distance)))
				return 0;
			else
				return 2;
		case 6:
			if (pos.row > this.width - rowCount - 1)
				return 1;
			if (checkLine(occupant, false, pos, colCount, rowCount, distance))
				return 0;
			else
				return 2;
		case 7:
			if (pos.row > this.width - rowCount - 2)
				return 1;
			if (pos.col > this.height - colCount - 1)
				return 1;
			if ((checkArea(occupant, true, pos, colCount, rowCount, distance)) && (checkLine(occupant, false, pos, colCount, rowCount, distance)) && (checkDirection(occupant, 4, pos, colCount, rowCount, distance)))
				return 0;
			else
				return 2;
		}
		return 0;
	}

	/**
	 * Scans all rowCount rows at one column: the column just past the block's far side when
	 * forward, otherwise distance columns before pos.col. Example: pos.col 3, colCount 2, distance
	 * 1 checks column 5 forward and column 2 backward.
	 */
	private boolean checkArea(Occupant occupant, boolean forward, Position pos, int colCount, int rowCount, int distance)
	{
		for (int i = 0; i < rowCount; i++)
		{
			int row = pos.row + i;
			int col;
			if (forward)
				col = pos.col + colCount + (distance - 1);
			else
				col = pos.col - distance;
			int cellValue = getCellValue(LAYER_KIND, row, col, 0);
			if (!tryPlace(occupant, cellValue, row, col))
				return false;
		}
		return true;
	}

	/**
	 * Returns true only for a non-null occupant and a cell value of 0 or below -1, so an
	 * out-of-range read (-100) passes. For -1 or a positive value it first tries to bind the
	 * occupant and then reports false.
	 */
	public boolean tryPlace(Occupant occupant, int cellValue, int row, int col)
	{
		if (occupant == null)
		{
			return false;
		}
		else
		{
			if (cellValue == -1)
			{
				placeOccupant(occupant, row, col);
				return false;
			}
			if (cellValue > 0)
			{
				placeOccupant(occupant, row, col);
				return false;
			}
		}
		return true;
	}

	private void placeOccupant(Occupant occupant, int row, int col)
	{
		// Slot 1 holds the kind and slot 2 the id to look up; id 0 leaves the occupant unbound.
		int type = getCellValue(LAYER_KIND, row, col, 1);
		int id = getCellValue(LAYER_KIND, row, col, 2);

		if (id == 0)
		{ return; }

		// Comparing an int with the Byte constant unboxes it, so this is a numeric test rather
		// than a reference test.
		if (type == HUMAN_KIND)
		{
			Human h = GameManager.current.findHuman(id);
			if (h == null)
			{
				System.out.println("Class MapArray:Human is Null(Hashcode:" + id + ") ");
				return;
			}
			// The link is set in both directions, on the occupant and on the found object.
			occupant.setHuman(h);
			h.setOccupant(occupant);
		}
		else if (type == FIXITY_KIND)
		{
			Fixity f = GameManager.current.findFixity(id);
			if (f == null)
			{
				System.out.println("Class MapArray:Fixity is Null(Hashcode:" + id + ") ");
				if (GameManager.current.findHuman(id) != null)
				{
					System.out.println("Class MapArray:Fixity should be Human(Hashcode:" + id + ") ");
				}
				return;
			}
			occupant.setFixity(f);
			f.setOccupant(occupant);
		}
	}

	/**
	 * Coordinates outside the map return -100 instead of throwing.
	 */
	public int getCellValue(Byte layerKind, int row, int col, int slot)
	{
		if ((row >= this.width) || (col >= this.height) || (row < 0) || (col < 0))
		{
			return -100;
		}

		// Equal to headerLength + cellCount + (row * height + col) * VALUES_PER_CELL + slot,
		// because the +1 and -VALUES_PER_CELL cancel. With height 10, cellCount 100, row 2, col 3,
		// slot 1: 1 + 100 + 69 + 1 = 171.
		int index = this.headerLength + this.cellCount + (row * this.height + (col + 1)) * VALUES_PER_CELL - VALUES_PER_CELL + slot;
		return getCell(index);
	}

	/**
	 * Scans colCount columns from pos.col on one row: distance rows before pos.row when forward,
	 * otherwise just past the block's last row. Example: pos.row 5, rowCount 2, distance 1 gives
	 * row 4 forward and row 7 backward.
	 */
	private boolean checkLine(Occupant occupant, boolean forward, Position pos, int colCount, int rowCount, int distance)
	{
		for (int i = 0; i < colCount; i++)
		{
			int row;
			if (forward)
				row = pos.row - distance;
			else
				row = pos.row + rowCount + (distance - 1);
			int col = pos.col + i;
			int cellValue = getCellValue(LAYER_KIND, row, col, 0);
			if (!tryPlace(occupant, cellValue, row, col))
				return false;
		}
		return true;
	}

	/**
	 * Checks one diagonal cell next to the block. Directions 1 and 2 use the row before it, 3 and
	 * 4 the row past it; 1 and 4 use the column past it, 2 and 3 the column before it. Any other
	 * direction checks row 0, col 0. Example: pos (5, 3), colCount 2, rowCount 2, distance 1,
	 * direction 4 gives row 7, col 5.
	 */
	private boolean checkDirection(Occupant occupant, int direction, Position pos, int colCount, int rowCount, int distance)
	{
		int row = 0;
		int col = 0;

		switch (direction)
		{
		case 1:
			row = pos.row - distance;
			col = pos.col + colCount + (distance - 1);
			break;
		case 2:
			row = pos.row - distance;
			col = pos.col - distance;
			break;
		case 3:
			row = pos.row + rowCount + (distance - 1);
			col = pos.col - distance;
			break;
		case 4:
			row = pos.row + rowCount + (distance - 1);
			col = pos.col + colCount + (distance - 1);
			break;
		}
		int cellValue = getCellValue(LAYER_KIND, row, col, 0);
		if (!tryPlace(occupant, cellValue, row, col))
			return false;

		return true;
	}

	/**
	 * Writes val into the chosen slot of the top-left cell and MapDataDefaultValue into the same
	 * slot of every other cell in the row_num by col_num rectangle.
	 */
	public void fillRect(Byte layerKind, int row, int col, int slot, int val, int row_num, int col_num, int MapDataDefaultValue)
	{
		int baseOffset = getCellCount() + getHeaderLength();
		for (int i = 0; i < row_num; i++)
		{
			for (int j = 0; j < col_num; j++)
			{
				int mapIndex = baseOffset + ((row + i) * getHeight() + (col + j + 1)) * VALUES_PER_CELL - VALUES_PER_CELL + slot;
				if ((i == 0) && (j == 0))
				{
					setCell(mapIndex, val);
				}
				else
				{
					setCell(mapIndex, MapDataDefaultValue);
				}
			}
		}
	}

	/**
	 * Needs exactly VALUES_PER_CELL entries in both arrays and otherwise returns without writing;
	 * slot i then gets value[i] at the top-left and MapInfoDefaultValue[i] elsewhere.
	 */
	public void fillPattern(Byte layerKind, Position pos, int row_num, int col_num, int[] value, int[] MapInfoDefaultValue)
	{
		if ((value.length != VALUES_PER_CELL) || (MapInfoDefaultValue.length != VALUES_PER_CELL))
		{
			return;
		}
		for (int i = 0; i < value.length; i++)
		{
			fillRect(layerKind, pos.row, pos.col, i, value[i], row_num, col_num, MapInfoDefaultValue[i]);
		}
	}

	/**
	 * Resets a rectangle: slots 0 and 2 become 0 and slot 1 becomes -1 in every cell, the top-left
	 * included, since val and the default are the same.
	 */
	public void fillCell(Position pos, int row_num, int col_num)
	{
		for (int i = 0; i < VALUES_PER_CELL; i++)
		{
			int value = 0;
			if (i == 1)
			{
				value = -1;
			}
			fillRect(LAYER_KIND, pos.row, pos.col, i, value, row_num, col_num, value);
		}
	}
}
