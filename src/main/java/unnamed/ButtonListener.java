package unnamed;

/**
 * TextButton の通知先。onUpdate は毎フレーム、onActivate は押して離したときに呼ばれる。
 */
abstract class ButtonListener {
	public void onActivate(TextButton source) {
	}

	public void onUpdate(TextButton source) {
	}
}
