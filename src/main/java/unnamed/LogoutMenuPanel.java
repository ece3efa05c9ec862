package unnamed;

/**
 * Logout confirmation of the icon menu (MenuScreen2). Same text as row 5 of MailBaseMenu; choice 0
 * sends the logout request. What happens after it closes is up to the listener it is given.
 */
public class LogoutMenuPanel extends Dialog2 {

	public LogoutMenuPanel() {
		super(2);
		setLayout(DialogFactory.DEFAULT_STYLE);
		insetTop = 6;
		insetBottom = 6;
		setText(UiStringTable.getStrings(16)[4][0]);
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
