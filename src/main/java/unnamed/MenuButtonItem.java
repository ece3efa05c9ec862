/*
 * Holds one list entry's button id, label text and enabled flag.
 */
package unnamed;

public class MenuButtonItem {
	public boolean enabled;
	public int buttonId;
	public String text;
	final MenuButtonList list;

	public MenuButtonItem(MenuButtonList list) {
		this.list = list;
	}
}
