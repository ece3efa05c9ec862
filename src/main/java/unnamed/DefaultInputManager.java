/*
 * Input setup for touch devices: the constructor switches on five input flags it inherits from
 * InputManager.
 */
package unnamed;

/**
 * タッチ画面の端末用。指での操作と窓のボタンを使う。
 */
public class DefaultInputManager extends InputManager {
	public DefaultInputManager() {
		this.touchEnabled = true;
		this.pointerEnabled = true;
		this.enabled = true;
		this.touchControls = true;
		this.pointerActive = true;
	}
}
