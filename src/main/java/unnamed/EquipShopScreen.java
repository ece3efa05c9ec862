/*
 * Runs an equipment shop screen in two modes: mode 0 buys from a ShopState catalogue, and mode 1
 * sells units from the player's bag, with ttype choosing the category set. A category list drives
 * the screen through onChildEvent. A category change rebuilds the rows with populateList, a focus
 * change recomputes the selection and its simulated stats in refreshSelection, and confirm runs a
 * chain of checks that ends in a refusal, a warning or the buy dialog. paintContent polls the
 * asynchronous shop work flagged by pendingOpen and pendingBuy, eases the character bars toward
 * their targets, and draws the coins, the price, the stat grid and the detail panel. show starts
 * the work and relayout releases the images and dialogs.
 */
package unnamed;

/**
 * Listens to its own list, dialogs and popups; every child event arrives in onChildEvent, which
 * tells them apart by comparing the source with the stored references.
 */
public class EquipShopScreen extends Widget2 implements ComponentListener
{
	/**
	 * Bar targets used for the colorSlotC and colorSlotH categories. paintContent eases barValues
	 * toward the active target array.
	 */
	private static final float[] lowStatTargets = new float[]{2, -0.08f, -0.40f, 10, 0};
	/**
	 * Targets for every other category. barValues starts at {4, -1, 0, 10, 10}, so the second bar
	 * eases from -1 toward 0 once the screen is painted.
	 */
	private static final float[] defaultStatTargets = new float[]{4, 0, 0, 10, 10};

	private ShopState shop = null;
	private Dialog2 infoPopup = null;
	private UnitStatsPanel sellInfoPopup = null;
	private final int itemListWidth = 140;
	private final int screenWidth = Display2.getWidth(),
		panelWidth = 240,
		panelLeft = (screenWidth - panelWidth) / 2;
	/**
	 * Category ids in the list's row order, indexed by itemList.getCurrentIndex(). Both init
	 * branches hold six ids and differ only in the last one.
	 */
	private int[] allowedItemIds;
	private int listX, listY;
	private int cachedIndex;
	private Unit selectedItem = null;
	private Item selectedEquip = null;
	private String[] descLines = null;

	/**
	 * Written by the simulate calls and drawn as the bonus layer of the stat grid only while
	 * selectedEquip is non-null.
	 */
	private int[] selectedStats = new int[9];
	private int[] shownStats = new int[9];

	private Item[] cachedEquips = null;
	/**
	 * Kept index-aligned with cachedEquips. Entries start as null and take shop.itemData when
	 * cacheItem stores an item.
	 */
	private byte[][][][] cachedData = null;
	/**
	 * pendingOpen is set by show in mode 0 and pendingBuy by the equip action; paintContent clears
	 * each one once the shop reports it is finished.
	 */
	private boolean pendingOpen = false,
		pendingBuy = false;
	private Item pendingPurchase = null;
	private float[] barValues = new float[]{4, -1, 0, 10, 10};
	/**
	 * Swapped between the two static arrays by category, never copied, so neither array may be
	 * modified through this field.
	 */
	private float[] barTargets = defaultStatTargets;

	private String[] nameLines = new String[2];
	private String[] listLabels;
	private int mode;
	private Bitmap2[] imageSheets;
	private BaseScreen itemList;
	private Player shopPage;
	protected MessageTable messageTable;
	private Dialog2 buyDialog,
		messageBox,
		tipDialog;
	private ListPopup buyTransaction;
	/**
	 * The last string wrapped into nameLines; it lets drawDescription skip re-wrapping on every
	 * frame.
	 */
	private String lastTitle;
	private String[][] strings;
	/**
	 * Either 0 or 1 in the shown constructors. It picks the list labels (strings[2] or
	 * strings[3]), the last category (colorSlotF or colorSlotH), the action category accepted when
	 * selling, and the flag passed to the stat mapping and simulation.
	 */
	private int ttype = 0;
	private int selectedPrice;

	/**
	 * Buy mode on an existing shop, with the default category set.
	 */
	public EquipShopScreen(ShopState shop, String title)
	{
		this.shop = shop;
		mode = 0;
		ttype = 0;
		init(title);
	}

