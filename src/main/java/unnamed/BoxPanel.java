/*
 * Lays out a row or column of child elements. The constructor swaps raw strings for text labels,
 * marks the box focusable if any child is, and sizes it at once. relayout sizes each child and
 * sums the extents along the main axis, while paintContent places the children in order, applies
 * the cross-axis alignment and the box's alpha, and draws each one. Input and focus requests go to
 * the focusable children, and clearing focus reaches every element child. Items that are not
 * Element2 take no space and are never drawn.
 */
package unnamed;

/**
 * 要素を横 (orientation 0) または縦 (orientation 1) に並べる箱。
 * 文字列の要素は TextLabel に置き換えられる。spacing[i] は i 番目の要素の後ろに空ける幅で、
 * 負の値なら次の要素と重なる。alignment は直交方向の寄せ (0 左/上、1 中央、2 右/下)。
 */
public class BoxPanel extends Element2 {
	public Object[] items;
	private int[] spacing;
	private int orientation;
	private int alignment;

	public BoxPanel(Object[] items, int[] spacing) {
		this(items, spacing, 0, 0);
	}

	public BoxPanel(Object[] items, int[] spacing, int orientation, int alignment) {
		this.items = items;
		this.spacing = spacing;
		this.orientation = orientation;
		this.alignment = alignment;
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof String) {
				items[i] = new TextLabel((String) items[i]);
			}
			if (items[i] instanceof Element2 && ((Element2) items[i]).focusable) {
				this.focusable = true;
			}
		}
		this.visible = true;
		this.relayout();
	}

	public Object getObject(int index) {
		return this.items[index];
	}

	/**
	 * A null or short spacing array gives zero gaps for the rest; for example, spacing {4} with
	 * three items gives gaps of 4, 0 and 0.
	 */
	private int gapAfter(int index) {
		return this.spacing != null && index < this.spacing.length ? this.spacing[index] : 0;
	}

	/**
	 * 要素の大きさから箱の大きさを求める。縦並びなら幅は最も広い要素、高さは合計。
	 */
	@Override
	public void relayout() {
		super.relayout();
		int along = 0;
		int across = 0;
		for (int i = 0; i < this.items.length; i++) {
			if (!(this.items[i] instanceof Element2)) {
				continue;
			}
			Element2 item = (Element2) this.items[i];
			item.relayout();
			// For a row, width runs along the axis and height across it. For example, widths 30
			// and 20 with spacing {-5} give along = 30 - 5 + 20 = 45, so the second item overlaps
			// the first by 5. The gap after the last item is also counted.
			int a = this.orientation == 1 ? item.getHeight() : item.getWidth();
			int c = this.orientation == 1 ? item.getWidth() : item.getHeight();
			along += a + this.gapAfter(i);
			if (c > across) {
				across = c;
			}
		}
		if (this.orientation == 1) {
			this.width = across + this.insetLeft + this.insetRight;
			this.height = along + this.insetTop + this.insetBottom;
		} else {
			this.width = along + this.insetLeft + this.insetRight;
			this.height = across + this.insetTop + this.insetBottom;
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		if (this.layoutManager != null) {
			this.layoutManager.paintItem(this, g);
		}
		// Insets are subtracted here, so the children sit inside the padding that relayout added
		// to the width and height.
		int x = this.posX + this.insetLeft;
		int y = this.posY + this.insetTop;
		int innerW = this.width - this.insetLeft - this.insetRight;
		int innerH = this.height - this.insetTop - this.insetBottom;
		for (int i = 0; i < this.items.length; i++) {
			if (!(this.items[i] instanceof Element2)) {
				continue;
			}
			Element2 item = (Element2) this.items[i];
			if (this.orientation == 1) {
				item.posX = x + this.offset(innerW - item.getWidth());
				item.posY = y;
				// Positions are recomputed on every paint from the children's current sizes.
				y += item.getHeight() + this.gapAfter(i);
			} else {
				item.posX = x;
				item.posY = y + this.offset(innerH - item.getHeight());
				x += item.getWidth() + this.gapAfter(i);
			}
			// Each child takes the box's alpha every frame, so fading the box fades its contents.
			item.setAlpha(this.getAlpha());
			item.draw(g);
		}
	}

	/**
	 * With alignment 1 and 15 px of room, the offset is 7 because of integer division; any
	 * alignment other than 1 or 2 counts as 0.
	 */
	private int offset(int room) {
		if (this.alignment == 1) {
			return room / 2;
		} else if (this.alignment == 2) {
			return room;
		}
		return 0;
	}

	/**
	 * 入力は操作できる要素 (一覧など) へ渡す。
	 */
	@Override
	protected void handleInput() {
		// processInput is called on every focusable child, not just the first one.
		for (int i = 0; i < this.items.length; i++) {
			if (this.items[i] instanceof Element2 && ((Element2) this.items[i]).focusable) {
				((Element2) this.items[i]).processInput();
			}
		}
	}

	@Override
	public boolean requestFocus() {
		// Children are asked for focus only when the box itself accepted it.
		boolean focused = super.requestFocus();
		if (focused) {
			for (int i = 0; i < this.items.length; i++) {
				// a dialog asks for its message's focus each frame; an element that holds it is left
				// alone (a list's hold and opening would start again each time, and it took no key)
				if (this.items[i] instanceof Element2 && ((Element2) this.items[i]).focusable && !((Element2) this.items[i]).hasFocus()) {
					((Element2) this.items[i]).requestFocus();
				}
			}
		}
		return focused;
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
		for (int i = 0; i < this.items.length; i++) {
			// Clearing reaches every element child, whether it is focusable or not.
			if (this.items[i] instanceof Element2) {
				((Element2) this.items[i]).clearFocus();
			}
		}
	}
}
