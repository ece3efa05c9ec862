/*
 * Counts field frames by one per update; nothing here resets ticks.
 */
package unnamed;

/**
 * フィールドの拍。GameScreen2 が文字入力中でない毎フレームに進める。
 */
public class Ticker {

	public static Ticker instance = new Ticker();

	/** 文字入力中を除いて数えたフィールドのフレーム数 */
	public int ticks;

	public void update() {
		ticks++;
	}
}