	/**
	 * Sell mode. The new ShopState still supplies the currency that the coin readout and the sale
	 * dialog use.
	 */
	public EquipShopScreen(String title, int type)
	{
		shop = new ShopState();
		mode = 1;
		ttype = type;
		init(title);
	}

	private void drawDescription(String s, int x, int y, Graphics g, int alpha)
	{
		if (s == null || s.length() <= 0)
			return;
		// Re-wraps to 216 pixels only when the text changes; otherwise the cached nameLines are
		// drawn again.
		if (!s.equals(lastTitle))
		{
			lastTitle = s;
			nameLines = GraphicsUtil.wrapTextDefault(s, 216, true);
		}
		g.setColor(Theme.whiteWithAlpha(alpha));
		// Each wrapped line drops by one font height from y, and the font baseline is added so
		// that y marks the top of the text.
		for (int u = 0; u < nameLines.length; ++u)
			g.drawString(nameLines[u], x, Theme.defaultFont.getHeight() * u + y + (int) Theme.defaultFont.getBaseline());
	}

	private int selectedItemId()
	{
		// Maps the list's current category row to its id, so allowedItemIds must have an entry for
		// every row.
		return allowedItemIds[itemList.getCurrentIndex()];
	}

	private void refreshSelection()
	{
		if (itemList.getItemCount() > 0)
		{
			ItemCell cell = (ItemCell) itemList.getFocusedItem();
			if (mode == 0)
			{
				selectedEquip = (Item) cell.getTemplate();
				// In buy mode the price is the cell's sortKey, which populateList fills from
				// shop.getEntryValue; in sell mode it is the item's width field.
				selectedPrice = cell.sortKey;
				ItemSlotUtil.simulateEquip(selectedEquip, false, selectedStats);
			}
			else
			{
				selectedItem = cell.getItem();
				selectedEquip = (Item) selectedItem.item;
				selectedPrice = selectedEquip.width;
				ItemSlotUtil.simulateEquip(selectedItem, ttype == 1, selectedStats);
			}
			// All described lines are joined into one string and re-wrapped to 144 pixels for the
			// detail panel.
			String[] lines = ItemDescriber.describe(selectedEquip);
			String s = "";
			for (int i = 0; i < lines.length; ++i)
				s += lines[i];
			descLines = GraphicsUtil.wrapTextDefault(s, 144);
		}
		else
		{
			// With no rows the selection and price are cleared, but descLines keeps its last text.
			selectedItem = null;
			selectedEquip = null;
			selectedPrice = 0;
		}
		// In buy mode the hint strings[0][2] appears only while canEquip accepts the current
		// selection and category, and it is blanked otherwise.
		if (mode == 0)
		{
			if (canEquip(selectedEquip, selectedItemId()))
				Display2.getCurrent().onMessage(1, strings[0][2]);
			else
				Display2.getCurrent().onMessage(1, "");
		}
	}

	private void confirmPurchase()
	{
		// Passes type 1 to the transaction, where the purchase path in onChildEvent passes type 0.
		buyTransaction.setItems(1, new String[]{selectedEquip.name}, null, selectedPrice, (short) shop.currency);
		buyDialog.setMessage(buyTransaction);
		buyDialog.setCursorStyle(1);
		// Sums in long so that bag coins plus the price cannot overflow an int. For example,
		// 999999500 + 600 = 1000000100 is over the 999999999 cap, so the cap warning with
		// callbackId 1 appears instead, and the dialog is reached only if that warning is
		// accepted.
		if ((long) PlayerInventory.current.getBagCoins() + (long) selectedPrice > 999999999L)
		{
			messageBox.callbackId = 1;
			messageBox.setType(2);
			messageBox.setSingleMessage(CoreUtil.replaceAll(messageTable.getText(0), new String[]{"$1", String.valueOf(999999999)}));
			messageBox.setListener(itemList);
		}
		else
		{
			buyDialog.setListener(this);
		}
	}

