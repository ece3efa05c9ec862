package unnamed;

/**
 * Appearance data for previewing an item type in a shop. The data is taken from what is already
 * at hand (a bag unit of the same type), so loading ends within showType; data stays null when
 * none is known.
 */
public class ItemPreview {
	public byte[][][] data;
	public boolean loading;

	public void showType(int typeCode) {
		loading = true;
		data = PlayerInventory.current.bag.getDataOfType(typeCode);
		loading = false;
	}
}
