package unnamed;

import java.util.Vector;

/**
 * Stock of one named shop, read from shop/NAME.csv (rows of item id and price). setStep(0)
 * reads the table and queues the item definitions; isDone polls until all of them are known.
 * currency selects the coins the prices are paid in (0 bag coins, 1 bank).
 */
public class ShopState {
	public String name;
	public byte currency;
	public int count;
	public boolean busy;
	/** Appearance blocks of the item last passed to buyItem, or null while none are known. */
	public byte[][][] itemData;
	private Item[] items = new Item[0];
	private int[] prices = CoreUtil.emptyInts;
	private PetSpawnPlan[] pending;

	public ShopState() {
	}

	public ShopState(String name, byte currency) {
		this.name = name;
		this.currency = currency;
	}

	public void setStep(int step) {
		Vector ids = new Vector();
		Vector values = new Vector();
		CsvTable csv = new CsvTable(ResourceSource.getInstance(), "shop/" + name + ".csv", 1);
		while (csv.nextRow()) {
			ids.addElement(new Integer(csv.intValueAt(0)));
			values.addElement(new Integer(csv.intValueAt(1)));
		}
		int n = ids.size();
		prices = new int[n];
		int[] idArray = new int[n];
		for (int i = 0; i < n; i++) {
			idArray[i] = ((Integer) ids.elementAt(i)).intValue();
			prices[i] = ((Integer) values.elementAt(i)).intValue();
		}
		pending = ServerRequests.getResources(idArray, 0, n);
		items = new Item[n];
		count = 0;
	}

	/** True once every item of the stock is known; count is set then. */
	public boolean isDone() {
		if (pending == null)
			return true;
		for (int i = 0; i < pending.length; i++)
			if (pending[i].item == null)
				return false;
		for (int i = 0; i < pending.length; i++)
			items[i] = pending[i].item;
		count = items.length;
		pending = null;
		return true;
	}

	public Item getItem(int i) {
		return items[i];
	}

	public int getEntryValue(int i) {
		return prices[i];
	}

	/** Looks up the appearance blocks of a stock item; only blocks already at hand are used. */
	public void buyItem(int typeCode) {
		busy = true;
		itemData = null;
		for (int i = 0; i < count; i++) {
			if (items[i].typeCode == typeCode) {
				try {
					itemData = ServerRequests.getItemResource(items[i]).blocks;
				} catch (java.io.IOException e) {
					itemData = null;
				}
			}
		}
		busy = false;
	}
}