	private boolean canEquip(Item item, int id)
	{
		// Returns false for a null item, for the colorSlotF category, or when Owner.canUse refuses
		// the item for the player.
		return item != null && id != CardFilter.colorSlotF && Owner.canUse(item, shopPage);
	}

	private void drawDetailPanel(int x, int y, int alpha, Graphics g)
	{
		// Everything below is drawn relative to (x, y). The frame is three olive lines, closed on
		// the right by a 9 by 62 image at x 228.
		g.translate(x, y);
		g.setColor(Theme.oliveWithAlpha(alpha));

		g.drawLine(0, 0, 0, 61);
		g.drawLine(0, 0, 228, 0);
		g.drawLine(0, 61, 228, 61);

		GraphicsUtil.drawScaledRegion(g, imageSheets[3], 228, 0, 9, 62,
			0, 0, 9, 62, 9, 62);
		if (selectedEquip != null)
		{
			drawDescription(selectedEquip.description, 5, 4, g, alpha);

			g.setColor(Theme.darkGreenWithAlpha(alpha));
			g.drawLine(8, 31, 217, 31);

			GraphicsUtil.drawScaledRegion(g, imageSheets[6], 4, 36, 39, 10, 0, 30, 39, 10, 39, 130);
			Item equip = selectedEquip;
			// Flag bit 1 selects the icon at source row 70 when set and row 80 when clear; bit 2
			// does the same for the second icon.
			int firstFlagIconY = (equip.flags & 1) != 0 ? 70 : 80;
			GraphicsUtil.drawScaledRegion(g, imageSheets[6], 47, 36, 8, 10, 0, firstFlagIconY, 8, 10, 39, 130);
			int secondFlagIconY = (equip.flags & 2) != 0 ? 70 : 80;
			GraphicsUtil.drawScaledRegion(g, imageSheets[6], 57, 36, 9, 10, 16, secondFlagIconY, 9, 10, 39, 130);
			DigitRenderer.drawMarker(72, 38, 4, g);
			GraphicsUtil.drawScaledRegion(g, imageSheets[6], 47, 48, 11, 10, 0, 60, 12, 10, 39, 130);
			DigitRenderer.drawNumberSimple(equip.value, 60, DeviceInfo.isSmallScreen() ? 52 : 51, 0, 0, g);

			// description
			if (descLines != null)
			{
				g.setColor(Theme.whiteWithAlpha(alpha));
				for (int j = 0; j < descLines.length; ++j)
				{
					// Description rows are 12 pixels apart, starting at y 35 and x 80, to the
					// right of the icons.
					GraphicsUtil.drawBaselineText(g, descLines[j], 80, j * 12 + 35);
				}
			}
		}
	}

	/**
	 * Keeps one cached item per slot: a match is replaced in place, otherwise both arrays grow
	 * by one. cachedEquips and cachedData must stay the same length and index-aligned.
	 */
	private void cacheItem(Item item)
	{
		int i;
		boolean found = false;
		for (i = 0; i < cachedEquips.length; ++i)
		{
			if (cachedEquips[i].slot == item.slot)
			{
				cachedEquips[i] = item;
				cachedData[i] = shop.itemData;
				found = true;
				break;
			}
		}
		// For example, with cached slots {A, B} and an item in slot C, both arrays become length 3
		// and hold the item and shop.itemData at index 2.
		if (!found)
		{
			Item[] cachedItems = new Item[cachedEquips.length + 1];
			byte[][][][] dataArray = new byte[cachedItems.length][][][];
			System.arraycopy(cachedEquips, 0, cachedItems, 0, cachedEquips.length);
			System.arraycopy(cachedData, 0, dataArray, 0, cachedData.length);
			cachedItems[cachedItems.length - 1] = item;
			dataArray[dataArray.length - 1] = shop.itemData;
			cachedEquips = cachedItems;
			cachedData = dataArray;
		}
		// An item in the colorTextBright slot resets to 0 the index passed to
		// applyItemEffectsWithData.
		if (item.slot == CardFilter.colorTextBright)
			cachedIndex = 0;
		GameActions.applyItemEffectsWithData(shopPage, cachedEquips, cachedData, cachedIndex, null);
	}

