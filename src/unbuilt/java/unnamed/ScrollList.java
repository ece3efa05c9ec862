package unnamed;

/**
 * 縦に並んだ行の部品を使い回して長い一覧を表示する。
 * 行の部品は createItem で作られ、表示範囲が動くたびに refresh で中身が詰め直される。
 * 行の高さは最初に作った行の高さで、見える行数は一覧の高さから決まる。
 */
public abstract class ScrollList extends Widget {
	private Widget[] rows = new Widget[0];
	private int firstIndex = 0;
	private int selectedIndex = -1;
	private float rowHeight = 0.0f;
	private int layoutSlot = 0;

	protected abstract int getItemCount();

	/** 見えている行に項目の中身を入れ直す */
	protected abstract void refresh();

	protected abstract Widget createItem();

	@Override
	public void destroy() {
		for (int i = 0; i < this.rows.length; i++) {
			this.rows[i].destroy();
		}
		this.rows = new Widget[0];
		super.destroy();
	}

	/**
	 * 大きさに合わせて行の部品を作り直す。
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (this.rowHeight <= 0.0f) {
			Widget probe = this.createItem();
			this.rowHeight = probe.getSize().y;
			probe.destroy();
		}
		int count = this.rowHeight > 0.0f ? (int) (height / this.rowHeight) : 0;
		if (count != this.rows.length) {
			this.destroy();
			this.finishLayout();
			this.rows = new Widget[count];
			for (int i = 0; i < count; i++) {
				this.rows[i] = this.createItem();
			}
			this.finishLayout();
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
		int max = Math.max(0, this.getItemCount() - this.rows.length);
		this.firstIndex = Math.max(0, Math.min(index, max));
		this.refresh();
	}

	public Widget getChild(int index) {
		return this.rows[index];
	}

	/**
	 * 次の行の位置を返し、行の番号を一つ進める。一巡したら finishLayout で先頭に戻す。
	 */
	protected Transform getItemPosition() {
		Transform origin = this.getTransform();
		Transform at = new Transform(origin);
		at.y = origin.y + this.layoutSlot * this.rowHeight;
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
		int count = this.getVisibleCount();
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
