/*
 * One shared instance holds the flag; enter sets it and exit clears it, without nesting.
 */
package unnamed;

/**
 * スクリプトが始めたミッションの間だけ立つ印。スクリプト命令 65 (ミッション開始) で入り、
 * スクリプトの終わりで出る。
 */
public class ModeSwitch {

	public static ModeSwitch instance = new ModeSwitch();

	/** ミッションの間は真 */
	public boolean active;

	public void enter() {
		active = true;
	}

	public void exit() {
		active = false;
	}
}
