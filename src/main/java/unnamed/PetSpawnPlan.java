package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One pending download: an item definition (itemId) or a list of them (itemIds, itemId 0), the
 * block data of an appearance item (codes, variant), a named file (name, pendingData), a group of
 * files (pendingNames, collected in cacheMap and published as doneMap), or an effect sample. A
 * field still null means its part has not arrived yet.
 */
public class PetSpawnPlan {
	public int itemId;
	public int[] itemIds;
	public int variant;
	public int kind;
	public String name;

	/** Single item definition, once known. */
	public Item item;
	/** Items collected so far for itemIds; itemDb is set to it once every id has arrived. */
	public ItemDatabase database;
	public ItemDatabase itemDb;

	public long[] codes;
	public byte[][][] blocks;
	public String[] partKeys;

	public String[] files;
	public int[] fileSizes;
	public MemoryResourceSource source;

	public byte[] pendingData;
	public String[] pendingNames;
	public int[] pendingSizes;
	public Hashtable cacheMap = new Hashtable();
	public Hashtable doneMap;

	public SampleInfo sample;

	/** Appends one received chunk of a split file to pendingData; null counts as empty. */
	public void storeData(byte[] data) {
		byte[] old = pendingData != null ? pendingData : CoreUtil.emptyBytes;
		byte[] joined = new byte[old.length + data.length];
		System.arraycopy(old, 0, joined, 0, old.length);
		System.arraycopy(data, 0, joined, old.length, data.length);
		pendingData = joined;
	}

	public static PetSpawnPlan findById(Vector plans, int id) {
		for (int i = 0; i < plans.size(); i++) {
			PetSpawnPlan plan = (PetSpawnPlan) plans.elementAt(i);
			if (plan.itemId == id)
				return plan;
		}
		return null;
	}
}
