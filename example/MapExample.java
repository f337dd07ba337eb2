import net.obranor.game.map.Fixity;
import net.obranor.game.map.Human;
import net.obranor.game.map.MapArray;
import net.obranor.game.map.Occupant;
import net.obranor.game.map.Position;
import net.obranor.game.sh.GameState;

/**
 * Loads a 5 x 6 map, places a human and a fixity, and asks which moves are allowed.
 * Run: mvn -q compile && java -cp target/classes example/MapExample.java
 */
public class MapExample
{
	public static void main(String[] args)
	{
		// Header is update count, width 5, height 6, depth 1, reserved, then 77 as cell 0. Each
		// section opens with how many ints follow. A cell entry packs (row * 7 + col) * 40000 +
		// value, so (1,2) holding 9 is 360009.
		int[] data = {
				0, 5, 6, 1, // update count, width (rows), height (columns), depth
				0, 77, // reserved, header word (becomes cell 0)
				1, (1 * 7 + 2) * 40000 + 9, // one cell entry: row 1, col 2 holds 9
				2, (4 * 7 + 5) * 40000 + 1, 0 }; // one slot entry (2 ints): row 4, col 5, slot 0 = 1
		MapArray map = new MapArray();
		map.load(data);
		// Cells lie row by row after the header: (1,2) is index 1 + 1 * 6 + 2 = 9.
		System.out.println("header " + map.getCell(0) + ", cell (1,2) " + map.getCell(map.getHeaderLength() + 1 * 6 + 2)
				+ ", slot 0 of (4,5) " + map.getCellValue(MapArray.LAYER_KIND, 4, 5, 0));

		Human human = new Human();
		Fixity fixity = new Fixity();
		GameState state = new GameState();
		state.addHuman(human);
		state.addFixity(fixity);
		map.setWorld(state);
		int[] empty = { 0, 0, 0 };
		// Slot 1 picks the owner list (1 human, 2 fixity); slot 2 holds the owner's hashCode,
		// which GameState searches.
		map.fillPattern(MapArray.LAYER_KIND, new Position(2, 3), 1, 1, new int[] { 1, 1, human.hashCode() }, empty);
		map.fillPattern(MapArray.LAYER_KIND, new Position(0, 4), 1, 1, new int[] { 1, 2, fixity.hashCode() }, empty);

		Occupant occupant = new Occupant();
		Position at = new Position(2, 2);
		System.out.println("left from (2,2): " + map.resolveAction(occupant, (byte) 4, at, 1, 1, 1));
		System.out.println("up from (0,0): " + map.resolveAction(occupant, (byte) 2, new Position(0, 0), 1, 1, 1));
		System.out.println("right from (2,2): " + map.resolveAction(occupant, (byte) 0, at, 1, 1, 1)
				+ ", bound to human: " + (occupant.getHuman() == human) + ", human bound back: " + (human.getOccupant() == occupant));
		System.out.println("up from (1,4): " + map.resolveAction(occupant, (byte) 2, new Position(1, 4), 1, 1, 1)
				+ ", bound to fixity: " + (occupant.getFixity() == fixity));
		// fillCell clears the human's cell, so the same right move is allowed again.
		map.fillCell(new Position(2, 3), 1, 1);
		System.out.println("right from (2,2) after fillCell: " + map.resolveAction(occupant, (byte) 0, at, 1, 1, 1));
	}
}
