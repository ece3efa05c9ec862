/*
 * Keeps a second list of widgets, each stored with an int key, on top of a base list panel. On
 * each input pass it offers pointer slot 0 to the visible widgets first and falls back to the base
 * list only if none of them claims it. When a widget returns 1 it becomes pending; later passes
 * poll only that widget until its result drops below 100. Then listeners get event 1 with the
 * widget's key, and holdCounter is set to 3.
 */
package unnamed;

public class SelectableListMenu extends ListPanel {
	private WidgetList entries = new WidgetList();
	private int pendingIndex;

	public SelectableListMenu(int i, int i2, BaseDecorator decorator, int i3) {
		super(i, i2, decorator, i3);
		this.entries.allocate(10);
		// -1 means no widget is waiting to fire; processInput arms it with an index into entries.
		this.pendingIndex = -1;
	}

	@Override
	public void processInput() {
		WidgetEntry entry;
		if (consumeHold() || !this.inputEnabled) {
			return;
		}
		PointerSlot[] slots = PointerSlot.initSlots();
		for (int i = 0; i < 1; i++) {
			PointerSlot pointerSlot = slots[i];
			// A pressed entry fires once the pointer leaves its pressed state.
			if (this.pendingIndex != -1) {
				WidgetEntry pending = this.entries.getEntry(this.pendingIndex);
				// While a widget is pending, every call returns after polling it, so neither the
				// other widgets nor the base list receive input.
				if (pending.widget.handleInput(pointerSlot) < 100) {
					notifyListeners(1, pending.key);
					this.holdCounter = 3;
					this.pendingIndex = -1;
				}
				return;
			}
			int i2 = 0;
			while (true) {
				if (i2 < this.entries.size()) {
					entry = this.entries.getEntry(i2);
					if (entry.widget.isVisible()) {
						int result = entry.widget.handleInput(pointerSlot);
						// Any nonzero result consumes the pointer for this pass, but only result 1
						// arms the pending fire.
						if (result != 0) {
							if (result == 1) {
								this.pendingIndex = i2;
							}
							return;
						}
					}
					i2++;
				} else {
					super.processInput();
					return;
				}
			}
		}
	}

	@Override
	protected void relayoutChildren() {
		// Entries are torn down before the base relayout runs.
		this.entries.destroy();
		super.relayoutChildren();
	}

	public void addEntry(Widget widget, int i) {
		this.entries.add(i, widget);
	}

	@Override
	public void draw(Graphics graphics) {
		// Entries are drawn and faded whether or not the base panel draws.
		if (!PlatformConfig.isSupported2()) {
			super.draw(graphics);
		}
		int fadeAlpha = scaleByPhase(255);
		for (int i = 0; i < this.entries.size(); i++) {
			WidgetEntry entry = this.entries.getEntry(i);
			entry.widget.setAlpha(fadeAlpha);
			entry.widget.draw(graphics);
		}
	}

	public Widget getEntry(int i) {
		return this.entries.findWidget(i);
	}
}
