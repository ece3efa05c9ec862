/*
 * Extends MailBaseMenu with its own first, choice and detail panels and sets filters on the icon
 * sheet after each init. When loginParams is non-empty, it appends a third choice item. Selecting
 * that item hands the login fields to the application and puts the choice panel into waiting.
 */
package unnamed;

public class MailSpecialMenu extends MailBaseMenu {
	public MailSpecialMenu(GameThread owner, GameScreen2 host) {
		super(owner, host);

		// Both arrays are copied one larger, since the base constructor sized them for two;
		// handleChoice finds the new item by texts[2][2].
		if (!ServerRequests.loginParams.equals("")) {
			TextLabel[] newFields = new TextLabel[itemFields.length + 1];
			System.arraycopy(itemFields, 0, newFields, 0, itemFields.length);
			newFields[itemFields.length] = new TextLabel(texts[2][2]);
			itemFields = newFields;

			String[] newLabels = new String[itemLabels.length + 1];
			System.arraycopy(itemLabels, 0, newLabels, 0, itemLabels.length);
			newLabels[itemLabels.length] = texts[3][2];
			itemLabels = newLabels;
		}
	}

	private void sendMailRequest() {
		GameThread.instance.onResume();

		SaveStore.instance.play("se_submit1");
		// The query ends with the key followed by 1 or 0 for the enabled flag.
		String faQuery = ServerRequests.gameFilterParam;
		if (ServerRequests.enabled) {
			faQuery += ServerRequests.faQueryKey + "1";
		} else {
			faQuery += ServerRequests.faQueryKey + "0";
		}

		Application2.getInstance().setNames(14,
				new String[]{ ServerRequests.loginParams + faQuery, ServerRequests.loginParams, ServerRequests.sessionCookie, ServerRequests.userId});

		// enabled is cleared only after it went into the query; the cast below holds since
		// createChoicePanel here returns a StatefulScreen.
		ServerRequests.enabled = false;
		((StatefulScreen)choicePanel).startWaiting();
	}

	@Override
	public MainMenu createPanel(GameThread owner, CornerFrame border, Drawable3 icon) {
		return new ExtendedMainMenu(owner, border, icon);
	}

	@Override
	protected ListPanel createChoicePanel() {
		return new StatefulScreen();
	}

	@Override
	protected OptionsDialog createDetailPanel(Drawable3 iconSheet) {
		MouseOptionsDialog panel = new MouseOptionsDialog();
		panel.open(iconSheet, GameThread.instance.getGameLoadContext().getSettings());

		return panel;
	}

	@Override
	protected void init() {
		super.init();

		// Runs after super.init, so each newly loaded sheet gets the filters on every show.
		this.iconSheet.setFilters(0, 1);
	}

	@Override
	protected void handleChoice(int choice) {
		if (itemFields[choice].getText().equals(texts[2][2])) {
			sendMailRequest();
		} else {
			super.handleChoice(choice);
		}
	}
}
