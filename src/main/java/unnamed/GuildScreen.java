/*
 * Runs the guild menu: a help list of guild options, two info buttons that slide in beside it, a
 * popup with an amount spinner, and confirm and result dialogs. Picking a list row checks leader
 * status, remaining raidFlags and the per-option level caps read from game.ini, then opens either
 * the amount popup or an item-use confirmation. Accepting a confirmation sends requestRaidJoin and
 * keeps its IntResult in pendingRequest, which processInput polls each frame; when the result
 * arrives it swaps the waiting dialog for a message and calls refreshInfo. The steps share the
 * list selection, the spinner value and the open dialogs.
 */
package unnamed;

public class GuildScreen extends Widget2 implements ComponentListener
{
	private HelpListMenu infoList;
	// maps each list row to its guild option id
	private int[] optionIndexes;
	private TextLabel primaryButton;
	private TextLabel secondaryButton;
	private Dialog2 confirmDialog;
	private Dialog2 resultDialog;
	private IntResult pendingRequest;
	/**
	 * Caps for option ids 0 to 4, read from game.ini in the constructor; a key that is absent or
	 * fails to load leaves its cap at 0.
	 */
	private int[] levelCaps = new int[5];
	private String[][] texts;
	private boolean isLeader;
	private OptionSelector amountSpinner;
	private ListPanel popupDialog;
	
	public GuildScreen()
	{
		GameThread.runGarbageCollection();
		texts = GraphicsUtil.readSplitFile("ui/txt/gf_menu.txt", ResourceSource.getInstance());
		initInfoList();
		MailFrameRenderer renderer = new MailFrameRenderer();
		renderer.setInsets(3, 2, 8, 8);
		primaryButton = new TextLabel(texts[0]);
		primaryButton.setLayout(renderer);
		primaryButton.width = 190;
		primaryButton.height = 32;
		// Starts one full width off the left edge; paintContent moves it on every frame while the
		// list is visible.
		primaryButton.posX = -primaryButton.width;
		primaryButton.posY = infoList.posY - 36;
		secondaryButton = new TextLabel(texts[1]);
		secondaryButton.alignment = 4;
		secondaryButton.width = primaryButton.width;
		secondaryButton.height = primaryButton.height;
		secondaryButton.posX = primaryButton.posX;
		secondaryButton.posY = primaryButton.posY;
		// The secondary button shares the primary's size and position, and takes the inset
		// settings of the primary's renderer.
		primaryButton.getLayout().applyInsets(secondaryButton);
		// Leader status is computed once here, so it is not re-read while the screen stays open.
		isLeader = Player.current.hudIndex == PlayerProgress.instance.xpRate;
		amountSpinner = new OptionSelector("", 0, 40, 1, 1, RaidData.instance.raidFlags, 1, 0, 4);
		amountSpinner.posY = 80;
		amountSpinner.addListener(this);
		popupDialog = new ListPanel(new Object[] { amountSpinner }, DialogFactory.DEFAULT_STYLE);
		popupDialog.manualLayout = true;
		popupDialog.width = 220;
		popupDialog.height = 100;
		popupDialog.setPadding(4, 4, 3, 0);
		popupDialog.setPosition((Display2.getWidth() - popupDialog.width) / 2, (Display2.getHeight() - popupDialog.height) / 2);
		popupDialog.bind(new boolean[] { false, false, true, true });
		popupDialog.addListener(this);
		add(popupDialog);
		TextLabel footer = new TextLabel(texts[23]);
		footer.width = popupDialog.width;
		footer.height = 35;
		footer.alignment = 96;
		TextLabel sideLabel1 = new TextLabel(texts[29][0], popupDialog.width, 12);
		sideLabel1.alignment = 96;
		TextLabel sideLabel2 = new TextLabel(texts[30][0], popupDialog.width, 12);
		sideLabel2.alignment = 96;
		// The order matters: onChildEvent rewrites entries 0, 1 and 2 by index before each popup,
		// and entry 3 stays the fixed footer.
		popupDialog.sideItems = new Element2[] { sideLabel1, sideLabel2, new TextLabel(texts[24][0], popupDialog.width, 12), footer };
		popupDialog.sideItemX = new int[] { -popupDialog.insetLeft, -popupDialog.insetLeft, 0, -popupDialog.insetLeft };
		popupDialog.sideItemY = new int[] { 40, 55, amountSpinner.posY, 4 };
		// Any exception stops the reads, so the caps not yet read keep 0.
		try
		{
			PropertyMap config = new PropertyMap(ResourceSource.instance, "game/game.ini");
			levelCaps[0] = config.getInt("guild_buff_lv_cap", levelCaps[0]);
			levelCaps[1] = config.getInt("guild_shop_lv_cap", levelCaps[1]);
			levelCaps[2] = config.getInt("guild_recipe_lv_cap", levelCaps[2]);
			levelCaps[3] = config.getInt("guild_quest_lv_cap", levelCaps[3]);
			levelCaps[4] = config.getInt("guild_bonus_lv_cap", levelCaps[4]);
		}
		catch (Exception e)
		{
		}
	}

