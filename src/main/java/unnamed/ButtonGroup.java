package unnamed;

import java.util.Vector;

/**
 * Row or column of buttons (web view buttons, arena setup bar). The group runs along its longer
 * side; each button gets an equal cell of the area left inside the margins and is centred in it,
 * with the padding kept clear around it. Buttons with a higher slot come first.
 */
public class ButtonGroup extends Widget {
	private final Vector buttons = new Vector();
	private final Vector slots = new Vector();
	private int marginLeft, marginRight, marginTop, marginBottom;
	private int padLeft, padRight, padTop, padBottom;
	private boolean touchable = true;

	public void add(Widget button, int slot) {
		int index = 0;
		while (index < slots.size() && ((Integer) slots.elementAt(index)).intValue() >= slot) {
			index++;
		}
		add(button, slot, index);
	}

	public void add(Widget button, int slot, int index) {
		buttons.insertElementAt(button, index);
		slots.insertElementAt(new Integer(slot), index);
		refresh();
	}

	public int size() {
		return buttons.size();
	}

	public Widget get(int index) {
		return (Widget) buttons.elementAt(index);
	}

	/** Like get, but null past the end. */
	public Widget getChild(int index) {
		return index < buttons.size() ? get(index) : null;
	}

	public void setMargins(int left, int right, int top, int bottom) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
		refresh();
	}

	public void setMargin(int left, int right, int top, int bottom) {
		setMargins(left, right, top, bottom);
	}

	public void setPadding(int left, int right, int top, int bottom) {
		padLeft = left;
		padRight = right;
		padTop = top;
		padBottom = bottom;
		refresh();
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setSize(float sx, float sy) {
		super.setSize(sx, sy);
		refresh();
	}

	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		refresh();
	}

	/** Places every button again from the group's position, size, margins and padding. */
	public void refresh() {
		int count = buttons.size();
		if (count == 0) {
			return;
		}
		Transform origin = getTransform();
		Vector2 size = getSize();
		boolean row = size.x >= size.y;
		float left = origin.x + marginLeft;
		float top = origin.y + marginTop;
		float innerWidth = size.x - marginLeft - marginRight;
		float innerHeight = size.y - marginTop - marginBottom;
		float cellWidth = row ? innerWidth / count : innerWidth;
		float cellHeight = row ? innerHeight : innerHeight / count;
		for (int i = 0; i < count; i++) {
			Widget button = get(i);
			float cellX = row ? left + cellWidth * i : left;
			float cellY = row ? top : top + cellHeight * i;
			Vector2 bs = button.getSize();
			float x = cellX + padLeft + (cellWidth - padLeft - padRight - bs.x) / 2;
			float y = cellY + padTop + (cellHeight - padTop - padBottom - bs.y) / 2;
			button.setPosition(x, y, origin.z);
		}
	}

	/** Passes the pointer to each visible button while the group takes touches. */
	public void onTouch(PointerSlot slot) {
		if (!touchable) {
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			Widget button = get(i);
			if (button.isVisible()) {
				button.handleInput(slot);
			}
		}
	}

	public void update() {
		for (int i = 0; i < buttons.size(); i++) {
			get(i).update();
		}
	}

	protected void render(Renderer r) {
		for (int i = 0; i < buttons.size(); i++) {
			get(i).draw(r);
		}
	}

	public void destroy() {
		for (int i = 0; i < buttons.size(); i++) {
			get(i).destroy();
		}
		buttons.removeAllElements();
		slots.removeAllElements();
	}
}