	private void init(String txt)
	{
		shopPage = Player.current;
		strings = UiStringTable.getStrings(11);
		messageTable = MessageTable.load(ResourceSource.getInstance(), "ui/txt/equip_shop.msg");

		// Seeds the cache with one entry per equipped unit and no extra data; cacheItem later
		// replaces these by slot.
		Unit[] items = PlayerInventory.current.equipment.snapshot();
		this.cachedEquips = new Item[items.length];
		this.cachedData = new byte[items.length][][][];
		for (int i = 0; i < items.length; ++i)
		{
			cachedEquips[i] = items[i].item;
			cachedData[i] = null;
		}
		GameThread.runGarbageCollection();
		UiImages.loadGroup(13);
		imageSheets = UiImages.getGroup(13);
		TextLabel titleLabel = new TextLabel(txt);

		// The backdrop places the title one font height up, and its insets are applied before
		// listY reads insetTop below.
		layoutManager = new EquipShopBackdrop(titleLabel, Theme.defaultFont.getHeight());
		layoutManager.applyInsets(this);
		alwaysPaint = true;
		hide();
		width = 300;
		setPadding(6, 0, 6, 0);
		SpriteCache.loadSpriteSheets();
		if (ttype == 0)
		{
			listLabels = strings[2];
			allowedItemIds = new int[]
				{CardFilter.colorSlotA, CardFilter.colorSlotB, CardFilter.colorSlotC, CardFilter.colorSlotD, CardFilter.colorSlotE, CardFilter.colorSlotF};
		}
		else
		{
			listLabels = strings[3];
			allowedItemIds = new int[]
				{CardFilter.colorSlotA, CardFilter.colorSlotB, CardFilter.colorSlotC, CardFilter.colorSlotD, CardFilter.colorSlotE, CardFilter.colorSlotH};
		}
		FrameRenderer frame = new FrameRenderer();

		buyDialog = new Dialog2(2);
		buyDialog.setAlpha(255);
		buyDialog.setLayout(frame);
		buyDialog.addListener(this);
		buyDialog.confirmOnZero = true;
		buyTransaction = new ListPopup();

		messageBox = GameThread.getSettings().createDialog();
		messageBox.setLayout(DialogFactory.DEFAULT_STYLE);
		messageBox.setDimBackground(true);
		messageBox.addListener(this);

		tipDialog = new Dialog2(0, UiStringTable.getStrings(32)[0][0]);
		tipDialog.setAlpha(255);
		tipDialog.setLayout(frame);
		tipDialog.inputLocked = true;
		tipDialog.indented = true;
		tipDialog.setDimBackground(true);

		itemList = new BaseScreen(listLabels, 5, new PanelBorderRenderer(), 155, 4);
		itemList.setRowLayout(5, itemListWidth, 14);
		itemList.setPadding(-1, 0, -1, 0);
		itemList.alwaysPaint = true;
		itemList.silentSubmit = true;
		// Right-aligns the list two pixels inside the centred 240-wide panel. For example, a
		// 320-wide screen gives panelLeft 40 and listX = 320 - 40 - listWidth - 2.
		listX = screenWidth - panelLeft - itemList.getWidth() - 2;
		listY = insetTop + 8;
		itemList.setPosition(listX, listY);
		itemList.topPadding = 1;
		itemList.bottomPadding = -1;
		itemList.addListener(this);
		add(itemList);
		// the list holds the focus while the screen is open, so the screen does not hide itself;
		// nor does the list while a dialog on it (the loading tip, a refusal) holds the focus
		sticky = true;
		itemList.sticky = true;
		// With ttype 0, current equipment effects are applied to the player up front, so the
		// character drawn in paintContent starts from the worn gear.
		if (ttype == 0)
		{
			Item[] showItems = PlayerInventory.current.equipment.getItems();
			int i = GameData.findLeaderLevel(PlayerInventory.current.equipment);
			GameActions.applyItemEffects(shopPage, showItems, i, null);
		}
		// Initial index passed to applyItemEffectsWithData by cacheItem.
		cachedIndex = GameData.findLeaderLevel(PlayerInventory.current.equipment);

	}

