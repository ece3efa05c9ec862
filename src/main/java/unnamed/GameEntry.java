/*
 * Constructing an entry only calls GameThread.runGarbageCollection and keeps no state.
 */
package unnamed;

/**
 * ゲームへの入場。TitleScene.connect がタイトルの部品を捨てた直後に作る。
 * 捨てた部品の資源をフィールドの読み込み前に回収する。
 */
public class GameEntry {

	public GameEntry() {
		GameThread.runGarbageCollection();
	}
}
