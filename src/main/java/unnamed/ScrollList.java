/*
 * Maps a fixed pool of widgets laid out in a grid onto a longer item list, with widget i showing
 * item firstIndex + i. Sizing calls measure the cell, choose the pool size and call rebuild, which
 * recreates widgets only when that size changes and then places them all. Placement advances the
 * shared layoutSlot through getItemPosition, so finishLayout must reset it around each pass.
 * Selection and scroll changes end in refresh.
 */
package unnamed;

/**
 * 升目に並んだ部品を使い回して長い一覧を表示する。
 * 部品は createItem で作られ、表示範囲が動くたびに refresh で中身が詰め直される。
 * 列の数は setColumns、行の数は setRows か setButtonCount で決まり、決まっていなければ一覧の高さから決まる。
 * 升の大きさは setCellSize か、最初に作った部品の大きさ。
 */
public abstract class ScrollList extends Widget {
	/**
	 * Only the first getVisibleCount widgets are drawn or receive input.
	 */
	private Widget[] rows = new Widget[0];
	private int firstIndex = 0;
	/**
	 * This is an item index, not a cell index, so it stays valid when the list scrolls.
	 */
	private int selectedIndex = 0;
	/**
	 * Zero means not measured yet; measureCell checks only this field, so setCellSize with a
	 * positive height skips the probe.
	 */
	private float rowHeight = 0.0f;
	private float cellWidth = 0.0f;
	private int layoutSlot = 0;
	private int columns = 1;
	/**
	 * Zero or less means the row count is derived: from the height in setSize, or from the item
	 * count in refreshLayout.
	 */
	private int rowCount = 0;
	private float spacing = 0.0f;
	private float padding = 0.0f;
	private Widget border;
	private boolean enabled = true;

	protected abstract int getItemCount();

	/** 見えている部品に項目の中身を入れ直す */
	protected abstract void refresh();

	protected abstract Widget createItem();

	@Override
	public void destroy() {
		this.clearCells();
		super.destroy();
	}

	private void clearCells() {
		for (int i = 0; i < this.rows.length; i++) {
			this.rows[i].destroy();
		}
		this.rows = new Widget[0];
	}

	/** 升の大きさが決まっていなければ、部品を一つ作って測る */
	private void measureCell() {
		if (this.rowHeight <= 0.0f) {
			Widget probe = this.createItem();
			this.cellWidth = probe.getSize().x;
			this.rowHeight = probe.getSize().y;
			probe.destroy();
		}
	}

	/** 部品を count 個に作り直し、升目に並べる */
	private void rebuild(int count) {
		if (count != this.rows.length) {
			this.clearCells();
			// The slot is reset on both sides of creation, so positions taken while items are
			// created start at cell 0 and leave nothing behind.
			this.finishLayout();
			this.rows = new Widget[count];
			for (int i = 0; i < count; i++) {
				this.rows[i] = this.createItem();
			}
			this.finishLayout();
		}
		this.placeCells();
	}

	/**
	 * 大きさに合わせて部品を作り直す。行の数が決まっていなければ高さに入るだけの行になる。
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.measureCell();
		int lines = this.rowCount;
		if (lines <= 0) {
			// Spacing is added once because n rows have n - 1 gaps: height 200, padding 10,
			// spacing 4 and row 40 give (200 - 20 + 4) / 44 = 4 rows.
			lines = this.rowHeight > 0.0f ? (int) ((height - this.padding * 2.0f + this.spacing) / (this.rowHeight + this.spacing)) : 0;
		}
		this.rebuild(lines * this.columns);
	}

	/**
	 * This takes effect at the next setSize, setButtonCount or refreshLayout; nothing is rebuilt
	 * here.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setRows(int rows) {
		this.rowCount = rows;
	}

	public void setCellSize(float width, float height) {
		this.cellWidth = width;
		this.rowHeight = height;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setPadding(float padding) {
		this.padding = padding;
		this.placeCells();
	}

	/** 枠も毎フレーム更新する (枠の動きは枠が持つ) */
	@Override
	public void update() {
		if (this.border != null) {
			this.border.update();
		}
	}

	/** 升目の後ろに描く枠。升目の中央に置かれる */
	public void setBorder(Widget border) {
		this.border = border;
		this.placeCells();
	}

	/** false の間は入力を受けない */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** ボタンの数から行の数を決め (列の数で割って切り上げ)、部品を作り直す */
	public void setButtonCount(int count) {
		this.measureCell();
		// Seven buttons in 3 columns give 3 rows and 9 widgets; cells past getItemCount are not
		// drawn.
		this.rowCount = (count + this.columns - 1) / this.columns;
		this.rebuild(this.rowCount * this.columns);
	}

	/** 升目全体の大きさ (余白込み) */
	public Vector2 getContentSize() {
		int lines = (this.rows.length + this.columns - 1) / this.columns;
		return new Vector2(this.columns * this.cellWidth + Math.max(0, this.columns - 1) * this.spacing + this.padding * 2.0f,
				lines * this.rowHeight + Math.max(0, lines - 1) * this.spacing + this.padding * 2.0f);
	}