	private void populateList(int index)
	{
		int sel = 0;
		// The old focus index is kept and clamped to the new row count. For example, an old index
		// of 7 with 3 new rows focuses row 2, an empty list focuses -1, and no previous focus
		// gives 0.
		int oldIndex = itemList.getFocusedIndex();
		itemList.clearItems();
		int len;
		Unit[] itemUnits;
		Item[] shopItems;
		if (mode == 0)
		{
			len = shop.count;
			shopItems = new Item[len];
			for (int i = 0; i < len; ++i)
				shopItems[i] = shop.getItem(i);
			itemUnits = null;
		}
		else
		{
			ItemBag ib = PlayerInventory.current.bag;
			len = ib.itemCount();
			itemUnits = new Unit[len];
			for (int i = 0; i < len; ++i)
				itemUnits[i] = ib.itemAt(i);
			shopItems = null;
		}
		// Converts the category id into the slot value compared against each item below, with
		// ttype 1 passed as a flag.
		int idFilter = CardFilter.resolveStatIndex(allowedItemIds[index], ttype == 1);
		for (int i = 0; i < len; ++i)
		{
			if (shopItems != null)
			{
				if (shopItems[i].slot == idFilter)
				{
					ItemCell cell = new ItemCell(shopItems[i], itemListWidth, 12, 1);
					if (shop != null)
						cell.sortKey = shop.getEntryValue(i);
					cell.showCount = false;
					cell.setInsets(1, 1, 0, 0);
					itemList.addItem(cell);
				}
			}
			else if (itemUnits != null)
			{
				// Sell mode lists a bag unit only when its action category matches ttype (1 for
				// ttype 0, 2 for ttype 1), hasFlagOne holds, and its slot matches the category.
				if (ttype == 0 && CardFilter.getActionCategory(itemUnits[i].item) == 1 || ttype == 1 && CardFilter.getActionCategory(itemUnits[i].item) == 2)
					if ((itemUnits[i].item).hasFlagOne() && itemUnits[i].item.slot == idFilter)
					{
						ItemCell cell = new ItemCell(itemUnits[i], itemListWidth, 12);
						cell.showCount = false;
						cell.setInsets(1, 1, 0, 0);
						itemList.addItem(cell);
					}
			}
		}
		int count = itemList.getItemCount();
		if (oldIndex >= 0)
		{
			if (oldIndex >= count)
				oldIndex = count - 1;
			sel = oldIndex;
		}
		itemList.setFocusedIndex(sel);
	}

