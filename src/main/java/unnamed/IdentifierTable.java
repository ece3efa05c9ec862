package unnamed;

/**
 * Identifier names of the map guide table and the icon kind given for each.
 */
public class IdentifierTable {

	private String[] names;
	private String[] icons;
	private int count;

	public IdentifierTable() {
		this(0);
	}

	public IdentifierTable(int capacity) {
		names = new String[capacity];
		icons = new String[capacity];
	}

	public void add(String name, String icon) {
		if (count == names.length) {
			String[] grownNames = new String[count + 1];
			String[] grownIcons = new String[count + 1];
			System.arraycopy(names, 0, grownNames, 0, count);
			System.arraycopy(icons, 0, grownIcons, 0, count);
			names = grownNames;
			icons = grownIcons;
		}
		names[count] = name;
		icons[count] = icon;
		count++;
	}

	/**
	 * The icon kind of an identifier, or fallback when the table has no such name.
	 */
	public String lookup(String name, String fallback) {
		for (int i = 0; i < count; i++) {
			if (names[i].equals(name)) {
				return icons[i];
			}
		}
		return fallback;
	}
}
