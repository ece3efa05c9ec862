/*
 * Shows raid member records as a list. start() opens a loading dialog and requests a refresh into
 * a new RaidData. paintContent polls that request and, on a value of 0 with more than one member,
 * calls setRecordData; otherwise it opens an error dialog, and event 5 from that dialog closes the
 * panel. List content is painted only once `loaded` is set. The selection getters map the chosen
 * row back to the record arrays through the Integer index stored in each row's data.
 */
package unnamed;

public class RecordListPanel extends BaseScreen implements ComponentListener
{
	private static final int rowHeight = Theme.defaultFont.getHeight();
	private static final int doubleRowHeight = rowHeight * 2;
	private Dialog2 loadingDialog;
	private IntResult pendingRequest;
	private boolean loaded;
	private RaidData recordData;
	private Dialog2 errorDialog;
	/**
	 * Default of 10; setRecordData replaces it with memberCount, so page 0 holds every member.
	 */
	private int pageSize = 10;
	private int columnUnit = 6;
	private String[][] texts = UiStringTable.getStrings(12);
	private TextLabel titleLabel;
	private TextLabel nameLabel;
	private Dialog2 listContainer;
	private int listHeight;
	
	public RecordListPanel()
	{
		CornerFrame frame = new CornerFrame(16, 0);
		frame.setInsets(19, 4, 12, 16);
		TextLabel headerA = new TextLabel(texts[2][0], columnUnit * 13, rowHeight);
		TextLabel headerB = new TextLabel(texts[2][1], columnUnit * 12, rowHeight);
		TextLabel headerC = new TextLabel(texts[2][2], columnUnit * 10, rowHeight);
		headerC.alignment = 96;
		super.initWith(10, 210, frame, new BoxPanel(new Object[] { headerA, headerB, headerC }, null), 0);
		addListener(this);
		cursorStyle = 0;
		textOffsetY = -14;
		arrowY = -14;
		arrowRightMargin = 14;
		titleMargin = -16;
		setPadding(4, 4, 3, 0);
		alwaysPaint = true;
		gated = true;
		LinkLine divider = new LinkLine(0, 0, 160, 0, Theme.colorDarkOlive, 1);
		titleLabel = new TextLabel("", columnUnit * 14, rowHeight);
		titleLabel.alignment = 96;
		nameLabel = new TextLabel("", columnUnit * 10, rowHeight);
		BoxPanel leftBox = new BoxPanel(new Object[] { titleLabel }, null);
		BoxPanel rightBox = new BoxPanel(new Object[] { texts[1][0], nameLabel }, null);
		listContainer = DialogFactory.createDialog(0, 0, new BoxPanel(new Object[] { leftBox, divider, rightBox }, new int[] { 2, 3 }, 1, 1), null);
		listContainer.focusable = false;
		listContainer.gated = true;
		listContainer.setAlpha(224);
		add(listContainer);
		cursor = new LinkLine(0, 0, 210, 0, Theme.colorDarkOlive, 1);
		cursor.show();
		// When a game is loaded, the title container sits at the top with the list below it.
		// Otherwise the list sits at y 100 and the container is placed just above it.
		if (GameThread.instance.getGameLoadContext().isLoaded())
		{
			listContainer.setPosition((Display2.getWidth() - listContainer.getWidth()) / 2, 0);
			setPosition((Display2.getWidth() - width) / 2, listContainer.getHeight() - titleMargin);
		}
		else
		{
			setPosition((Display2.getWidth() - width) / 2, 100);
			listContainer.setPosition((Display2.getWidth() - listContainer.getWidth()) / 2, widgetY + titleMargin - listContainer.getHeight());
		}
		// The list gets the screen height left below the container. For example, screen 320,
		// container height 40 at y 0, bottom inset 0 and rowHeight 16 give 320 - 40 - 19 - 16 - 16
		// = 229, or 165 during an active battle.
		int available = Display2.getHeight() - listContainer.getHeight() - listContainer.getAbsY() - GameThread.instance.getGameLoadContext().getBottomInset()
				- 19 - rowHeight - 16;
		if (Battle.currentBattle.isActive())
			available -= 64;
		// With 229 available and rowHeight 16, listHeight is 261 and setSize gets 229 / 32 = 7
		// visible rows.
		listHeight = available + 16 + rowHeight;
		height = listHeight;
		// The width is saved and restored because it is kept the same across setSize.
		int width = this.width;
		setSize(available / doubleRowHeight);
		this.width = width;
		setHeaderMode(true);
	}

