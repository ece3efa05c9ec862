/*
 * Builds a mail form from two labelled fields, seeded with the recipient and name values, plus a
 * body area and a title item inside a BaseScreen. When these values are absent, the constructor
 * seeds SaveRecord's defaults. Form choices start a text request, open a picker or send; sending
 * copies the form into SaveRecord.defaultInstance and starts its flush. Send, text input and
 * picker all finish later, so paintContent polls them each frame and moves their results into the
 * fields, SaveRecord and result popups. Input to the form is held back while a text request is
 * active.
 */
package unnamed;

public class MailCreateWindow extends Widget2 implements ComponentListener{

	private BaseScreen formMenu;
	private String[][] labels;
	private TextPanel[] fields;
	private TextPanel titleLabel;
	private TextRequest inputDialog;

	private TextLabel bodyArea;

	private RecruitDialog pickerDialog;
	private Dialog2 progressPopup;
	private Dialog2 resultPopup;

	/**
	 * Item indices that formMenu sends as param: 0 opens the picker, 1 edits the name, 2 edits the
	 * body, and 3 sends.
	 */
	private final int CHOICE_FIRST = 0;
	private final int CHOICE_SECOND = 1;
	private final int CHOICE_THIRD = 2;

	/**
	 * Set when a flush starts and cleared by paintContent once SaveRecord has no pending task.
	 */
	private boolean pendingSend = false;

	/**
	 * Copied into SaveRecord on send; when messageSlot is above 0, the bag unit with uid messageId
	 * is put into that slot once the flush ends.
	 */
	private long messageId = 0;
	private int messageSlot = 0;

	/**
	 * When true, choosing item 0 does not open the picker.
	 */
	private boolean isReplyMode;

	/**
	 * Empty form that is not a reply; the main constructor then clears the stored key and sets the
	 * default name.
	 */
	public MailCreateWindow() {
		this(null, null, null, null, false);
	}

	public MailCreateWindow(String nameField, String units, String recipient, String timestamp, boolean isReply) {
		MailFrameRenderer frameRenderer = null;

		// Row 0 holds the labels and the default name, row 1 the send results, row 2 the picker
		// message, row 3 the validation messages and row 4 the progress text.
		labels = GraphicsUtil.readSplitFile("ui/txt/mail_create.txt", ResourceSource.getInstance());

		String[] headerLabels = new String[]{ labels[0][0], labels[0][1] };
		String[] fieldValues = new String[]{ recipient, nameField };

		frameRenderer = new MailFrameRenderer();

		TextPanel[] headerFields = new TextPanel[headerLabels.length];
		fields = new TextPanel[fieldValues.length];

		//Labels
		for (int i = 0; i < headerLabels.length; i++) {
			headerFields[i] = new TextPanel(null, headerLabels[i], null, 64);
			headerFields[i].setLayout(frameRenderer);
			// Labels step 18 apart and fields 20 apart; sideItemY below puts each label at its
			// field's y.
			headerFields[i].posY = i * 18;
			headerFields[i].posX = 0;
			headerFields[i].visible = false;
		}

		//Content
		for (int i = 0; i < fieldValues.length; i++) {
			// Fields take the panel width left after the label column and start right after it.
			fields[i] = new TextPanel(null, fieldValues[i], null, Theme.panelWidth - headerFields[0].width);
			fields[i].setLayout(frameRenderer);
			fields[i].posY = i * 20;
			fields[i].posX = headerFields[0].width;
			fields[i].focusable = true;
		}

		inputDialog = new TextRequest();

		bodyArea = new TextLabel("", fields[0].width + headerFields[0].width, 112);

		SolidBackground border = new SolidBackground();
		border.setInsets(4, 4, 12, 0);
		bodyArea.setLayout(border);

		bodyArea.setAlpha(63);
		bodyArea.forceOpaque = true;
		bodyArea.visible = true;
		bodyArea.lineSpacing = 8;
		// Set so that width minus both insets equals scaleToFont(36), which is how wide the text
		// column ends up.
		bodyArea.insetRight = bodyArea.width - bodyArea.insetLeft - GraphicsUtil.scaleToFont(36, Theme.defaultFont);
		// Body sits 2 below the last field, e.g. at 20 + 18 + 2 = 40 for a field at y 20 that is
		// 18 high.
		bodyArea.posY = fields[fieldValues.length - 1].posY + fields[fieldValues.length - 1].height + 2;

		titleLabel = new TextPanel(null, labels[0][2], null, 36);
		titleLabel.setLayout(frameRenderer);
		titleLabel.focusable = true;
		titleLabel.textGap = 0;

		int fontHeight = Theme.defaultFont.getHeight();

		TextLabel listItem = new TextLabel(labels[0][3], fontHeight * 12, fontHeight + 16);

		listItem.width = 96;
		listItem.insetTop = 8;

		CornerFrame itemIcon = new CornerFrame(28, 28);
		int formWidth = fields[0].width + headerFields[0].width;

		formMenu = new BaseScreen(new Object[] { listItem }, 10, itemIcon, formWidth, -1);

		//Props
		{
			add(formMenu);

			formMenu.addListener(this);
			formMenu.manualLayout = true;

			formMenu.sideItems = headerFields;

			formMenu.sideItemY = new int[headerFields.length];
			formMenu.sideItemX = new int[headerFields.length];

			for (int i = 0; i < headerFields.length; i++) {
				formMenu.sideItemY[i] = fields[i].posY;
				// Side labels are shifted left by the form's left inset.
				formMenu.sideItemX[i] = -formMenu.insetLeft;
			}

			formMenu.textOffsetY = -(listItem.getHeight() + 1);
			titleLabel.posX = (formWidth / 2) - (titleLabel.width / 2);
			bodyArea.width = formWidth;

			// Initial body text is cut to 288, the same limit used when the body is edited.
			if (units != null) {
				units = GraphicsUtil.truncateText(units, 288);
				bodyArea.setText(units);
			}

			formMenu.replaceItems(fields);
			formMenu.addItem(bodyArea);
			formMenu.addItem(titleLabel);
			formMenu.width = formWidth + 10;
			// One field height per field plus the body and 10 of padding; two 20-high fields and a
			// 112-high body give 162.
			formMenu.height = (fields[0].height * fieldValues.length) + bodyArea.height + 10;
			formMenu.setPosition(Theme.panelLeft, (Display2.getHeight() / 2) - (formMenu.getHeight() / 2));
			// The title's centre sits 14 below the form's bottom edge.
			titleLabel.posY = formMenu.posY + formMenu.height + 14 - titleLabel.height / 2;
			formMenu.setPadding(4, 4, 3, 0);
			formMenu.show();
		}

		// With no initial body the stored key is cleared.
		if (units == null) {
			SaveRecord.defaultInstance.lastKey = "";
		}

		// With no name the default name from labels[0][4] is stored.
		if (nameField == null) {
			SaveRecord.defaultInstance.pendingName = labels[0][4];
		}

		isReplyMode = isReply;
		// The form holds the focus; the window stays shown, as its paintContent polls the send,
		// the text input and the picker.
		sticky = true;
	}

