/*
 * Pairs a lookup key with a widget in a WidgetList.
 */
package unnamed;

public class WidgetEntry {
	final WidgetList owner;
	public int key;
	public Widget widget;

	public WidgetEntry(WidgetList owner) {
		this.owner = owner;
		this.key = 0;
		this.widget = null;
	}
}
