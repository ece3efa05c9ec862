package unnamed;

/**
 * アイコンメニュー(MenuScreen2)のログアウト確認。MailBaseMenu の 5 行目と同じ文言で、はい(0)を選ぶと
 * ログアウト要求を出す。閉じた後の処理は setListener で渡されたリスナーが受け持つ。
 */
public class LogoutMenuPanel extends Dialog2 implements ComponentListener {

	public LogoutMenuPanel() {
		super(2);
		setStyle(DialogFactory.DEFAULT_STYLE);
		insetTop = 6;
		insetBottom = 6;
		setText(UiStringTable.getStrings(16)[4][0]);
		addListener(this);
	}

	@Override
	public void onChildEvent(Element2 from, int type, int value) {
		super.onChildEvent(from, type, value);
		if (from == this && type == 1 && getSelectedIndex() == 0) {
			GameThread.instance.onResume();
			ServerRequests.logout();
			SaveStore.instance.play("se_submit1");
		}
	}
}