	private Dialog2 createPopup(int type, int state, Object content) {
		return DialogFactory.createHostedDialog(type, state, content, this, this);
	}

	/**
	 * Makes a new popup only when none exists or the last one is hidden, so repeated sends do not
	 * stack them.
	 */
	private void showProgress() {
		if (progressPopup == null || progressPopup.isHidden()) {
			progressPopup = createPopup(0, 0, labels[4]);
			progressPopup.layoutLocked = true;
			progressPopup.indented = true;
		}
	}

	/**
	 * mode is the form item index and id is not read; nothing happens unless an item has focus,
	 * and no text request is restarted while one is active.
	 */
	private void handleMenuAction(int mode, int id) {
		if (formMenu.getFocusedIndex() >= 0) {
			if (mode == CHOICE_THIRD) {
				//Text request
				if (!inputDialog.active) {
					// Body input starts from the current text, with the same 288 limit as the
					// truncation.
					inputDialog.start(2, 288, bodyArea.getText(), null);
				}
			}
			else if (mode == CHOICE_SECOND) {
				if (!inputDialog.active) {
					inputDialog.start(2, 24, fields[1].text, null);
				}
			}
			else if (mode == CHOICE_FIRST && !isReplyMode) {
				//Picker
				pickerDialog = new RecruitDialog(this, 1, true);
				pickerDialog.allowEmpty = true;
			}
			else if (mode == 3) {

				// Sending needs a body that is non-empty after normalize and a recipient;
				// otherwise the body message is checked and shown before the recipient one.
				if (bodyArea.getText() != null && NameUtil.instance.normalize(bodyArea.getText()).length() > 0 && fields[0].text != null) {
					//Send mail
					SaveRecord.defaultInstance.slot = 0;
					SaveRecord.defaultInstance.lastKey = bodyArea.getText();

					// A blank name falls back to the default name; a null name leaves the stored
					// name as it was.
					if (fields[1].text != null) {
						if (NameUtil.instance.normalize(fields[1].text).length() > 0) {
							SaveRecord.defaultInstance.pendingName = fields[1].text;
						} else {
							SaveRecord.defaultInstance.pendingName = labels[0][4];
						}
					}

					SaveRecord.defaultInstance.pendingValue = messageId;
					SaveRecord.defaultInstance.flagBits = messageSlot;
					SaveRecord.defaultInstance.owner = Player.current.name;
					// The flush runs in the background; paintContent polls hasPendingTask() while
					// pendingSend is true and then shows the result.
					SaveRecord.defaultInstance.startFlush();

					showProgress();
					pendingSend = true;
				} else if (bodyArea.getText() == null || NameUtil.instance.normalize(bodyArea.getText()).length() <= 0) {
					//Show message
					resultPopup = createPopup(0, 0, labels[3][0]);
				} else if (fields[0].text == null) {
					resultPopup = createPopup(0, 0, labels[3][1]);
				}
			}
		}
	}

