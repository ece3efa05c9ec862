/*
 * Runs a crafting screen. It loads a recipe table, lists the recipes ten to a page, shows each
 * recipe's materials against what the bag holds, walks the player through picking material stacks
 * slot by slot, sends the craft request and reports the result. Control enters through
 * onChildEvent from the main menu, the recipe list, the dialogs and the allocation list, while
 * paintContent polls the table load and the craft task on every frame. loadSlots fills the
 * five-entry slot arrays for the selected recipe. processSlots then steps slotIndex through them,
 * building the parallel chosenItems, chosenSlots and chosenCounts vectors that startCraft packs
 * into the request.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class CraftScreen extends Widget2 implements ComponentListener
{
	/**
	 * Position in this table picks the matching entry of slotNames; loadSlots looks a slot's code
	 * up here for its label, and a code absent from the table leaves the label null.
	 */
	private static final byte[] slotCodes = { 17, 18, 19, 20, 21, 22, 23, 24, 25, 35, 36, 37, 38, 40, 41 };

	/**
	 * DataSender counter read just after the craft request is flushed; paintContent accepts
	 * completion only once the counter has moved past it.
	 */
	private int baseTick;
	private Dialog2 loadingDialog, dialog;
	private SelectableList equipPanel;
	private RenderFlags selectList;
	/**
	 * menuRequested is set by the main menu and consumed once by paintContent; fadingIn and
	 * fadingOut select which way fadeLevel moves.
	 */
	private boolean menuRequested, fadingIn, fadingOut;
	/**
	 * Fade progress in milliseconds, kept between 0 and 300 by paintContent and mapped there to an
	 * alpha.
	 */
	private int fadeLevel;
	private boolean infoSlidingIn, infoSlidingOut;
	/**
	 * Grows or shrinks by each frame's duration while infoSlidingIn or infoSlidingOut is set; it
	 * stops growing once it is at least 300.
	 */
	private int infoSlideOffset;
	/**
	 * selectedItem is an absolute index into the filtered rows (page * 10 + focused row);
	 * requiredLevel is the coin total that loadSlots compares with the bag's coins.
	 */
	private int selectedItem, requiredLevel;
	private String[] descLines;
	/**
	 * slotIndex is the slot processSlots is filling; allocatedCount is the total assigned so far
	 * in the open allocation list.
	 */
	private int slotIndex, allocatedCount;
	/**
	 * Both arrays run parallel to candidates: the most of each unit that may be taken, and how
	 * many are currently assigned.
	 */
	private int[] maxCounts, allocCounts;
	private BaseScreen itemListPanel;
	private Dialog2 detailDialog, allocDialog;
	private SelectableList fusePanel;
	/**
	 * hasEnough turns false when the coins or any slot's owned count fall short; needsEquip turns
	 * true when a slot's material is hidden.
	 */
	private boolean hasEnough, needsEquip;
	private ArrayResult craftTask;
	private Dialog2 progressDialog;
	private LinkLine frameStyle = new LinkLine(0, 0, 180, 0, Theme.colorDarkOlive, 1);
	/**
	 * candidates holds the units offered for the current selectable slot. Entry i of the other
	 * three vectors together means "take chosenCounts[i] of chosenItems[i] for slot
	 * chosenSlots[i]".
	 */
	private Vector candidates = new Vector(), chosenItems = new Vector(), chosenSlots = new Vector(), chosenCounts = new Vector();
	private String[][] texts;
	private String[] menuTexts;

	private String[][] infoTexts;
	private String[] slotNames;
	private Bitmap2[] icons;
	private Bitmap2[] statIcons;
	private EquipmentTable dataModel;
	private boolean introPlaying;
	private HelpListMenu mainMenu;
	private EquipShopBackdrop headerBar;

	public CraftScreen(String dataName, String menuName, String infoName)
	{
		// An empty menuName falls back to the default menu text file. Rows of the returned table
		// feed labels and messages throughout the screen.
		texts = GraphicsUtil.readSplitFile("ui/txt/" + (menuName.length() == 0 ? "rc_menu.txt" : menuName), ResourceSource.getInstance());
		menuTexts = texts[0];
		infoTexts = new String[][] { texts[1], texts[2] };
		slotNames = texts[16];

		GameThread.runGarbageCollection();

		UiImages.loadGroup(19);
		icons = UiImages.getGroup(19);
		// The first six group-19 icons go to the status panel; icons[6] is drawn by the sliding
		// header in paintContent.
		statIcons = new Bitmap2[] { icons[0], icons[1], icons[2], icons[3], icons[4], icons[5] };
		UiImages.loadGroup(5);

		dataModel = new EquipmentTable();
		try
		{
			// Set before loading so paintContent keeps polling the model, even if load throws.
			introPlaying = true;
			dataModel.load(FieldScene.instance.areaArchive, dataName);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			GameThread.showErrorDetails(MessageUtils.getText(221), null, false, ex);
		}

		String infoFile = infoName.length() == 0 ? "rc_info.txt" : infoName;
		mainMenu = new HelpListMenu(menuTexts, infoTexts, infoFile, this, this);
		headerBar = new EquipShopBackdrop(new TextLabel(texts[0][0]), Theme.defaultFont.getHeight());
		insetTop = headerBar.getInsets()[0];
		// Every slot array has five entries, so loadSlots relies on a recipe's filteredItemCounts
		// being at most five.
		slotTypes = new int[5];
		slotLabels = new String[5];
		slotRequired = new int[5];
		slotOwned = new int[5];
		slotParam1 = new int[5];
		slotParam2 = new int[5];
		slotActive = new boolean[5];
		// its menus hold the focus while it is open, so the screen does not hide itself
		sticky = true;
	}

	// Code 0 matches the exact item type; bit 16 and bit 32 select category rules,
	// where bit 32 rules also compare the sort key using op (0 any, 1 equal, 2 at least, 3 at most).
	private boolean matchesRule(Unit unit, int code, int value, int op)
	{
		boolean ok = true;
		// An equipped unit never matches, whatever the code.
		if (PlayerInventory.current.isEquipped(unit))
			ok = false;
		else if (code == 0)
		{
			if (dataModel.getItemAt(selectedItem, slotIndex).typeCode == unit.item.typeCode)
				return ok;
		}
		else if ((code & 16) != 0)
		{
			// Besides the sub-code test, this branch accepts only hidden items; codes 17 and 18
			// need no action category, and the others need action category 2 plus a matching gear
			// slot.
			if (unit.item.hidden && (code == 17 || code == 18 && unit.isCdKind() || CardFilter.getActionCategory(unit.item) == 2
				&& (code == 19 || code == 24 && unit.asGearItem().slot == CardFilter.colorTextBright || code == 25
					&& unit.asGearItem().slot == CardFilter.colorTextDark || code == 20 && unit.asGearItem().slot == CardFilter.colorTextWarn
					|| code == 21 && unit.asGearItem().slot == CardFilter.colorTextInfo || code == 22
					&& unit.asGearItem().slot == CardFilter.colorTextNeutral || code == 23
					&& unit.asGearItem().slot == CardFilter.colorTextAccent)))
				return ok;
		}
		else if ((code & 32) != 0)
		{
			// Only action category 1 items whose gear slot fits the code reach the sort-key
			// comparison.
			if (CardFilter.getActionCategory(unit.item) == 1
				&& (code == 35 || code == 36 && unit.asGearItem().slot == CardFilter.colorTextWarn || code == 37 && unit.asGearItem().slot == CardFilter.colorTextInfo
					|| code == 38 && unit.asGearItem().slot == CardFilter.colorTextNeutral || code == 40
					&& unit.asGearItem().slot == CardFilter.colorTextBright || code == 41 && unit.asGearItem().slot == CardFilter.colorTextDark))
			{
				// Example: with op 2 and value 5, a sort key of 4 fails and 5 passes. An op
				// outside 0 to 3 falls through to the false result below.
				if (op == 0)
					return ok;
				if (op == 1)
				{
					if (unit.getSortKey() != value)
						ok = false;
					return ok;
				}
				if (op == 2)
				{
					if (unit.getSortKey() < value)
						ok = false;
					return ok;
				}
				if (op == 3)
				{
					if (unit.getSortKey() > value)
						ok = false;
					return ok;
				}
			}
		}
		else if (unit.item.hidden && (code == 17 || code == 18 && unit.isCdKind() || CardFilter.getActionCategory(unit.item) == 2
				&& (code == 19 || code == 24 && unit.asGearItem().slot == CardFilter.colorTextBright || code == 25
					&& unit.asGearItem().slot == CardFilter.colorTextDark || code == 20 && unit.asGearItem().slot == CardFilter.colorTextWarn
					|| code == 21 && unit.asGearItem().slot == CardFilter.colorTextInfo || code == 22
					&& unit.asGearItem().slot == CardFilter.colorTextNeutral || code == 23 && unit.asGearItem().slot == CardFilter.colorTextAccent)))
			return ok;
		// Reached whenever no branch returned a match.
		ok = false;
		return ok;
	}

	/**
	 * Fills slots from slotIndex upward by recursion. Inactive slots are filled at once. The first
	 * active slot stops the chain until the allocation list's confirm handler advances slotIndex
	 * and calls back in.
	 */
	private void processSlots()
	{
		int index = 0;
		if (slotIndex < dataModel.filteredItemCounts[selectedItem])
		{
			// Active slots let the player choose stacks: build the offer list and wait for
			// selectList events.
			if (slotActive[slotIndex])
			{
				allocatedCount = 0;
				candidates.removeAllElements();
				Vector counts = new Vector();
				ItemBag bag = PlayerInventory.current.bag;
				for (int bagIndex = 0; bagIndex < bag.itemCount(); bagIndex++)
				{
					Unit unit = bag.itemAt(bagIndex);
					if (matchesRule(unit, slotTypes[slotIndex], slotParam1[slotIndex], slotParam2[slotIndex]))
					{
						int level = unit.getCount();
						// A unit already committed to an earlier slot is offered only with what
						// remains. Example: a stack of 10 with 4 taken offers 6, and an exhausted
						// stack is left out.
						int indexOf = chosenItems.indexOf(unit);
						if (indexOf >= 0)
							level -= ((Integer) chosenCounts.elementAt(indexOf)).intValue();
						if (level > 0)
						{
							candidates.addElement(unit);
							counts.addElement(new Integer(level));
						}
					}
				}
				allocCounts = new int[candidates.size()];
				maxCounts = new int[candidates.size()];
				for (int candidateIndex = 0; candidateIndex < candidates.size(); candidateIndex++)
					maxCounts[candidateIndex] = ((Integer) counts.elementAt(candidateIndex)).intValue();
				// Fills the heading with the slot's required count and label.
				allocDialog = DialogFactory.createHostedDialog(0, 0, CoreUtil.replaceAll(new String[]
					{ texts[12][0], "$1  " + CoreUtil.tagXX + texts[12][1], texts[12][2] }, new String[]
					{ "XX", String.valueOf(slotRequired[slotIndex]), "$1", slotLabels[slotIndex] }), this, this);
				allocDialog.alwaysPaint = true;
				allocDialog.setY(insetTop + 20);
				selectList = GameThread.getSettings().createRenderFlags(5, candidates, GameThread.instance);
				selectList.setPosition(1, insetTop + 90);
				selectList.addListener(this);
				selectList.setAlpha(223);
				selectList.title.setAlpha(255);
				add(selectList);
				// The list is refreshed with the material filter before being shown.
				selectList.refreshList(selectList.filterIndex = RenderFlags.FILTER_MATERIAL);
				selectList.show();
			}
			else
			{
				int needed = slotRequired[slotIndex];
				// Newer servers take the required count directly instead of concrete bag stacks
				if (ServerRequests.connectionVersion >= 15052000)
				{
					Item item = dataModel.getItemAt(selectedItem, slotIndex);
					Unit unit = new Unit(item, needed);
					chosenItems.addElement(unit);
					chosenSlots.addElement(new Integer(slotIndex));
					chosenCounts.addElement(new Integer(needed));
				}
				else
				{
					// Takes from matching stacks in bag order until the need is met. Example:
					// needing 5 from stacks of 3 and 4 records 3, then 2.
					for (; index < PlayerInventory.current.bag.itemCount(); ++index)
					{
						Unit unit = PlayerInventory.current.bag.itemAt(index);
						if (unit.item.typeCode == dataModel.getItemAt(selectedItem, slotIndex).typeCode)
						{
							chosenItems.addElement(unit);
							chosenSlots.addElement(new Integer(slotIndex));
							int level = unit.getCount();
							if (needed < level)
								level = needed;
							needed -= level;
							chosenCounts.addElement(new Integer(level));
							if (needed <= 0)
								break;
						}
					}
				}
				// Each inactive slot is handled in its own recursive call, so a recipe with no
				// active slots reaches the final choice in one call chain.
				++slotIndex;
				processSlots();
			}
		}
		else if (needsEquip)
			showFusePanel();
		else if (hasEquipableItems())
			showEquipPanel();
		else
			startCraft();
	}

	/**
	 * Lists the chosen hidden units with the counts taken. The dialog is created with 2 as its
	 * second argument, the same value the callbackId 2 branch of onChildEvent handles.
	 */
	private void showFusePanel()
	{
		if (fusePanel == null)
		{
			fusePanel = new SelectableList(24, 5, new CornerFrame());
			fusePanel.addListener(this);
			fusePanel.closeOnTouch = false;
			fusePanel.setPosition((Display2.getWidth() - fusePanel.getWidth()) / 2, insetTop + 32);
			fusePanel.setPadding(4, 4, 4, 4);
		}
		fusePanel.clearItems();
		// Sprite sheets loaded here are released in relayout.
		SpriteCache.loadSpriteSheets();
		for (int index = 0; index < chosenItems.size(); index++)
		{
			Unit unit = (Unit) chosenItems.elementAt(index);
			if (unit.item.hidden)
			{
				ItemCell cell = new ItemCell(unit, GraphicsUtil.scaleToFont(24, Theme.defaultFont), Theme.defaultFont.getHeight());
				cell.setMode(5);
				cell.state = 0;
				cell.maxValue = ((Integer) chosenCounts.elementAt(index)).intValue();
				fusePanel.addWidgetItem(cell);
			}
		}
		add(fusePanel);
		fusePanel.show();
		TextLabel text = new TextLabel(texts[15]);
		text.alignment = 96;
		dialog = DialogFactory.createHostedDialog(2, 2, new BoxPanel(new Object[]
			{ text, frameStyle }, new int[]
			{ 8, 4 }, 1, 1), this, this);
		dialog.setY(insetTop + 116);
	}

	/**
	 * True as soon as one chosen unit carries any attachment.
	 */
	private boolean hasEquipableItems()
	{
		boolean found = false;
		for (int index = 0; index < chosenItems.size(); ++index)
			if (((Unit) chosenItems.elementAt(index)).attachments.length > 0)
			{
				found = true;
				break;
			}
		return found;
	}

	/**
	 * Same layout as the fuse panel, but it lists units that carry attachments and is created with
	 * 3, the value of the callbackId 3 branch.
	 */
	private void showEquipPanel()
	{
		if (equipPanel == null)
		{
			equipPanel = new SelectableList(24, 5, new CornerFrame());
			equipPanel.addListener(this);
			equipPanel.closeOnTouch = false;
			equipPanel.setPosition((Display2.getWidth() - equipPanel.getWidth()) / 2, insetTop + 32);
			equipPanel.setPadding(4, 4, 4, 4);
		}
		equipPanel.clearItems();
		SpriteCache.loadSpriteSheets();
		for (int index = 0; index < chosenItems.size(); index++)
		{
			Unit unit = (Unit) chosenItems.elementAt(index);
			if (unit.attachments.length > 0)
			{
				ItemCell cell = new ItemCell(unit, GraphicsUtil.scaleToFont(24, Theme.defaultFont), Theme.defaultFont.getHeight());
				cell.setMode(5);
				cell.state = 0;
				cell.maxValue = ((Integer) chosenCounts.elementAt(index)).intValue();
				equipPanel.addWidgetItem(cell);
			}
		}
		add(equipPanel);
		equipPanel.show();
		TextLabel text = new TextLabel(texts[20]);
		text.alignment = 96;
		dialog = DialogFactory.createHostedDialog(2, 3, new BoxPanel(new Object[]
			{ text, frameStyle }, new int[]
			{ 8, 4 }, 1, 1), this, this);
		dialog.setY(insetTop + 116);
	}

	/**
	 * Recomputes the selected recipe's cost, description and per-slot labels, requirements and
	 * owned counts. A negative selectedItem leaves everything as it was.
	 */
	private void loadSlots()
	{
		if (selectedItem >= 0)
		{
			hasEnough = true;
			requiredLevel = dataModel.filteredRewardTotals[selectedItem];
			if (PlayerInventory.current.getBagCoins() < requiredLevel)
				hasEnough = false;
			descLines = GraphicsUtil.wrapTextDefault(dataModel.filteredLabels[selectedItem], 216, true);
			needsEquip = false;
			// All five slots are cleared, so slots beyond this recipe's count stay empty with code
			// -1.
			for (int slot = 0; slot < slotLabels.length; slot++)
			{
				slotTypes[slot] = -1;
				slotLabels[slot] = null;
				slotRequired[slot] = 0;
				slotOwned[slot] = 0;
				slotParam1[slot] = 0;
				slotParam2[slot] = 0;
				slotActive[slot] = false;
			}
			for (int slot = 0; slot < dataModel.filteredItemCounts[selectedItem]; slot++)
			{
				slotTypes[slot] = dataModel.filteredItemTypes[selectedItem][slot];
				if (slotTypes[slot] != 0)
				{
					// Bit 32 slots use the two level columns as the sort-key value and comparison
					// op passed to matchesRule.
					if ((slotTypes[slot] & 32) != 0)
					{
						slotActive[slot] = true;
						slotParam1[slot] = dataModel.filteredLevelsB[selectedItem][slot];
						slotParam2[slot] = dataModel.filteredLevelsA[selectedItem][slot];
						int codeIndex = 0;
						while (codeIndex < slotCodes.length)
						{
							if (slotTypes[slot] != slotCodes[codeIndex])
							{
								codeIndex++;
								continue;
							}
							slotLabels[slot] = slotNames[codeIndex];
							StringBuilder builder = new StringBuilder();
							String[] labels = slotLabels;
							// Example: with param1 2 and param2 1 the label becomes slot name +
							// texts[18][2] + texts[19][1]; with param2 0 only texts[19][0] is
							// appended.
							labels[slot] = builder.append(labels[slot]).append(slotParam2[slot] == 0 ? "" : texts[18][slotParam1[slot]]).toString();

							String[] labels2 = slotLabels;
							labels2[slot] = labels2[slot] + texts[19][slotParam2[slot]];
							break;
						}
						for (int bagIndex = 0; bagIndex < PlayerInventory.current.bag.itemCount(); bagIndex++)
						{
							Unit unit = PlayerInventory.current.bag.itemAt(bagIndex);
							if (matchesRule(unit, slotTypes[slot], slotParam1[slot], slotParam2[slot]))
							{
								// Owned is the total count over every matching, unequipped bag
								// unit.
								int[] owned = slotOwned;
								int total = owned[slot];
								owned[slot] = unit.getCount() + total;
							}
						}
					}
					else
					{
						// Other category codes are always selectable. Any matching hidden unit
						// sends the flow through the fuse confirmation.
						slotActive[slot] = true;
						for (int codeIndex = 0; codeIndex < slotCodes.length; codeIndex++)
							if (slotTypes[slot] == slotCodes[codeIndex])
							{
								slotLabels[slot] = slotNames[codeIndex];
								break;
							}
						for (int bagIndex = 0; bagIndex < PlayerInventory.current.bag.itemCount(); bagIndex++)
						{
							Unit unit = PlayerInventory.current.bag.itemAt(bagIndex);
							if (matchesRule(unit, slotTypes[slot], 0, 0))
							{
								slotOwned[slot] += unit.getCount();
								if (unit.item.hidden)
									needsEquip = true;
							}
						}
					}
				}
				else
				{
					// Code 0 names one concrete item, looked up by recipe and slot.
					Item item = dataModel.getItemAt(selectedItem, slot);
					if (item != null)
					{
						slotLabels[slot] = item.name;
						byte bonus = dataModel.filteredItemValues[selectedItem][slot];
						if (bonus > 0)
						{
							String[] labels = slotLabels;
							labels[slot] = labels[slot] + "+" + bonus + Theme.separatorChar;
						}
						for (int bagIndex = 0; bagIndex < PlayerInventory.current.bag.itemCount(); bagIndex++)
						{
							Unit unit = PlayerInventory.current.bag.itemAt(bagIndex);
							// A positive bonus only counts stacks whose extraIndex reaches it, and
							// equipped units are skipped.
							if (unit.item.typeCode == item.typeCode && (bonus <= 0 || unit.extraIndex >= bonus)
								&& !PlayerInventory.current.isEquipped(unit))
							{
								int[] owned = slotOwned;
								int total = owned[slot];
								owned[slot] = unit.getCount() + total;
							}
						}
						// The table's own stored amount for this type is added to the bag total.
						slotOwned[slot] += dataModel.lookupValue(item.typeCode);
						if (item.hidden)
							needsEquip = true;
						if (item instanceof Item)
						{
							int gearKind = item.slot;
							// Only these five gear kinds make a concrete-item slot selectable by
							// the player.
							if (gearKind == CardFilter.colorTextBright || gearKind == CardFilter.colorTextDark || gearKind == CardFilter.colorTextWarn
								|| gearKind == CardFilter.colorTextInfo || gearKind == CardFilter.colorTextNeutral)
								slotActive[slot] = true;
						}
					}
				}
				// Any one slot short of its requirement is enough to block crafting.
				slotRequired[slot] = dataModel.filteredItemSlots[selectedItem][slot];
				if (slotOwned[slot] < slotRequired[slot])
					hasEnough = false;
			}
		}
	}

	private void startCraft()
	{
		// Packs the three parallel vectors into arrays, narrowing each slot index and count to a
		// byte for the request.
		int size = chosenItems.size();
		Unit[] units = new Unit[size];
		byte[] slotIndices = new byte[size];
		byte[] counts = new byte[size];
		for (int index = 0; index < size; index++)
		{
			units[index] = (Unit) chosenItems.elementAt(index);
			slotIndices[index] = ((Integer) chosenSlots.elementAt(index)).byteValue();
			counts[index] = ((Integer) chosenCounts.elementAt(index)).byteValue();
		}
		craftTask = GameActions.createDropAction(dataModel, selectedItem, size, units, slotIndices, counts);
		// The pending send is flushed before baseTick is read. paintContent then waits for the
		// counter to move past it as well as for the task to finish.
		DataSender.instance.resetTimer();
		baseTick = DataSender.instance.count;
		progressDialog = DialogFactory.createHostedDialog(0, 0, texts[14][0], this, this);
		progressDialog.inputLocked = true;
		progressDialog.setY(insetTop + 60);
		// detailDialog is the recipe detail opened from the item list, which this path always
		// passes through.
		detailDialog.close();
	}

	private void refreshPageList()
	{
		// Example: 23 rows give 22/10 + 1 = 3 pages; 0 rows still give one page, because -1/10
		// truncates to 0.
		int pageCount = (dataModel.filteredCount - 1) / 10 + 1;
		String[] pages = new String[pageCount];
		for (int page = 0; page < pageCount; page++)
			pages[page] = texts[4][0] + (page + 1) + "/" + pageCount;
		itemListPanel.setItems(pages, false);
	}

	private void fillItemPage(int page)
	{
		itemListPanel.clearItems();
		// Example: page 2 of 23 rows shows rows 20 to 22, since last is clamped from 30 to 23.
		int first = page * 10;
		int last = first + 10;
		if (last > dataModel.filteredCount)
			last = dataModel.filteredCount;
		for (; first < last; first++)
		{
			TextLabel label = new TextLabel(dataModel.filteredNames[first], 221, 14);
			label.insetTop = 2;
			itemListPanel.addItem(label);
		}
	}

	@Override
	public void onChildEvent(Element2 element, int event, int value)
	{
		if (element == mainMenu)
		{
			if (event == 5)
			{
				close();
				ServerRequests.timeoutMillis = 3000;
			}
			else if (event == 1 && value == 0)
			{
				menuRequested = true;
				// The list itself is built in paintContent. paintContent checks menuRequested only after
				// introPlaying clears, so the request waits behind this loading dialog.
				if (introPlaying)
				{
					if (loadingDialog == null || loadingDialog.isHidden())
					{
						loadingDialog = DialogFactory.createHostedDialog(0, 0, texts[8][0], this, this);
						loadingDialog.inputLocked = true;
						loadingDialog.indented = true;
						loadingDialog.setDimBackground(true);
					}
				}
			}
		}
		else if (element == itemListPanel)
		{
			if (event == 4)
			{
				fadingOut = true;
				fadingIn = false;
			}
			else if (event == 1)
			{
				// A recipe whose items the table cannot fully resolve gets the texts[9] message
				// instead of the detail view.
				if (selectedItem >= 0)
					if (!dataModel.hasAllItems(selectedItem))
						dialog = DialogFactory.createHostedDialog(0, 0, texts[9], this, this);
					else
					{
						int count = dataModel.filteredRewardCounts[selectedItem];
						BoxPanel[] boxes = new BoxPanel[count];
						for (int index = 0; index < count; index++)
						{
							TextLabel nameLabel = new TextLabel(dataModel.getRewardAt(selectedItem, index).name, 102, 15);
							byte primary = dataModel.filteredRewardTypes[selectedItem][index];
							byte secondary = dataModel.filteredRewardSubs[selectedItem][index];
							// Example: primary 2 and secondary 2 show "2"; primary 1 and secondary
							// 3 show the two numbers joined by the theme separator.
							String text = CoreUtil.replace(CoreUtil.tagXX + texts[12][1], "XX", primary == secondary ? String.valueOf(secondary)
								: "" + primary + Theme.separatorChar + secondary);
							TextLabel valueLabel = new TextLabel(text, 48, 15);
							valueLabel.alignment = 4;
							TextLabel rateLabel = new TextLabel(dataModel.filteredRewardAmounts[selectedItem][index] + "%", 30, 15);
							rateLabel.alignment = 4;
							boxes[index] = new BoxPanel(new Object[]
								{ nameLabel, valueLabel, rateLabel }, null);
						}
						BoxPanel listPanel = new BoxPanel(boxes, null, 1, 0);
						listPanel.insetTop = 10;
						listPanel.height = 64;
						detailDialog = DialogFactory.createHostedDialog(0, 0, listPanel, this, this);
						detailDialog.setY(insetTop + 34);
						detailDialog.closeOnAccept = false;
						detailDialog.cancellable = true;
						// The list loses focus while the detail is open, and the recipe header
						// starts sliding in from zero.
						itemListPanel.clearFocus();
						infoSlidingIn = true;
						infoSlidingOut = false;
						infoSlideOffset = 0;
					}
			}
			else if (event == 10)
				fillItemPage(itemListPanel.getCurrentIndex());
			else if (event == 2)
			{
				// Example: page 2 with row 3 focused selects filtered row 23.
				selectedItem = itemListPanel.getCurrentIndex() * 10 + itemListPanel.getFocusedIndex();
				loadSlots();
			}
			else if (event == 6)
			{
				infoSlidingIn = false;
				infoSlidingOut = true;
			}
		}
		else if (element == detailDialog)
		{
			if (event == 1)
				if (hasEnough)
				{
					TextLabel text = new TextLabel(texts[10]);
					text.alignment = 96;
					dialog = DialogFactory.createHostedDialog(2, 1, new BoxPanel(new Object[]
						{ text, frameStyle }, new int[]
						{ 5, 3 }, 1, 1), this, this);
					dialog.setY(insetTop + 112);
					dialog.cancellable = true;
				}
				else
					dialog = DialogFactory.createHostedDialog(0, 0, texts[11], this, this);
		}
		else if (element == selectList)
		{
			if (event == 1)
			{
				// The first press on a chosen cell switches the list's detail state, and the
				// second tries to commit.
				if ((ItemCell) selectList.getSelectedItem() != null)
					if (selectList.detailState != 1)
						selectList.setDetailState(1);
					else
					{
						selectList.setDetailState(2);
						// Commit happens only once the assigned total covers the slot's
						// requirement; otherwise the list stays open.
						if (allocatedCount >= slotRequired[slotIndex])
						{
							for (int index = 0; index < allocCounts.length; index++)
								if (allocCounts[index] > 0)
								{
									chosenItems.addElement(candidates.elementAt(index));
									chosenSlots.addElement(new Integer(slotIndex));
									chosenCounts.addElement(new Integer(allocCounts[index]));
								}
							remove(selectList);
							allocDialog.close();
							++slotIndex;
							processSlots();
						}
					}
			}
			else if (event == 3)
			{
				if (value != 0)
				{
					ItemCell cell = (ItemCell) selectList.getFocusedItem();
					int current = cell.currentValue;
					// Example: maxValue 3, requirement 4, allocatedCount 2 with this cell at 1
					// gives a cap of min(3, 4 - 1) = 3; stepping +1 to 2 makes delta 1.
					int min = Math.min(cell.maxValue, slotRequired[slotIndex] - (allocatedCount - current));
					int target = current + value;
					// Stepping below zero wraps to the maximum, stepping above it wraps to zero
					if (target < 0)
						target = min;
					int delta = (target > min ? 0 : target) - cell.currentValue;
					cell.currentValue += delta;
					allocatedCount += delta;
					int[] allocs = allocCounts;
					int indexOf = candidates.indexOf(cell.getItem());
					allocs[indexOf] = delta + allocs[indexOf];
					cell.countText = cell.currentValue + "/" + cell.maxValue;
				}
			}
			else if (event == 13)
			{
				// Copies the stored maximum and assignment onto every cell, keyed by the cell's
				// unit position in candidates, so the cells match maxCounts and allocCounts.
				for (int index = 0; index < selectList.getItemCount(); index++)
				{
					ItemCell item = (ItemCell) selectList.getItem(index);
					int indexOf = candidates.indexOf(item.getItem());
					item.maxValue = maxCounts[indexOf];
					item.currentValue = allocCounts[indexOf];
				}
			}
			else if (event == 4)
				allocDialog.close();
		}
		else if (element == fusePanel)
		{
			if (event == 5)
				fusePanel.clearItems();
		}
		else if (element == equipPanel)
		{
			if (event == 5)
				equipPanel.clearItems();
		}
		else if (element == dialog && event == 1)
			if (dialog.callbackId == 1)
			{
				// Confirming clears any earlier selection and restarts slot filling from slot 0.
				if (dialog.getSelectedIndex() == 0)
				{
					chosenItems.removeAllElements();
					chosenSlots.removeAllElements();
					chosenCounts.removeAllElements();
					slotIndex = 0;
					processSlots();
				}
			}
			else if (dialog.callbackId == 2)
			{
				// The panel closes whatever the answer; declining reloads the slot data instead of
				// crafting.
				fusePanel.close();
				if (dialog.getSelectedIndex() == 0)
					startCraft();
				else
					loadSlots();
			}
			else if (dialog.callbackId == 3)
			{
				equipPanel.close();
				if (dialog.getSelectedIndex() == 0)
					startCraft();
				else
					loadSlots();
			}
	}

	@Override
	public void relayout()
	{
		super.relayout();
		UiImages.unloadGroup(5);
		UiImages.unloadGroup(19);
		SpriteCache.releaseSpriteSheets();
		GameThread.runGarbageCollection();
	}

	@Override
	protected void paintContent(Graphics graphics)
	{
		// While the intro runs, the table is polled each frame: once ready it is filtered and a
		// load is started, and a later finishLoad ends the intro.
		if (introPlaying)
		{
			if (dataModel.isReady())
				if (!dataModel.isLoading())
				{
					dataModel.filterRows();
					dataModel.startLoad();
				}
				else if (dataModel.finishLoad())
				{
					introPlaying = false;
					if (loadingDialog != null)
						loadingDialog.close();
				}
		}
		else if (menuRequested)
		{
			menuRequested = false;
			// The list is built once and reused; each request resets it to page 0 and starts the
			// fade in.
			if (itemListPanel == null)
			{
				itemListPanel = new BaseScreen(null, 6, new PanelBorderRenderer(), 238, 4);
				refreshPageList();
				itemListPanel.addListener(this);
				itemListPanel.setRowLayout(6, 221, 14);
				itemListPanel.topPadding = 1;
				itemListPanel.bottomPadding = -1;
				itemListPanel.setPadding(-1, 0, -1, 0);
				itemListPanel.alwaysPaint = true;
				itemListPanel.silentSubmit = true;
				itemListPanel.setPosition((Display2.getWidth() - itemListPanel.getWidth()) / 2, insetTop + 7);
				itemListPanel.setPadding(4, 8, 3, 8);
				itemListPanel.setDuration(300);
				add(itemListPanel);
			}
			itemListPanel.show();
			if (itemListPanel.getCurrentIndex() != 0)
				itemListPanel.setCurrentIndex(0);
			fillItemPage(0);
			fadingIn = true;
			fadingOut = false;
			fadeLevel = 0;
			setLayout(headerBar);
		}
		// Completion needs both a finished task and the send counter past baseTick.
		if (craftTask != null && craftTask.isDone() && DataSender.instance.count > baseTick)
		{
			if (!dataModel.isLoading())
			{
				// A non-null result array marks success: the recipe's group progress is advanced
				// and the list refiltered, keeping the focused row.
				if (craftTask.getArray() != null)
				{
					dataModel.incrementProgress(dataModel.filteredGroups[selectedItem]);
					dataModel.filterRows();
					int focused = itemListPanel.getFocusedIndex();
					refreshPageList();
					fillItemPage(itemListPanel.getCurrentIndex());
					itemListPanel.setFocusedIndex(focused);
				}
				dataModel.startLoad();
			}
			else if (dataModel.finishLoad())
			{
				// On the frame where the follow-up load finishes, texts[6] is shown unless the
				// result names the produced item and its count.
				String[] message = texts[6];
				if (craftTask.getArray() != null)
				{
					Item item = (Item) craftTask.getArray()[0];
					int intValue = ((Integer) craftTask.getArray()[1]).intValue();
					message = CoreUtil.replaceAll(new String[]
						{ CoreUtil.tagXX + texts[5][0] + CoreUtil.tagXX + texts[5][1], texts[5][2] }, new String[]
						{ "XX", item.name, "XX", String.valueOf(intValue) });
				}
				craftTask = null;
				progressDialog.close();
				dialog = DialogFactory.createHostedDialog(0, 0, message, this, this);
				dialog.setY(insetTop + 50);
				// Owned counts changed with the craft, so the slot data is rebuilt.
				loadSlots();
			}
		}
		if (fadingIn && fadeLevel < 300)
			fadeLevel = Math.min(fadeLevel + GameThread.currentFrameDuration, 300);
		else if (fadingOut && fadeLevel > 0)
		{
			fadeLevel = Math.max(fadeLevel - GameThread.currentFrameDuration, 0);
			// Once the fade out reaches zero, the header layout is removed.
			if (fadeLevel <= 0)
				setLayout((BaseDecorator) null);
		}
		if (fadeLevel > 0)
		{
			// The sine argument runs from 0 to 90 as fadeLevel runs from 0 to 300; fadeLevel 150
			// gives 45.
			int alpha = (int) (255.0F * MathUtil.sin(fadeLevel * 90 / 300));
			for (int icon = 0; icon < icons.length; ++icon)
				icons[icon].setAlpha(alpha);
			UiImages.firstIcon.setAlpha(alpha);
			setAlpha(alpha);
			headerBar.paintItem(this, graphics);
			// The status panel is drawn only while a list row is focused.
			if (itemListPanel != null && itemListPanel.getFocusedIndex() >= 0)
			{
				int panelX = Theme.panelLeft + 2;
				int panelY = insetTop + 120;
				HudPainter.drawNamedStatusDialog(texts[7][0], -1, requiredLevel, slotLabels, slotRequired, slotOwned, descLines, panelX, panelY,
					statIcons, graphics, alpha);
				if (dataModel.filteredLimits[selectedItem] > 0)
				{
					String[] lines = CoreUtil.replaceAll(texts[17], new String[]
						{ "$1", String.valueOf(dataModel.filteredLimits[selectedItem]) });
					graphics.setColor(Theme.whiteWithAlpha(alpha));
					graphics.drawString(lines[0], panelX + 2, panelY + 48 + Theme.defaultFont.getAscent());
					graphics.drawString(lines[1], panelX + 2, panelY + 60 + Theme.defaultFont.getAscent());
				}
				itemListPanel.setAlpha(alpha);
			}
			if (infoSlidingIn && infoSlideOffset < 300)
				infoSlideOffset = infoSlideOffset + GameThread.currentFrameDuration;
			if (infoSlidingOut && infoSlideOffset > 0)
				infoSlideOffset = infoSlideOffset - GameThread.currentFrameDuration;
			if (infoSlideOffset > 0)
			{
				int x = Theme.panelLeft + 4;
				int width = Display2.getWidth() - x;
				// As the sine argument rises toward 90, slideX moves from the right edge x + width
				// in to x.
				int slideX = x + (width - (int) (width * MathUtil.sin(infoSlideOffset * 90 / 300)));
				HudPainter.drawHeader(dataModel.filteredNames[selectedItem], slideX, insetTop + 5, Theme.panelWidth - 8, icons[6],
					graphics, alpha);
			}
			// Open confirmation panels take input here, only while the screen is visible through
			// the fade.
			if (fusePanel != null && !fusePanel.isHidden())
				fusePanel.processInput();
			if (equipPanel != null && !equipPanel.isHidden())
				equipPanel.processInput();
		}
	}

	@Override
	public void show()
	{
		// The main menu is shown with the screen, and its events begin the whole flow.
		super.show();
		mainMenu.show();
	}

	/**
	 * Per-slot state for the selected recipe, five entries each, allocated in the constructor and
	 * refilled by loadSlots.
	 */
	private int[] slotTypes;
	private String[] slotLabels;
	private int[] slotRequired;
	private int[] slotOwned, slotParam1, slotParam2;
	private boolean[] slotActive;
}
