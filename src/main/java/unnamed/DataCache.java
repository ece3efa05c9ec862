package unnamed;

import java.util.Vector;

/**
 * Builds the models of the characters on the title's character list. TitleScene hands over a
 * character once its part codes and skin maps have arrived; one model is built per frame, so the
 * list stays responsive while it fills.
 */
public class DataCache implements Updatable {

	// 同時に預かる数
	static final int CAPACITY = 1;

	// Characters stored since TitleScene last reset the count.
	public int queuedCount;

	private final Vector players = new Vector();
	private final Vector codes = new Vector();
	private final Vector maps = new Vector();

	public boolean hasCapacity() {
		return players.size() < CAPACITY;
	}

	/**
	 * Takes the character's part codes and skin maps as they are now; the caller clears them.
	 */
	public void store(Player pc) {
		players.addElement(pc);
		codes.addElement(pc.keyRing);
		maps.addElement(pc.terrainData);
		queuedCount++;
	}

	@Override
	public void update2(GameThread game) {
		if (players.isEmpty()) {
			return;
		}
		Player pc = (Player) players.elementAt(0);
		long[] partCodes = (long[]) codes.elementAt(0);
		byte[][][] skinMaps = (byte[][][]) maps.elementAt(0);
		players.removeElementAt(0);
		codes.removeElementAt(0);
		maps.removeElementAt(0);
		Archetypes.instance.applyPartsWithMaps(pc, partCodes, skinMaps);
		GameThread.runGarbageCollection();
	}

	@Override
	public void dispose() {
		players.removeAllElements();
		codes.removeAllElements();
		maps.removeAllElements();
	}
}
