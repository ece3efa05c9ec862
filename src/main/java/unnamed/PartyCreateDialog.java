/*
 * Collects the settings for a new party, namely a name entered through a text request, two level
 * spinners, a slot spinner and four on/off flags, and submits them after a confirmation popup. In
 * onChildEvent, activating the first row opens text entry, and any other row builds a summary with
 * buildInfoPanel and shows it for confirmation. A yes answer either starts a request on the
 * dialog's own PendingStore or marks the dialog as waiting. paintContent polls the text entry and
 * that request each frame. On success it passes the packed settings to GameActions and sets status
 * to 1.
 */
package unnamed;

public class PartyCreateDialog extends Widget2 implements ComponentListener {
	private Dialog2 progressPopup;
	private Dialog2 confirmPopup;
	/**
	 * This is the request started on confirmation. It is non-null only while a save is in flight,
	 * and paintContent clears it once the result is read.
	 */
	private IntResult pendingSave;

	/**
	 * Set to 1 once the settings are stored; PartyMenu checks it when this dialog reports code 5.
	 */
	public int status = 0;
	/**
	 * Set when confirmation arrives while PendingStore.instance.enabled is true; paintContent then
	 * stores the settings without a request.
	 */
	private boolean waitingForSave = false;

	private String[][] menuText;
	private PendingStore party;
	private TextRequest keyboard;
	
	private TextLabel nameField;
	private OptionSelector minLevelSpinner;
	private OptionSelector maxLevelSpinner;
	private OptionSelector flagOne, flagTwo, flagThree, flagFour;
	private OptionSelector slotSpinner;
	private TextLabel headerLabel;
	private ListPanel mainWindow;
	
	public PartyCreateDialog() {
		addListener(this);
		menuText = GraphicsUtil.readSplitFile("ui/txt/party_menu.txt", ResourceSource.getInstance());
		party = new PendingStore();

		this.keyboard = new TextRequest();

		nameField = new TextLabel(null, GraphicsUtil.scaleToFont(32, Theme.defaultFont) + 8, 32);
		SolidBackground frameRenderer = new SolidBackground();
		frameRenderer.setInsets(4, 4, 4, 0);
		nameField.setLayout(frameRenderer);
		nameField.setAlpha(63);
		nameField.forceOpaque = true;
		nameField.focusable = true;
		
		this.minLevelSpinner = new OptionSelector(menuText[0][0], 20, 40, PlayerProgress.maxLevel, 1, PlayerProgress.maxLevel, 1, 0, 3);
		this.minLevelSpinner.showFocusBox = true;
		this.maxLevelSpinner = new OptionSelector(menuText[0][1], 20, 40, 1, 1, PlayerProgress.maxLevel, 1, 0, 3);
		this.maxLevelSpinner.showFocusBox = true;

		this.flagOne = new OptionSelector(menuText[0][2], 20, 40, new String[] {"OFF", "ON"}, 1, 0);
		this.flagOne.showFocusBox = true;
		this.flagTwo = new OptionSelector(menuText[0][3], 20, 40, new String[] {"OFF", "ON"}, 1, 0);
		this.flagTwo.showFocusBox = true;
		this.flagThree = new OptionSelector(menuText[0][4], 20, 40, new String[] {"OFF", "ON"}, 1, 0);
		this.flagThree.showFocusBox = true;
		this.flagFour = new OptionSelector(menuText[0][5], 20, 40, new String[] {"OFF", "ON"}, 1, 0);		
		this.flagFour.showFocusBox = true;
				
		// An empty store counts as one member, so 4 - slotCount is 3 with zero or one members, 2
		// with two, and 1 with three.
		int slotCount = PendingStore.instance.itemCount;
		if(slotCount == 0) {
			slotCount = 1;
		}
		this.slotSpinner = new OptionSelector(menuText[0][6], 20, 40, 4 - slotCount, 1, 4 - slotCount, 1, 0, 3);
		this.slotSpinner.showFocusBox = true;
		
		nameField.posX = 4;
		minLevelSpinner.posX = 24;
		maxLevelSpinner.posX = 24;
		flagOne.posX = 24;
		flagTwo.posX = 24;
		flagThree.posX = 24;
		flagFour.posX = 24;
		slotSpinner.posX = 24;

		nameField.posY = 18;
		minLevelSpinner.posY = 65;
		maxLevelSpinner.posY = 78;
		slotSpinner.posY = 91;
		flagOne.posY = 117;
		flagTwo.posY = 130;
		flagThree.posY = 143;
		flagFour.posY = 156;
		
		this.headerLabel = new TextLabel("", nameField.getWidth() + 8, 12);
		this.headerLabel.alignment = 96;
		
		Object[] items = new Object[]{this.headerLabel,
				new TextLabel(menuText[0][7]), new TextLabel(menuText[0][8]), new TextLabel(menuText[0][9])};
		BoxPanel headerRow = new BoxPanel(items, new int[] {4, 35, 38}, 1, 1);
		
		// This row order fixes the focused indices used in onChildEvent: index 0 is the name
		// field, and every other index opens the confirmation.
		mainWindow = new ListPanel(new Element2[]{nameField, minLevelSpinner, maxLevelSpinner, slotSpinner, flagOne, flagTwo, flagThree, flagFour});
		this.mainWindow.addListener(this);
		this.mainWindow.setLayout(new Decorator());
		this.mainWindow.setHeader(headerRow);
		this.mainWindow.titleMargin = -114;
		this.mainWindow.itemSpacing = 2;
		this.mainWindow.width = nameField.width + 16;
		this.mainWindow.height = nameField.height + 150;
		// Centres the form on the display.
		this.mainWindow.setPosition((Display2.getWidth() - this.mainWindow.getWidth()) / 2, (Display2.getHeight() - this.mainWindow.height) / 2);
		this.add(mainWindow);
		
		this.nameField.setText("");
		this.mainWindow.show();
		// The form holds the focus; the dialog stays shown, as its paintContent polls the save and
		// the text input.
		sticky = true;
	}
	