	private void initInfoList()
	{
		// Arrays are sized for seven rows, but only `count` rows are used: three fixed rows, an
		// optional debug row for id 4, then ids 5 and 6, which gives five or six. Id 3 never gets
		// a row. Entries of optionIndexes past `count` stay 0.
		int[] indexes = new int[7];
		// each row holds a label (String) and its help lines (String[])
		Object[][] rows = new Object[7][2];
		int count = 0;
		indexes[count] = 0;
		rows[count][0] = texts[33][0];
		rows[count++][1] = texts[3];
		indexes[count] = 1;
		rows[count][0] = texts[33][1];
		rows[count++][1] = texts[4];
		indexes[count] = 2;
		rows[count][0] = texts[33][2];
		rows[count++][1] = texts[5];
		if (DebugFlags.showFieldInfo)
		{
			indexes[count] = 4;
			rows[count][0] = texts[33][4];
			rows[count++][1] = texts[34];
		}
		indexes[count] = 5;
		rows[count][0] = texts[31][0];
		rows[count++][1] = texts[22];
		indexes[count] = 6;
		rows[count][0] = texts[31][1];
		rows[count++][1] = texts[7];
		// Row position maps to option id: ids below 5 are level upgrades that index raidStats and
		// levelCaps, id 5 is the item request, and id 6 has no branch in onChildEvent.
		optionIndexes = indexes;
		String[] labels = new String[count];
		String[][] subItems = new String[count][];
		for (int i = 0; i < count; i++)
		{
			labels[i] = (String) rows[i][0];
			subItems[i] = (String[]) rows[i][1];
		}
		infoList = new HelpListMenu(labels, subItems, "gf_info.txt", this, this);
		infoList.setY((Display2.getHeight() - 240) / 2 + 64);
		infoList.bind(new boolean[] { true, true, false, false });
	}

	private void refreshInfo()
	{
		// The last two rows (ids 5 and 6) are skipped, so only the upgrade rows get XX replaced
		// from raidStats. With five rows, i runs 0 to 2.
		int count = infoList.getItemCount() - 2;
		for (int i = 0; i < count; i++)
		{
			int optionIndex = optionIndexes[i];
			((TextPanel) infoList.getItem(i)).text = CoreUtil.replace(texts[33][optionIndex], "XX",
					RaidData.instance.raidStats[optionIndex]);
		}
		primaryButton.setLines(new String[] { CoreUtil.replace(texts[0][0], "XX", RaidData.instance.raidScore), texts[0][1] });
		secondaryButton.setLines(new String[] { CoreUtil.replace(texts[1][0], "XX", RaidData.instance.raidFlags),
				CoreUtil.replace(texts[1][1], "XX", String.valueOf(RaidData.instance.raidTimestamp)) });
	}

