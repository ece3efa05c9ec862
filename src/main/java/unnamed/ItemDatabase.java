package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Item master table: the first count entries of items are in use. The array grows by four when
 * full, so the capacity given to the constructor is only a starting size.
 */
public class ItemDatabase {
	public Item[] items;
	public int count;

	public ItemDatabase() {
		this(0);
	}

	public ItemDatabase(int capacity) {
		items = new Item[capacity];
	}

	public void add(Item item) {
		if (count == items.length) {
			Item[] grown = new Item[count + 4];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = item;
	}

	/**
	 * Removes the first entry that is the same object; later entries move up one place.
	 */
	public void remove(Item item) {
		for (int i = 0; i < count; i++) {
			if (items[i] == item) {
				System.arraycopy(items, i + 1, items, i, count - i - 1);
				items[--count] = null;
				return;
			}
		}
	}

	public Item findItemById(int id) {
		for (int i = 0; i < count; i++)
			if (items[i].typeCode == id)
				return items[i];
		return null;
	}

	/**
	 * Unlike findItemById, a missing id raises an exception instead of returning null.
	 */
	public Item getItemById(int id) {
		Item item = findItemById(id);
		if (item == null)
			throw new RuntimeException(id + ":NoSuchItemId");
		return item;
	}

	/**
	 * Adds every item of every file directly under dir. Each file holds an item count (int) and
	 * then the items in the form Item.read takes.
	 */
	public void loadAll(ZipArchive archive, String dir) throws IOException {
		if (!dir.endsWith("/"))
			dir += "/";
		Vector names = new Vector();
		archive.listEntries(names, dir);
		for (int i = 0; i < names.size(); i++) {
			DataInputStream in = new DataInputStream(archive.openStream(dir + names.elementAt(i)));
			try {
				for (int n = in.readInt(); n > 0; n--)
					add(Item.read(in));
			} finally {
				in.close();
			}
		}
	}
}
