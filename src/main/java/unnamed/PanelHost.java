package unnamed;

/**
 * フィールド画面 (GameScreen2) の窓をまとめる入れ物。開いた窓 (メニュー、ダイアログ、触れている
 * チャット欄) が自分で取ったフォーカスだけを見て、フォーカスのない窓には渡さない。
 * フォーカスを持つ窓がなければ GameScreen2.shouldRun は偽になり、キーは歩行と HUD に行く。
 * キー入力 (GameScreen2.updateActive) はフォーカスを持つ窓に渡す。
 */
public class PanelHost extends Widget2 {

	@Override
	public Element2 focusChild() {
		for (int i = getComponentCount() - 1; i >= 0; --i) {
			Element2 child = getChild(i);
			if (child instanceof Listener ? ((Listener) child).hasOwnFocus() : child.hasFocus()) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void handleInput() {
		Element2 child = focusChild();
		if (child != null) {
			child.processInput();
		}
	}
}
