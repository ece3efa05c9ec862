package unnamed;

/**
 * A list owner that SelectionListener calls back when its first entry is chosen.
 */
public interface Selector {
	int getSelectedIndex();

	void onSelect();
}
