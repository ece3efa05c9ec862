/*
 * A fixed-capacity list of keyed widgets. allocate must run first and empties the list. add then
 * fills entries in order, and the other methods act only on the first count entries.
 */
package unnamed;

public class WidgetList {
	private WidgetEntry[] entries;
	private int count;

	/**
	 * Adding past the allocated count throws ArrayIndexOutOfBoundsException. Duplicate keys are
	 * stored too.
	 */
	public void add(int id, Widget widget) {
		this.entries[count].key = id;
		this.entries[count].widget = widget;
		this.count++;
	}

	public void render(Renderer r) {
		for (int i = 0; i < this.count; ++i) {
			this.entries[i].widget.draw(r);
		}
	}

	public void destroy() {
		for (int i = 0; i < this.count; ++i) {
			this.entries[i].widget.destroy();
		}
	}

	public void setVisible(boolean flag) {
		for (int i = 0; i < this.count; ++i) {
			this.entries[i].widget.setVisible(flag);
		}
	}

	public int size() {
		return this.count;
	}

	public void allocate(int count) {
		this.entries = new WidgetEntry[count];
		this.count = 0;
		for (int i = 0; i < this.entries.length; ++i) {
			this.entries[i] = new WidgetEntry(this);
		}
	}

	/**
	 * Indexes by position, not by key.
	 */
	public WidgetEntry getEntry(int id) {
		return this.entries[id];
	}

	/**
	 * A linear scan that returns the first widget with the key, or null.
	 */
	public Widget findWidget(int id) {
		for (int i = 0; i < this.count; ++i) {
			WidgetEntry entry = this.entries[i];
			if (entry.key == id) {
				return entry.widget;
			}
		}
		return null;
	}
}