	/**
	 * Form event 1 carries the chosen item index in param, and event 5 from the form closes this
	 * window.
	 */
	@Override
	public void onChildEvent(Element2 component, int eventType, int param) {
		//Menu
		if (component == formMenu) {
			if (eventType == 1) {
				//Perform action
				handleMenuAction(param, eventType);
			}
		}
		//Result
		else if (component == resultPopup) {
			// callbackId 1: closing the popup closes the form too; 2: it closes the picker.
			if (resultPopup.callbackId == 1) {
				if (eventType == 5) {
					formMenu.close();
				}
			}
			else if (resultPopup.callbackId == 2) {
				if (eventType == 5) {
					pickerDialog.close();
				}
			}
		}

		//Close
		if (eventType == 5 && component == formMenu) {
			close();
		}
	}

	/**
	 * Polls once per frame; the three branches are exclusive, so a pending send is handled before
	 * any text or picker result.
	 */
	@Override
	protected void paintContent(Graphics g) {
		if (pendingSend) {
			if (!SaveRecord.defaultInstance.hasPendingTask()) {
				// The result popup appears only if the progress popup is still up, yet pendingSend
				// is cleared in either case.
				if (progressPopup != null) {
					if (!progressPopup.isHidden()) {
						progressPopup.close();
						//Show result
						if (SaveRecord.defaultInstance.resultCode == 0) {
							resultPopup = createPopup(0, 1, labels[1][0]);
						} else {
							resultPopup = createPopup(0, 1, labels[1][1]);
						}

						if (messageSlot > 0) {
							Unit unit = PlayerInventory.current.bag.findByUid(messageId);

							PlayerInventory.current.bag.setSlot(unit, messageSlot);
						}
					}
				}

				pendingSend = false;
			}
		}
		else if (inputDialog.active) {
			// The text is taken once done, and it is normalized and sanitized before it is cut.
			if (inputDialog.done) {
				String text = inputDialog.takeText();

				if (text != null) {
					text = NameUtil.instance.normalize(text);
					text = NameUtil.sanitize(text);

					// The selected item picks the target: 2 the body, 1 the name; a blank name
					// stores the default in SaveRecord but keeps the blank text in the field.
					if (formMenu.getSelectedIndex() == 2) {
						//Limit to bounds
						text = GraphicsUtil.truncateText(text, 288);

						bodyArea.setText(text);

						SaveRecord.defaultInstance.lastKey = text;
					}
					else if (formMenu.getSelectedIndex() == 1) {
						text = GraphicsUtil.truncateText(text, 24);

						if (NameUtil.instance.normalize(text).length() > 0) {
							SaveRecord.defaultInstance.pendingName = text;
							fields[1].text = text;
						} else {
							SaveRecord.defaultInstance.pendingName = labels[0][4];
							fields[1].text = text;
						}
					}
				}
			}
		}
		else if (pickerDialog != null) {
			// Read only while the picker is visible and has no parent: a non-zero id at level 0
			// fills the recipient and stores the id, and a level of 1 or more shows labels[2]
			// unless a result popup is already up.
			if (pickerDialog.visible && pickerDialog.parent == null) {
				if (pickerDialog.selectedId != 0 && pickerDialog.selectedLevel == 0) {
					fields[0].text = pickerDialog.selectedName;

					//Store the selected ID
					SaveRecord.defaultInstance.counter = pickerDialog.selectedId;

					pickerDialog.close();
				}
				else if (pickerDialog.selectedLevel >= 1) {
					if (resultPopup == null || resultPopup.isHidden()) {
						//Show message
						resultPopup = createPopup(0, 2, labels[2]);
					}
				}
			}
		}
	}

	/**
	 * Input goes to the form only while no text request is active.
	 */
	@Override
	public void processInput() {
		if (!inputDialog.active) {
			super.processInput();
		}
	}
}