	@Override
	public void onChildEvent(Element2 source, int event, int detail)
	{
		if (source == itemList)
		{
			// category changed
			if (event == 10)
			{
				// Event 10 rebuilds the rows for the new category and then picks the bar targets,
				// with colorSlotC and colorSlotH using lowStatTargets.
				populateList(itemList.getCurrentIndex());
				if (itemList.getItemCount() <= 0)
				{
					selectedItem = null;
					selectedEquip = null;
					selectedPrice = 0;
					// With an empty category the stats are simulated with a null unit for the
					// current category id.
					ItemSlotUtil.simulateMoveDefault(Player.current, selectedItem, selectedItemId(), ttype == 1, selectedStats);
				}
				int id = selectedItemId();
				if (id == CardFilter.colorSlotC || id == CardFilter.colorSlotH)
					barTargets = lowStatTargets;
				else
					barTargets = defaultStatTargets;
				if (mode == 1)
				{
					if (selectedItem != null && selectedItem.item.isEquipmentKind())
					{
						Display2.getCurrent().onMessage(1, strings[0][1]);
					}
					else
					{
						Display2.getCurrent().onMessage(1, "");
					}
				}
			}
			// focused item changed
			else if (event == 2)
			{
				refreshSelection();
			}
			// back
			else if (event == 4)
			{
				close();
				Display2.getCurrent().onMessage(1, "");
				GameActions.refreshStatus(shopPage);
			}
			// confirm
			else if (event == 1)
			{
				// In buy mode the checks run in order, and the first one that fails shows a
				// one-line refusal with callbackId 0: a special item id, a full bag, then too few
				// coins of the shop currency. Only when all of them pass does the purchase dialog
				// open.
				if (itemList.getSelectedIndex() >= 0)
				{
					if (mode == 0)
					{
						SaveStore.instance.play("se_submit2");
						if (PlayerInventory.isSpecialId(((ItemCell) itemList.getSelectedItem()).getTemplate().typeCode) == 1)
						{
							messageBox.callbackId = 0;
							messageBox.setType(0);
							messageBox.setSingleMessage(strings[4][1]);
							messageBox.setListener(itemList);
						}
						else if (!(PlayerInventory.current.bag.canAdd(selectedEquip, 1)))
						{
							messageBox.callbackId = 0;
							messageBox.setType(0);
							messageBox.setSingleMessage(strings[4][0]);
							messageBox.setListener(itemList);
						}
						else if (selectedPrice > (PlayerInventory.current.getCoins(shop.currency)))
						{
							messageBox.callbackId = 0;
							messageBox.setType(0);
							messageBox.setSingleMessage(strings[5][shop.currency]);
							messageBox.setListener(itemList);
						}
						else
						{
							buyTransaction.setItems(0, new String[]{selectedEquip.name}, null, selectedPrice, (short) shop.currency);
							buyDialog.setMessage(buyTransaction);
							buyDialog.setCursorStyle(1);
							buyDialog.setListener(this);
						}
					}
					else if (mode == 1)
					{
						SaveStore.instance.play("se_submit2");
						// Equipped units are refused outright. Units with entries, with an
						// extraIndex, or with a sort key of 2 or more get a warning with
						// callbackId 2, whose messageBox branch continues to confirmPurchase; all
						// others go straight to confirmPurchase.
						if ((PlayerInventory.current.isEquipped(selectedItem)))
						{
							messageBox.callbackId = 0;
							messageBox.setType(0);
							messageBox.setSingleMessage(strings[6][0]);
							messageBox.setListener(itemList);
						}
						else if ((selectedItem.entries.length) > 0)
						{
							messageBox.callbackId = 2;
							messageBox.setType(2);
							messageBox.showMessage(strings[7]);
							messageBox.setListener(itemList);
						}
						else if ((selectedItem.extraIndex) > 0)
						{
							messageBox.callbackId = 2;
							messageBox.setType(2);
							messageBox.showMessage(strings[8]);
							messageBox.setListener(itemList);
						}
						else if ((selectedItem.getSortKey()) >= 2)
						{
							messageBox.callbackId = 2;
							messageBox.setType(2);
							messageBox.showMessage(strings[9]);
							messageBox.setListener(itemList);
						}
						else
						{
							confirmPurchase();
						}
					}
				}
			}
			// secondary action
			else if (event == 9)
			{
				// Equipping a shop item is asynchronous. pendingBuy is cleared and the item cached
				// in paintContent once shop.busy drops.
				if (mode == 0 && canEquip(selectedEquip, selectedItemId()))
				{
					pendingPurchase = selectedEquip;
					SaveStore.instance.play("se_submit2");
					Display2.getCurrent().onMessage(0, "");
					// tipDialog stays listening on itemList until paintContent closes it after the
					// request finishes.
					pendingBuy = true;
					tipDialog.setListener(itemList);
					DataSender.instance.cancelTask();
					shop.buyItem(pendingPurchase.typeCode);
				}
				else if (mode == 0)
				{
					// Only one info popup exists at a time; the field is reset when the popup
					// reports event 5.
					if (infoPopup == null)
					{
						infoPopup = DialogFactory.createCoordinateLabel(selectedItem);
						if (infoPopup != null)
						{
							infoPopup.addListener(this);
							infoPopup.setY(insetTop + 180);
							infoPopup.setListener(this);
						}
					}
				}
				else if (mode == 1 && sellInfoPopup == null && selectedItem != null)
				{
					// The sell info panel is added as a child of this screen, and it is removed
					// and nulled when it reports event 5.
					sellInfoPopup = new UnitStatsPanel(selectedItem, selectedItem.item.slot, 2, true);
					sellInfoPopup.addListener(this);
					add(sellInfoPopup);
					sellInfoPopup.show();
					Display2.getCurrent().onMessage(1, "");
				}
			}
		}
		else if (source == infoPopup)
		{
			if (event == 5)
			{
				infoPopup.relayout();
				infoPopup = null;
			}
			else if (event == 15)
			{
				Display2.getCurrent().onMessage(1, strings[0][1]);
			}
		}
		else if (source == sellInfoPopup)
		{
			if (event == 5)
			{
				remove(sellInfoPopup);
				sellInfoPopup = null;
				Display2.getCurrent().onMessage(1, strings[0][1]);
			}
		}
		else if (source == buyDialog)
		{
			// Only a confirm on the first button commits. Mode 0 hands the price, item, a count of
			// 1 and the currency to addItemsAndFlush; mode 1 sells and then rebuilds the rows and
			// selection, because the sold unit leaves the bag.
			if (event == 1 && buyDialog.getSelectedIndex() == 0)
			{
				if (mode == 0)
				{
					PlayerInventory.current.addItemsAndFlush(selectedPrice, selectedEquip, 1, shop.currency);
				}
				else if (mode == 1)
				{
					PlayerInventory.current.sellItem(selectedPrice, selectedItem, 1);
					populateList(itemList.getCurrentIndex());
					refreshSelection();
				}
				SaveStore.instance.play("se_itembuy");
			}
		}
		else if (source == messageBox)
		{
			if (event == 1)
			{
				// callbackId 1 is the coin cap warning; accepting it hands the buy dialog its
				// listener, as confirmPurchase does when the sum is under the cap.
				if (messageBox.callbackId == 1 && messageBox.getSelectedIndex() == 0)
				{
					buyDialog.setListener(this);
				}
			}
			else if (event == 5)
			{
				// callbackId 2 is the sell warning; when it closes with the first option chosen,
				// the sale continues through confirmPurchase.
				if (messageBox.callbackId == 2 && messageBox.getSelectedIndex() == 0)
				{
					confirmPurchase();
				}
			}
		}
	}