	private Dialog2 createPopup(int type, int popupType, Object content) {
		return DialogFactory.createHostedDialog(type, popupType, content, this, this);
	}
	
	/**
	 * Builds the read-only summary shown in the confirmation popup: a title, a separator, the
	 * comment and level/limit lines, the flags that are on, and a closing separator. Flag labels
	 * are collected in flag order and the slot line is appended after them. For example, flagTwo
	 * and flagFour on gives three lines: menuText[0][3], menuText[0][5], then menuText[1][slot +
	 * 6].
	 */
	public static BoxPanel buildInfoPanel(String comment, int maxLvl, int minLvl, int limit, int flagOne, int flagTwo, int flagThree, int flagFour, int slot) {
		String[] flagStrings = new String[] {"", "", "", ""};
		int labelCount = 0;
		String[][] menuText = GraphicsUtil.readSplitFile("ui/txt/party_menu.txt", ResourceSource.getInstance());
		
		if(flagOne == 1) {
			flagStrings[labelCount++] = menuText[0][2];
		}
		if(flagTwo == 1) {
			flagStrings[labelCount++] = menuText[0][3];
		}
		if(flagThree == 1) {
			flagStrings[labelCount++] = menuText[0][4];
		}
		if(flagFour == 1) {
			flagStrings[labelCount++] = menuText[0][5];
		}
		String[] flagLabels = new String[labelCount + 1];
		for(int i=0;i<labelCount;i++) {
			flagLabels[i] = flagStrings[i];
		}
		flagLabels[labelCount] = menuText[1][slot + 6];
		
		// the comment is wrapped and shown on at most two lines
		String[] commentLines = GraphicsUtil.wrapTextDefault(comment, 192);
		String[] commentSlots = new String[] {"", ""};
		// A comment that wraps to more than two lines is logged, and the extra lines are dropped
		// because only two slots exist.
		if(commentSlots.length < commentLines.length) {
			GameThread.logMessage("party_comment:" + comment);
		}
		int lineCount = Math.min(commentLines.length, commentSlots.length);
		for(int i=0;i<lineCount;i++) {
			commentSlots[i] = commentLines[i];
		}

		String[] commentLabels = new String[] {
			menuText[1][0],
			commentSlots[0], commentSlots[1],
			menuText[1][1] + "　" + maxLvl + Theme.separatorChar + minLvl,
			menuText[1][2] + "　" + limit + menuText[1][3],
			menuText[1][4] + "　　"};
		TextLabel commentLabel = new TextLabel(commentLabels);
		commentLabel.alignment = 96;
		
		TextLabel flagLabelPanel = new TextLabel(flagLabels);
		flagLabelPanel.alignment = 96;
		
		// The same separator object is placed twice in the panel.
		LinkLine separator = new LinkLine(0, 0, 160, 0, Theme.colorGrey, 1);

		Object[] items = new Object[]{
			menuText[1][5],
			separator,
			commentLabel,
			flagLabelPanel,
			separator
			};
		
		return new BoxPanel(items, new int[]{3,5,0,3,5}, 1, 1);
	}
	
