/*
 * Keeps one shared instance holding the units recorded on entry, and hands two device queries on
 * to the running app and game objects.
 */
package unnamed;

/**
 * 端末の能力の問い合わせと、入場時に控えた装備 (slots 0-7 は通常装備、8 以降は予備装備) を持つ。
 */
public class Capabilities {
	public static Capabilities instance = new Capabilities();

	public Unit[] slots = new Unit[14];

	/**
	 * 端末側の機能 (音楽形式、粒子の描画など) が使えるか。
	 */
	public static boolean isSupported() {
		return GameApp2.instance.isSupported();
	}

	/**
	 * 旧式の操作体系の端末か。読み込み中の文言を切り替える。
	 */
	public static boolean isLegacyDevice() {
		return Game.instance.isLegacyMode();
	}

	/**
	 * Nulls every slot but keeps the array, so its length stays 14.
	 */
	public void reset() {
		for (int i = 0; i < this.slots.length; i++) {
			this.slots[i] = null;
		}
	}
}