	/**
	 * 行の数が決まっていなければ項目一つに部品一つを用意し、全部の部品を升目に並べ直す。
	 */
	public void refreshLayout() {
		this.measureCell();
		int count = this.rows.length;
		// This only grows the pool, and only while the row count is unset.
		if (this.rowCount <= 0 && count < this.getItemCount()) {
			count = this.getItemCount();
		}
		this.rebuild(count);
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		this.placeCells();
	}

	private void placeCells() {
		this.finishLayout();
		for (int i = 0; i < this.rows.length; i++) {
			Transform at = this.getItemPosition();
			this.rows[i].setPosition(at.x, at.y, at.z);
		}
		this.finishLayout();
		if (this.border != null) {
			Vector2 size = this.getContentSize();
			Transform origin = this.getTransform();
			// The border is centred on the content: the transform origin plus half of
			// getContentSize.
			this.border.setPosition(origin.x + size.x * 0.5f, origin.y + size.y * 0.5f, origin.z);
		}
	}

	/**
	 * 選択を左右に dx、上下に dy 升動かす。端で止まり、見えなくなれば一覧を送る。
	 */
	public void moveCursor(int dx, int dy) {
		int count = this.getItemCount();
		if (count <= 0) {
			return;
		}
		// A negative selection counts as 0 and dy moves whole rows: with 3 columns, 4 plus one row
		// down is 7, clamped to the last item.
		int index = Math.max(0, Math.min(count - 1, Math.max(0, this.selectedIndex) + dx + dy * this.columns));
		if (index < this.firstIndex) {
			// Scroll up so the target's row comes first: index 7 with 3 columns scrolls to 6.
			this.setScroll(index - index % this.columns);
		} else if (index >= this.firstIndex + this.rows.length) {
			// Scroll down so the target's row is the last one shown: pool 6, columns 3 and index
			// 10 give 10 - 6 + 3 - 1 = 6, showing items 6 to 11.
			this.setScroll(index - this.rows.length + this.columns - index % this.columns);
		}
		if (index != this.selectedIndex) {
			this.selectedIndex = index;
			this.refresh();
			this.onHover();
		}
	}

	public int getFirstIndex() {
		return this.firstIndex;
	}

	/**
	 * 実際に中身のある行の数。項目が行より少なければ項目の数になる。
	 */
	public int getVisibleCount() {
		return Math.max(0, Math.min(this.rows.length, this.getItemCount() - this.firstIndex));
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.refresh();
	}

	/**
	 * 先頭に表示する項目を変える。範囲外は端に寄せる。
	 */
	public void setScroll(int index) {
		// With 10 items and 6 widgets the first shown item is at most 4, so setScroll(7) shows
		// items 4 to 9.
		int max = Math.max(0, this.getItemCount() - this.rows.length);
		this.firstIndex = Math.max(0, Math.min(index, max));
		this.refresh();
	}

	public Widget getChild(int index) {
		return this.rows[index];
	}

	/**
	 * 次の行の位置を返し、升の番号を一つ進める。一巡したら finishLayout で先頭に戻す。
	 */
	protected Transform getItemPosition() {
		Transform origin = this.getTransform();
		Transform at = new Transform(origin);
		// Slot 4 with 3 columns lands in column 1, row 1.
		at.x = origin.x + this.padding + (this.layoutSlot % this.columns) * (this.cellWidth + this.spacing);
		at.y = origin.y + this.padding + (this.layoutSlot / this.columns) * (this.rowHeight + this.spacing);
		this.layoutSlot++;
		return at;
	}

	protected void finishLayout() {
		this.layoutSlot = 0;
	}

	/** 行が押されたとき。真を返すと処理済み */
	public boolean onPress() {
		return false;
	}

	/** 押さえている行が変わったとき */
	public void onHover() {
	}

	@Override
	protected void render(Renderer r) {
		if (this.border != null) {
			this.border.draw(r);
		}
		int count = this.getVisibleCount();
		for (int i = 0; i < count; i++) {
			this.rows[i].draw(r);
		}
	}

	/**
	 * 行に入力を渡す。行の上で押すと選択が移り (onHover)、離すと onPress を呼ぶ。
	 */
	@Override
	public int handleInput(PointerSlot act) {
		int result = 0;
		if (!this.enabled) {
			return result;
		}
		int count = this.getVisibleCount();
		// Every visible widget gets the input, not just the first that reacts; the last non-zero
		// result is returned.
		for (int i = 0; i < count; i++) {
			int r = this.rows[i].handleInput(act);
			if (r == 0) {
				continue;
			}
			result = r;
			int index = this.firstIndex + i;
			if (index != this.selectedIndex) {
				this.selectedIndex = index;
				this.refresh();
				this.onHover();
			}
			if (r == 1) {
				this.onPress();
			}
		}
		return result;
	}
}