	private void showSavingPopup() {
		 // A new progress popup is created only when none exists or the previous one was hidden,
		 // so repeated calls do not stack popups.
		 if(this.progressPopup == null || this.progressPopup.isHidden()) {
			 this.progressPopup = this.createPopup(0, 0, MessageUtils.getText(403));
			 this.progressPopup.layoutLocked = true;
			 this.progressPopup.sticky = true;
		 }
	}
	
	@Override
	public void onChildEvent(Element2 element, int code, int data) {
		if(element == mainWindow) {
			if(code == 1) {
				if(this.mainWindow.getFocusedIndex() >= 0) {
					if(this.mainWindow.getFocusedIndex() == 0) {
						// Starts text entry. paintContent picks up the result, and processInput
						// stops passing input to the form while it is active.
						keyboard.startDefault(2, 64);
					}else {
						// The slot spinner's value goes in as the limit and slot is always 0, so
						// the summary's last flag line is menuText[1][6].
						this.confirmPopup = this.createPopup(2, 0, PartyCreateDialog.buildInfoPanel(
						nameField.getText(),
						maxLevelSpinner.getIntValue(),
						minLevelSpinner.getIntValue(),
						slotSpinner.getIntValue(),
						flagOne.getIndex(),
						flagTwo.getIndex(),
						flagThree.getIndex(),
						flagFour.getIndex(), 0));
						// The form is hidden, not closed, while the confirmation popup is up.
						this.mainWindow.hide();
					}
				}
				this.notifyListeners(1, 0);
			}else if(code == 2) {
				Object selected = this.mainWindow.getFocusedItem();
				// When a level spinner is the focused item on a change, its bound is refreshed
				// from the other spinner. minLevelSpinner takes min from maxLevelSpinner's value,
				// and maxLevelSpinner takes max from minLevelSpinner's value.
				if(selected == this.minLevelSpinner) {
					this.minLevelSpinner.min = this.maxLevelSpinner.getIntValue();
				}
				if(selected == this.maxLevelSpinner) {
					this.maxLevelSpinner.max = this.minLevelSpinner.getIntValue();
				}
				// at least one of the four flags has to stay on
				if(selected == this.flagOne) {
					// When the other three flags are all 0, the focused flag's minimum becomes 1,
					// e.g. flags 1,0,0,0 with flagOne focused. Otherwise the minimum is 0 and the
					// flag may be turned back off.
					if(flagTwo.getIntValue() != 0 || flagThree.getIntValue() != 0 || flagFour.getIntValue() != 0) {
						this.flagOne.min = 0;
					}else {						
						this.flagOne.min = 1;
					}
				}
				if(selected == this.flagTwo) {
					if(flagOne.getIntValue() != 0 || flagThree.getIntValue() != 0 || flagFour.getIntValue() != 0) {
						this.flagTwo.min = 0;
					}else {						
						this.flagTwo.min = 1;
					}
				}
				if(selected == this.flagThree) {
					if(flagOne.getIntValue() != 0 || flagTwo.getIntValue() != 0 || flagFour.getIntValue() != 0) {
						this.flagThree.min = 0;
					}else {						
						this.flagThree.min = 1;
					}
				}
				if(selected == this.flagFour) {
					if(flagOne.getIntValue() != 0 || flagTwo.getIntValue() != 0 || flagThree.getIntValue() != 0) {
						this.flagFour.min = 0;
					}else {						
						this.flagFour.min = 1;
					}
				}
			}else if(code == 5) {
				this.close();
			}
		}else if(element == this.confirmPopup) {
			// callbackId 0 marks a confirmation not yet acted on. Setting it to 2 after the
			// request starts keeps a repeated event from starting a second request.
			if(this.confirmPopup.callbackId == 0 && this.confirmPopup.getSelectedIndex() == 0) {
				if(!PendingStore.instance.enabled) {
					this.showSavingPopup();
					// Cancels any running task of DataSender.instance before the request starts.
					DataSender.instance.cancelTask();
					pendingSave = party.createRequest();
					confirmPopup.callbackId = 2;
				}else {
					this.waitingForSave = true;
				}
			}
		}
	}
	