	private void loadRecords(int page)
	{
		clearItems();
		// The end index is clamped to memberCount. For example, page 1 with pageSize 10 and 14
		// members loads indices 10 to 13.
		int index = page * pageSize;
		int end = pageSize + index;
		if (end > recordData.memberCount)
			end = recordData.memberCount;
		while (index < end)
		{
			TextLabel nameCell = new TextLabel(recordData.raidMemberNames[index], columnUnit * 12, rowHeight);
			TextLabel jobCell = new TextLabel(DifficultyTable.instance.jobDescs[recordData.raidFlagsA[index]], columnUnit * 4, rowHeight);
			TextLabel tagCell = new TextLabel(MessageUtils.getText(466), columnUnit * 2, rowHeight);
			TextLabel mapCell = new TextLabel(String.valueOf(recordData.raidMapIds[index]), columnUnit * 3, rowHeight);
			mapCell.alignment = 4;
			String note = recordData.memberNames[index];
			// A null or empty note is shown as texts[3][0].
			boolean ownRecord = note == null || note.equals("");
			if (ownRecord)
				note = texts[3][0];
			TextLabel noteCell = new TextLabel(note, columnUnit * 14, rowHeight);
			noteCell.alignment = 96;
			BoxPanel row = new BoxPanel(new Object[] { nameCell, jobCell, tagCell, mapCell, noteCell }, null, 0, 1);
			row.height = doubleRowHeight;
			// The record index is stored here because inserting at 0 reorders rows, so a row's
			// position no longer equals its record index. Rows with a note end up in reverse order
			// at the top.
			row.data = new Integer(index);
			// rows without a note go to the end, the others to the top
			if (ownRecord)
				addItem(row);
			else
				insertItem(row, 0);
			index++;
		}
		// The height is reset to the computed list height after the items are added.
		height = listHeight;
	}

	public void setRecordData(RaidData data)
	{
		recordData = data;
		pageSize = recordData.memberCount;
		titleLabel.setText(recordData.raidName);
		for (int i = 0; i < recordData.memberCount; i++)
		{
			// nameLabel takes the member whose raidId equals raidLevel. If none matches, it keeps
			// its previous text.
			if (recordData.raidIds[i] == recordData.raidLevel)
			{
				nameLabel.setText(recordData.raidMemberNames[i]);
				break;
			}
		}
		listContainer.show();
		// showing made it focusable again: the keys stay the list's
		listContainer.focusable = false;
		loadRecords(0);
		super.show();
		loaded = true;
	}

	@Override
	public void onChildEvent(Element2 source, int event, int index)
	{
		if (source == this)
		{
			// Event 10 reloads the rows for getCurrentIndex(), used as the page number.
			if (event == 10)
				loadRecords(getCurrentIndex());
		}
		else if (source == errorDialog)
		{
			if (event == 5)
				close();
		}
	}

	public int chooseSelected()
	{
		// The result is 2 when the selected id is the player's own hudIndex, 1 when the row has no
		// note, and otherwise 0, after the id and name are stored in Config.selectedRaid.
		int selectedId = getSelectedId();
		int result;
		if (selectedId == Player.current.hudIndex)
			result = 2;
		else if (getSelectedNote() == null)
			result = 1;
		else
		{
			Config.selectedRaid.raidId = selectedId;
			Config.selectedRaid.raidName = getSelectedName();
			result = 0;
		}
		return result;
	}

	public int getSelectedIndex2()
	{
		return ((Integer) ((Element2) getSelectedItem()).data).intValue();
	}

	public int getSelectedId()
	{
		return recordData.raidIds[getSelectedIndex2()];
	}

	public String getSelectedName()
	{
		return recordData.raidMemberNames[getSelectedIndex2()];
	}

	public String getSelectedNote()
	{
		String note = recordData.memberNames[getSelectedIndex2()];
		// Empty notes are reported as null, which chooseSelected relies on.
		return note == null || note.equals("") ? null : note;
	}

	@Override
	public void close()
	{
		super.close();
		listContainer.close();
	}

	@Override
	protected void paintContent(Graphics g)
	{
		// While the request is pending, the list is not painted; the result is handled once, on
		// the first frame it is done.
		if (pendingRequest != null)
		{
			if (pendingRequest.isDone())
			{
				int value = pendingRequest.value();
				pendingRequest = null;
				loadingDialog.close();
				if (value == 0)
				{
					if (recordData.memberCount > 1)
					{
						setRecordData(recordData);
						relayout();
						loaded = true;
					}
					else
						errorDialog = DialogFactory.createHostedDialog(0, 0, texts[4][0], this, this);
				}
				else
					errorDialog = DialogFactory.createHostedDialog(0, 0, value == 11 ? texts[5][0] : texts[6][0], this, this);
			}
		}
		else if (loaded)
			super.paintContent(g);
	}

	/**
	 * Shows a loading dialog and starts the refresh request on a fresh RaidData. paint handles
	 * the result.
	 */
	public void start()
	{
		super.show();
		recordData = new RaidData();
		loadingDialog = DialogFactory.createHostedDialog(0, 0, texts[0][0], this, this);
		loadingDialog.inputLocked = true;
		loadingDialog.indented = true;
		// Any running sender task is cancelled before the new refresh request is made.
		DataSender.instance.cancelTask();
		pendingRequest = recordData.requestRaidRefresh();
	}
}