	@Override
	public void relayout()
	{
		// Releases the sprite sheets, the three dialogs and image group 13 that init loaded.
		super.relayout();
		SpriteCache.releaseSpriteSheets();
		buyDialog.relayout();
		messageBox.relayout();
		tipDialog.relayout();
		UiImages.unloadGroup(13);
		GameThread.runGarbageCollection();
	}

	@Override
	protected void paintContent(Graphics g)
	{
		// Polled every frame: once the shop finishes loading, the list is filled with category 0
		// and the loading tip closes.
		if (pendingOpen && shop.isDone())
		{
			GraphicsUtil.storePair(strings[0][0], "");
			pendingOpen = false;
			populateList(0);
			tipDialog.close();
		}
		// Once the buy request is no longer busy, the bought item is cached and its effects are
		// applied.
		if (pendingBuy && !shop.busy)
		{
			Display2.getCurrent().onMessage(0, strings[0][0]);
			pendingBuy = false;
			cacheItem(pendingPurchase);
			tipDialog.close();
		}
		// One alpha, taken from the show or hide phase, is shared by the list, every image sheet,
		// the icon and the backdrop.
		int alpha = scaleByPhase(255);
		itemList.setAlpha(alpha);
		for (int i = 0; i < imageSheets.length; ++i)
		{
			imageSheets[i].setAlpha(alpha);
		}
		UiImages.firstIcon.setAlpha(alpha);
		setAlpha(alpha);
		layoutManager.paintItem(this, g);
		if (getPhase() == 0)
		{
			// Only the first three bars ease; the last two keep their starting values.
			for (int i = 0; i < barValues.length - 2; ++i)
			{
				// Each frame closes a fraction duration * 2 / 300 of the remaining gap; for
				// example, a 50 ms frame closes one third of it. A value whose magnitude drops
				// below 0.01 snaps straight to its target.
				barValues[i] += (barTargets[i] - barValues[i]) * GameThread.currentFrameDuration * 2 / 3 / 100;
				if (Math.abs(barValues[i]) < 0.01f)
					barValues[i] = barTargets[i];
			}
			HudPainter.drawCharacter(shopPage, shopPage.indexOfName("Equipment"), panelLeft - 16, insetTop - 24, 116, 188, 1.0f, barValues[0], barValues[1], barValues[2], barValues[3], barValues[4], g);
		}
		g.translate(listX - 78, listY + itemList.getHeight() + 2);

		// draw gold
		if (shop.currency == 0)
		{
			// Currency 0 uses row 0 of sheet 1 and currency 1 uses row 10; any other currency
			// draws only the number.
			GraphicsUtil.drawScaledRegion(g, imageSheets[1], 0, 0, 25, 10, 0, 0, 25, 10, 32, 20);
			GraphicsUtil.drawScaledRegion(g, imageSheets[1], 98, 1, 5, 10, 26, 0, 5, 10, 32, 20);
		}
		else if (shop.currency == 1)
		{
			GraphicsUtil.drawScaledRegion(g, imageSheets[1], 0, 0, 26, 10, 0, 10, 26, 10, 32, 20);
			GraphicsUtil.drawScaledRegion(g, imageSheets[1], 98, 1, 6, 10, 26, 10, 6, 10, 32, 20);
		}
		DigitRenderer.drawNumberCentered(PlayerInventory.current.getCoins(shop.currency), 95, 10, 4, g);
		g.translate(listX + itemList.getWidth() - 140, listY + itemList.getHeight());
		GraphicsUtil.drawScaledRegion(g, imageSheets[0], 0, 0, 40, 25, 0, 0, 40, 25, 71, 25);
		GraphicsUtil.drawScaledRegion(g, imageSheets[0], 133, 0, 7, 25, 47, 0, 7, 25, 71, 25);
		GraphicsUtil.drawScaledRegion(g, imageSheets[0], 40, 23, 93, 2, 40, 23, 1, 2, 71, 25);

		// draw total
		if (mode == 0)
		{
			// In buy mode, currency 1 takes label row 60 of sheet 2 and other currencies row 30;
			// sell mode below uses row 40.
			if (shop.currency != 1)
			{
				GraphicsUtil.drawScaledRegion(g, imageSheets[2], 32, 2, 34, 10, 0, 30, 34, 10, 34, 70);
				GraphicsUtil.drawScaledRegion(g, imageSheets[1], 128, 1, 5, 10, 26, 0, 5, 10, 32, 20);
			}
			else
			{
				GraphicsUtil.drawScaledRegion(g, imageSheets[2], 32, 2, 34, 10, 0, 60, 34, 10, 34, 70);
				GraphicsUtil.drawScaledRegion(g, imageSheets[1], 128, 1, 6, 10, 26, 10, 6, 10, 32, 20);
			}
		}
		else
		{
			GraphicsUtil.drawScaledRegion(g, imageSheets[2], 32, 2, 34, 10, 0, 40, 34, 10, 34, 70);
			GraphicsUtil.drawScaledRegion(g, imageSheets[1], 128, 1, 5, 10, 26, 0, 5, 10, 32, 20);
		}
		DigitRenderer.drawNumberCentered(selectedPrice, 126, 10, 4, g);

		// draw board
		int[] bonusStats = selectedEquip != null ? selectedStats : null; // selected bonus
		// The bonus layer is passed only while an item is selected, so an empty category draws the
		// grid without it.
		HudPainter.drawGrid(shownStats, bonusStats, null, false, panelLeft + 76, insetTop + 127, imageSheets[7], g, alpha);

		// desc
		drawDetailPanel(panelLeft + 2, listY + itemList.getHeight() + 65, alpha, g);
		g.translate(0, 0);
		UiImages.firstIcon.setAlpha(255);
	}

	@Override
	public void show()
	{
		// Buy mode starts the shop load and leaves filling the list to paintContent, while sell
		// mode fills category 0 from the bag at once.
		super.show();
		itemList.show();
		if (mode == 0)
		{
			pendingOpen = true;
			tipDialog.setListener(itemList);
			DataSender.instance.cancelTask();
			shop.setStep(0);
		}
		else
		{
			populateList(0);
			refreshSelection();
			Display2.getCurrent().onMessage(1, selectedItem != null ? strings[0][1] : "");
		}
	}
}