	@Override
	protected void layoutChildren() {
	}

	public void showErrorMessage(int error, String[] message, int value) {	
		// A supplied message is shown as given; when DebugFlags.showFieldInfo is set, ":" and the
		// value are appended to its last line, changing the array in place. Without a message,
		// codes 201 and 202 get their own texts and any other code gets a general one.
		if(message != null) {
			if(DebugFlags.showFieldInfo) {
				message[message.length - 1] = message[message.length - 1] + ":" + value;
			}
		}else {
			if(error == 201) {
				message = new String[]{MessageUtils.getText(404)};
			}else if(error == 202) {
				message = new String[]{MessageUtils.getText(405)};
			}else {
				message = new String[]{MessageUtils.getText(406)};
			}
		}
		this.createPopup(0, 2, message);
	}

	@Override
	protected void paintContent(Graphics g) {
		long flags;
		
		// The text entry result is read once entry is done. It is censored, normalized and cut to
		// 64 before reaching the name field, and a null result leaves the field unchanged.
		if(this.keyboard.active && this.keyboard.done) {
			String text = this.keyboard.takeText();
			if(text != null) {
				text = NameUtil.instance.censor(text);
				text = NameUtil.instance.normalize(text);				
				String trimmed = GraphicsUtil.truncateText(text, 64);
				this.nameField.setText(trimmed);
			}
		}

		// Result 0 means success. Codes 201 and 202 get the built-in messages, and any other code
		// is shown with text 402.
		if(this.pendingSave != null && pendingSave.isDone()) {
			int result = this.pendingSave.value();
			// Cleared before the result is handled, so the next frame does not process the same
			// result again.
			this.pendingSave = null;
			this.progressPopup.close();
			
			if(result == 0) {
				// the four flags are packed into a bit mask
				flags = flagOne.getIndex() | flagTwo.getIndex() << 1 | flagThree.getIndex() << 2 | flagFour.getIndex() << 3;
				GameActions.setAttackInfo(2, maxLevelSpinner.getIntValue(), minLevelSpinner.getIntValue(), flags, slotSpinner.getIntValue(), nameField.getText());
				this.mainWindow.close();
				this.confirmPopup.callbackId = 1;
				this.status = 1;
				// After a request, tempLevel is extraGroup + 1; on the waiting path below, it is
				// itemCount + extraGroup instead.
				PlayerProgress.instance.tempLevel = PlayerProgress.instance.extraGroup + 1;
			}else if(result == 201) {
				showErrorMessage(result, null, result);
			}else if(result == 202) {
				showErrorMessage(result, null, result);
			}else {
				showErrorMessage(result, new String[]{MessageUtils.getText(402)}, result);
			}
		}else if(PendingStore.instance.enabled && this.waitingForSave) {
			flags = flagOne.getIndex() | flagTwo.getIndex() << 1 | flagThree.getIndex() << 2 | flagFour.getIndex() << 3;
			GameActions.setAttackInfo(2, maxLevelSpinner.getIntValue(), minLevelSpinner.getIntValue(), flags, slotSpinner.getIntValue(), nameField.getText());
			this.mainWindow.close();
			this.confirmPopup.callbackId = 1;
			this.status = 1;
			this.waitingForSave = false;
			PlayerProgress.instance.tempLevel = PendingStore.instance.itemCount + PlayerProgress.instance.extraGroup;
		}
	}
	
	@Override
	public void processInput() {
		// While the keyboard is active, input is not passed on, so keys do not reach the form.
		if(!this.keyboard.active) {
			super.processInput();
		}
	}
}
