/*
 * Builds touch buttons around an owner widget, keeps the list of shown ones and ticks them each
 * frame. createBinding makes hidden, non-focusable, owner-relative ShakeWidgets. showBars adds
 * them to the shown list without duplicates, hideBars and releaseBar drop them, and update ticks
 * only the listed buttons. Each button takes a two-image sprite pair from image group 21.
 */
package unnamed;

import java.util.Vector;

/**
 * 画面に出すタッチ操作の部品 (一覧の上下送りなどのボタン) を管理する。
 * 端末ごとの設定は GameThread.getSettings().createInputManager() が作る派生クラスが決め、
 * この基底はタッチ操作を持たない端末を表す (すべての可否が偽)。
 */
public class InputManager {
	public static InputManager instance = new InputManager();

	/** タッチ操作を使うか */
	public boolean touchEnabled;
	/** ポインタ (指) の位置を使うか */
	public boolean pointerEnabled;
	/** 窓にボタンを付けるか */
	public boolean enabled;
	public boolean mouseEnabled;
	public boolean swipeEnabled;
	public boolean pointerActive;
	public boolean touchControls;
	/** 戦闘画面の横に操作アイコンを出すか */
	public boolean showSideMenu;
	public boolean firstInputEnabled;
	public boolean secondInputEnabled;

	/** ボタンの絵 (通常と押下の二枚ずつ) を持つ画像群 */
	private static final int SPRITE_GROUP = 21;
	private static final int BUTTON_SIZE = 28;
	/** 出ているボタン。update() が毎フレーム押下を判定させる */
	private Vector shownBars = new Vector();

	public Bitmap2[] getSprite(int index) {
		UiImages.loadGroup(SPRITE_GROUP);
		Bitmap2[] group = UiImages.getGroup(SPRITE_GROUP);
		// Images at index*2 and index*2+1 form the normal and pressed pair; for example, index 1
		// gives group entries 2 and 3.
		return new Bitmap2[] { group[index * 2], group[index * 2 + 1] };
	}

	/**
	 * flags[i] が真の位置にボタンを作る。anchors[i] は owner からの相対位置 {x, y} で、
	 * null なら 0 は上、1 は下、2 と 3 は右下に並べる。
	 */
	public ShakeWidget[] createBinding(boolean[] flags, int[][] anchors, int style, Widget2 owner) {
		// The first pass counts set flags so the result array holds only the created buttons, in
		// flag order.
		int count = 0;
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				count++;
			}
		}
		ShakeWidget[] bars = new ShakeWidget[count];
		int n = 0;
		for (int i = 0; i < flags.length; i++) {
			if (!flags[i]) {
				continue;
			}
			// Even flag positions get sprite pair 0, odd ones pair 1.
			ShakeWidget bar = GameThread.getSettings().createShakeWidget(i, this.getSprite(i % 2));
			bar.relative = true;
			// タッチで押すボタンなので、持ち主の窓からフォーカスを取らない
			bar.focusable = false;
			int[] at = anchors != null && anchors[i] != null ? anchors[i] : this.defaultAnchor(i, owner);
			bar.setX(at[0]);
			bar.setY(at[1]);
			// Buttons start hidden; showBars starts showing them.
			bar.hide();
			bars[n++] = bar;
		}
		return bars;
	}

	private int[] defaultAnchor(int index, Widget2 owner) {
		int w = owner.getWidth();
		int h = owner.getHeight();
		switch (index) {
		case 0:
			return new int[] { 0, -BUTTON_SIZE - 2 };
		case 1:
			return new int[] { 0, h + 2 };
		case 2:
			// Right-aligned with a 2-pixel gap: for an owner 100 wide, slot 2 sits at x 42 and
			// slot 3 or any higher slot at x 72.
			return new int[] { w - BUTTON_SIZE * 2 - 2, h + 2 };
		default:
			return new int[] { w - BUTTON_SIZE, h + 2 };
		}
	}

	public void showBars(ShakeWidget[] bars) {
		for (int i = 0; bars != null && i < bars.length; i++) {
			bars[i].startShow();
			// The contains check keeps a button listed once even when it is shown repeatedly, so
			// update ticks it once per frame.
			if (!this.shownBars.contains(bars[i])) {
				this.shownBars.addElement(bars[i]);
			}
		}
	}

	public void hideBars(ShakeWidget[] bars) {
		for (int i = 0; bars != null && i < bars.length; i++) {
			bars[i].hide();
			this.shownBars.removeElement(bars[i]);
		}
	}

	public void releaseBar(ShakeWidget bar) {
		bar.close();
		this.shownBars.removeElement(bar);
	}

	/**
	 * 毎フレーム、PointerSlot を進めた後に呼ばれ、出ているボタンに押下を判定させる
	 * (押されたボタンが InputState にキーの bit を立てる)。
	 */
	public void update() {
		for (int i = 0; i < this.shownBars.size(); i++) {
			((ShakeWidget) this.shownBars.elementAt(i)).tick();
		}
	}
}
