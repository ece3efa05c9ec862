package unnamed;

/**
 * Goods of a purchase list: idsets[0] holds the item ids and idsets[1], when present, the price of
 * each; without it an item costs its value. Items are looked up in the given database.
 */
public class SkillTable {
	public int size;
	/** Amount chosen for the entry being bought. */
	public int pending;
	private final Item[] items;
	private final int[] costs;

	public SkillTable(ItemDatabase database, int[][] idsets) {
		this(lookup(database, idsets[0]));
		if (idsets.length > 1)
			System.arraycopy(idsets[1], 0, costs, 0, size);
	}

	/** Every item priced at its value. */
	protected SkillTable(Item[] items) {
		this.items = items;
		size = items.length;
		costs = new int[size];
		for (int i = 0; i < size; i++)
			costs[i] = items[i].value;
	}

	private static Item[] lookup(ItemDatabase database, int[] ids) {
		Item[] found = new Item[ids.length];
		for (int i = 0; i < ids.length; i++)
			found[i] = database.getItemById(ids[i]);
		return found;
	}

	public Item itemAt(int index) {
		return items[index];
	}

	public int costAt(int index) {
		return costs[index];
	}
}
