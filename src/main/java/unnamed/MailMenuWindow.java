/*
 * Shows a centred list whose item 0 opens a MailCreateWindow and whose items 1 and 2 start a
 * SaveRecord prefetch in mode 1 with slot 0 or 1. While the prefetch has a pending task, a
 * progress popup is shown. paintContent then closes that popup and opens a MailBoxScreen. Event 5
 * from the list and event 6 from any child are passed on to this window's listeners.
 */
package unnamed;

public class MailMenuWindow extends Widget2 implements ComponentListener {

	private ListPanel menuList;

	private Dialog2 progressPopup;
	private String[][] menuTexts;

	private MailCreateWindow createWindow;
	private MailBoxScreen resultWindow;

	private boolean pendingSend = false;

	public MailMenuWindow() {
		menuTexts = GraphicsUtil.readSplitFile("ui/txt/mail_menu.txt", ResourceSource.getInstance());

		menuList = new ListPanel(menuTexts[0], Theme.padding, null, menuTexts[1]);
		menuList.setPosition(Display2.getWidth() / 2 - menuList.width / 2, Display2.getHeight() / 2 - menuList.height / 2);
		menuList.setTitleOffsetX((Display2.getWidth() - Theme.panelWidth) / 2);
		menuList.addListener(this);

		add(menuList);

		menuList.show();
		// The list holds the focus; the window stays shown, as its paintContent polls the box load.
		sticky = true;
	}

	private Dialog2 createPopup(int type, int state, Object content) {
		return DialogFactory.createHostedDialog(type, state, content, this, this);
	}

	/**
	 * Reuses a progress popup that is still up, so repeated picks do not stack them.
	 */
	private void showProgress() {
		if (progressPopup == null || progressPopup.isHidden()) {
			progressPopup = createPopup(0, 0, menuTexts[2][0]);
			progressPopup.layoutLocked = true;
			progressPopup.indented = true;
		}
	}

	@Override
	public void onChildEvent(Element2 component, int eventType, int param) {
		if (component == menuList) {
			if (eventType == 1) {
				if (param == 0) {
					createWindow = new MailCreateWindow();
					add(createWindow);
					createWindow.show();
				}
				else if (param == 1) {
					// Items 1 and 2 differ only in the slot.
					SaveRecord.defaultInstance.mode = 1;
					SaveRecord.defaultInstance.slot = 0;
					SaveRecord.defaultInstance.startPrefetch();

					showProgress();
					pendingSend = true;
				}
				else if (param == 2) {
					SaveRecord.defaultInstance.mode = 1;
					SaveRecord.defaultInstance.slot = 1;
					SaveRecord.defaultInstance.startPrefetch();

					showProgress();
					pendingSend = true;
				}
			}
			else if (eventType == 5) {
				notifyListeners(5, 0);
			}
		}

		if (eventType == 6) {
			notifyListeners(6, 0);
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		super.paintContent(g);

		// The box screen opens once the task ends, whether or not the progress popup was still up.
		if (pendingSend) {
			if (!SaveRecord.defaultInstance.hasPendingTask()) {
				if (progressPopup != null) {
					if (!progressPopup.isHidden()) {
						progressPopup.close();
					}
				}

				resultWindow = new MailBoxScreen();
				add(resultWindow);
				resultWindow.show();

				pendingSend = false;
			}
		}
	}
}
