/*
 * Passes a button's update and release to one listener, so a screen can set the enabled state and
 * act on presses without subclassing.
 */
package unnamed;

/**
 * 文字付きボタンに通知先を持たせたもの。
 */
public class TextButton extends ButtonWidget {
	private ButtonListener listener;

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		this.setText2(text);
	}

	/**
	 * 通知先に状態 (押せるかどうか) を更新させる。
	 */
	public void update() {
		if (this.listener != null) {
			this.listener.onUpdate(this);
		}
	}

	/**
	 * ボタンの上で離されたら (結果 1) 通知する。
	 */
	@Override
	public int handleInput(PointerSlot slot) {
		int action = super.handleInput(slot);
		// A disabled button still returns 1 but notifies nothing.
		if (action == 1 && !this.isDisabled() && this.listener != null) {
			this.listener.onActivate(this);
		}
		return action;
	}
}
