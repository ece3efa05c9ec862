package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Glow (enhancement) choices for one item, read from item/glow.csv or item/glow_armor.csv. A row
 * holds the base item id, the id of the item it can become and the enhancement level the unit
 * needs (extraIndex). The definitions of the result items are fetched in a second step:
 * startFetch queues them, checkFetch polls until all have arrived.
 */
public class GlowTable {
	public int count;
	private int[] resultIds = CoreUtil.emptyInts;
	private int[] requiredLevels = CoreUtil.emptyInts;
	private Item[] items = new Item[0];
	private Vector pending;
	/** True after a load that asked for loading; the fetch may then start. */
	private boolean consumed;

	public void load(ResourceSource source, String path, int typeCode, boolean startLoading) throws IOException {
		Vector ids = new Vector();
		Vector levels = new Vector();
		CsvTable csv = new CsvTable(source, path, 1);
		while (csv.nextRow()) {
			if (csv.intValueAt(0) == typeCode) {
				ids.addElement(new Integer(csv.intValueAt(1)));
				levels.addElement(new Integer(csv.intValueAt(2)));
			}
		}
		csv.close();
		count = ids.size();
		resultIds = new int[count];
		requiredLevels = new int[count];
		for (int i = 0; i < count; i++) {
			resultIds[i] = ((Integer) ids.elementAt(i)).intValue();
			requiredLevels[i] = ((Integer) levels.elementAt(i)).intValue();
		}
		items = new Item[count];
		pending = null;
		consumed = startLoading;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public boolean isFetching() {
		return pending != null;
	}

	public void startFetch() {
		pending = new Vector();
		for (int i = 0; i < count; i++)
			pending.addElement(ServerRequests.getCachedResource(resultIds[i]));
	}

	/** True once every result item is known; items are then available through getItem. */
	public boolean checkFetch() {
		for (int i = 0; i < count; i++) {
			PetSpawnPlan plan = (PetSpawnPlan) pending.elementAt(i);
			if (plan.item == null)
				return false;
		}
		for (int i = 0; i < count; i++)
			items[i] = ((PetSpawnPlan) pending.elementAt(i)).item;
		return true;
	}

	public Item getItem(int i) {
		return items[i];
	}

	public boolean isSatisfied(int i, Unit unit) {
		return unit.extraIndex >= requiredLevels[i];
	}
}