	private Dialog2 showMessage(int type, int option, Object message)
	{
		return DialogFactory.createHostedDialog(type, option, message, this, this);
	}

	private void showResultDialog(int callbackId)
	{
		// A new result dialog is opened only when none is visible, so a second confirmation cannot
		// stack waiting dialogs. processInput reads its callbackId to choose the final message.
		if (resultDialog == null || resultDialog.isHidden())
		{
			resultDialog = showMessage(0, callbackId, texts[17]);
			resultDialog.inputLocked = true;
			resultDialog.indented = true;
		}
	}
	
	@Override
	public void onChildEvent(Element2 source, int event, int index)
	{
		if (source == this)
		{
			if (event == 5)
				parent.remove(this);
		}
		else if (source == infoList)
		{
			if (event == 1)
			{
				// For example, with the debug row present, row 3 maps to id 4. Without it, row 3
				// maps to id 5.
				int optionIndex = optionIndexes[index];
				if (optionIndex < 5)
				{
					if (!isLeader)
						showMessage(0, 0, texts[11]);
					else if (RaidData.instance.raidFlags <= 0)
						showMessage(0, 0, texts[26]);
					else if (RaidData.instance.raidStats[optionIndex] < levelCaps[optionIndex])
					{
						TextPanel selected = (TextPanel) infoList.getSelectedItem();
						((TextLabel) popupDialog.sideItems[0]).setText(CoreUtil.replaceAll(texts[29][0],
								new String[] { "$1", texts[28][optionIndex], "XX", String.valueOf(levelCaps[optionIndex]) }));
						((TextLabel) popupDialog.sideItems[1]).setText(CoreUtil.replaceAll(texts[30][0],
								new String[] { "$1", String.valueOf(RaidData.instance.raidFlags), "$2", String.valueOf(RaidData.instance.raidFlags - 1) }));
						((TextLabel) popupDialog.sideItems[2]).setText(CoreUtil.replace(texts[24][0], "$1", selected.text));
						// Centres label plus spinner in the popup. For example, with width 220,
						// text width 50, spinner width 60 and insetLeft 4: labelWidth = 80,
						// sideItemX[2] = (220 - 80 - 60) / 2 - 4 = 36, and the spinner x = 36 + 4
						// + 80 = 120.
						int labelWidth = Theme.defaultFont.stringWidth(selected.text) + 30;
						popupDialog.sideItemX[2] = (popupDialog.width - labelWidth - amountSpinner.width) / 2 - popupDialog.insetLeft;
						amountSpinner.posX = popupDialog.sideItemX[2] + popupDialog.insetLeft + labelWidth;

						// The spinner max is capped by both the flags on hand and the room left
						// below the cap. For example, 3 flags with cap 10 and stat 8 gives a max
						// of 2. The earlier checks make it at least 1, so setting 1 is in range.
						amountSpinner.max = Math.min(RaidData.instance.raidFlags, levelCaps[optionIndex] - RaidData.instance.raidStats[optionIndex]);
						amountSpinner.setIntValue(1);
						popupDialog.show();
					}
					else
						showMessage(0, 0, CoreUtil.replaceAll(texts[25], new String[] { "XX", String.valueOf(levelCaps[optionIndex]) }));
				}
				else if (optionIndex == 5)
				{
					if (!isLeader)
						showMessage(0, 0, texts[11]);
					else if (CoreUtil.countInts(RaidData.instance.raidStats, 0) == 5)
						showMessage(0, 0, texts[32]);
					else if (PlayerInventory.current.bag.totalCountOfType(RaidData.pendingStep) > 0)
					{
						// The item of type pendingStep is looked up here only for its name, and
						// looked up again when the dialog is accepted.
						Unit request = PlayerInventory.current.bag.getItemOfType(RaidData.pendingStep);
						confirmDialog = showMessage(2, 1,
								CoreUtil.replaceAll(texts[10], new String[] { "$1", request.name() }));
						confirmDialog.cancellable = true;
					}
					else
						showMessage(0, 0, texts[27]);
				}
			}
			else if (event == 5)
				close();
		}
		else if (source == popupDialog)
		{
			if (event == 1)
			{
				popupDialog.close();
				TextPanel selected = (TextPanel) infoList.getSelectedItem();
				int optionIndex = optionIndexes[infoList.getSelectedIndex()];
				// Callback id 0 marks this as the upgrade confirmation. The item path uses 1, and
				// the confirmDialog branch below dispatches on that id.
				confirmDialog = showMessage(2, 0,
						CoreUtil.replaceAll(texts[9], new String[] { "$1", selected.text, "XX",
								String.valueOf(RaidData.instance.raidStats[optionIndex] + amountSpinner.getIntValue()) }));
				confirmDialog.cancellable = true;
			}
		}
		else if (source == amountSpinner)
		{
			if (event == 3)
			{
				((TextLabel) popupDialog.sideItems[1]).setText(CoreUtil.replaceAll(texts[30][0], new String[] { "$1", String.valueOf(RaidData.instance.raidFlags), "$2",
						String.valueOf(RaidData.instance.raidFlags - amountSpinner.getIntValue()) }));
			}
		}
		else if (source == confirmDialog)
		{
			if (event == 1)
			{
				if (confirmDialog.callbackId == 0)
				{
					// Only selection index 0 sends a request; any other choice just lets the
					// dialog close.
					if (confirmDialog.getSelectedIndex() == 0)
					{
						int optionIndex = optionIndexes[infoList.getFocusedIndex()];
						// An upgrade request passes mode 1, the option id and the spinner amount,
						// with no item uid.
						pendingRequest = RaidData.instance.requestRaidJoin(1, optionIndex, amountSpinner.getIntValue(), 0L);
						showResultDialog(0);
					}
				}
				else if (confirmDialog.callbackId == 1)
				{
					if (confirmDialog.getSelectedIndex() == 0)
					{
						Unit request = PlayerInventory.current.bag.getItemOfType(RaidData.pendingStep);
						pendingRequest = RaidData.instance.requestRaidJoin(2, 0, 0, request.uid);
						// One item is taken from the bag as soon as the request is sent, before
						// its result is known.
						PlayerInventory.current.removeFromBag(request, 1);
						showResultDialog(1);
					}
				}
			}
		}
	}

