package unnamed;

import java.util.Vector;

/**
 * Debug purchase list of the database items whose name contains a text, or whose category
 * (Item.getCategory) equals a number.
 */
public class ItemFilter extends SkillTable {
	public ItemFilter(ItemDatabase database, String text) {
		super(select(database, text, 0));
	}

	public ItemFilter(ItemDatabase database, int category) {
		super(select(database, null, category));
	}

	private static Item[] select(ItemDatabase database, String text, int category) {
		Vector found = new Vector();
		for (int i = 0; i < database.count; i++) {
			Item item = database.items[i];
			if (text != null ? item.name.indexOf(text) >= 0 : item.getCategory() == category)
				found.addElement(item);
		}
		Item[] result = new Item[found.size()];
		found.copyInto(result);
		return result;
	}
}