	@Override
	public void processInput()
	{
		// Polled each frame. The callbackId picks the message pair: 12/13 for upgrades,
		// 14/15 for the item option. A value of 0 picks the first of each pair.
		if (pendingRequest != null && pendingRequest.isDone())
		{
			// pendingRequest is cleared after handling, so each result is shown once, and
			// refreshInfo reloads the labels with the new stats.
			if (resultDialog.callbackId == 0 || resultDialog.callbackId == 1)
			{
				resultDialog.close();
				if (pendingRequest.value() == 0)
					showMessage(0, 0, texts[resultDialog.callbackId == 0 ? 12 : 14]);
				else
					showMessage(0, 0, texts[resultDialog.callbackId == 0 ? 13 : 15]);
				pendingRequest = null;
				refreshInfo();
			}
		}
		super.processInput();
	}

	@Override
	protected void paintContent(Graphics g)
	{
		if (!infoList.isHidden())
		{
			// The buttons slide in from the left edge as the list shows, and out as it hides.
			int x = infoList.scaleByPhase(primaryButton.width) - primaryButton.width;
			primaryButton.posX = x;
			secondaryButton.posX = x;
			primaryButton.draw(g);
			secondaryButton.draw(g);
		}
	}

	@Override
	public void show()
	{
		super.show();
		// The labels are refreshed before the list shows, so the first frame already has current
		// values.
		refreshInfo();
		infoList.show();
	}
}
