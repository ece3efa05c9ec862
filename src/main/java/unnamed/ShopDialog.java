/*
 * Runs an equipment-material shop screen. The player picks an owned piece in mainMenu, its
 * material entries fill itemList, and category-3 bag items fill shopList so they can be bought
 * into free capacity. Owned materials can also be traded out through startTrade. Slow steps never
 * finish inline: each sets pendingOpen, pendingSelect, pendingBuy or pendingResult and shows
 * waitDialog, and paintContent polls those flags every frame to close the wait and rebuild the
 * lists. onChildEvent handles every child list and dialog, branching on the sender and a numeric
 * event code, and relies on focus events having set the shared selection fields first.
 */
package unnamed;

import java.util.Vector;

/**
 * Adds itself as listener to each list and dialog it builds, so their events all return through
 * onChildEvent.
 */
public class ShopDialog extends Widget2 implements ComponentListener {
    /**
     * One confirm dialog shared by the buy path (callbackId 2) and by showCostConfirm (callbackId
     * 3); only option index 0 acts.
     */
    private Dialog2 actionDialog;
    /**
     * Offered when the bag holds a type-14902 item; index 0 trades using that item, any other
     * index falls back to the coin confirm.
     */
    private Dialog2 choiceDialog;

    /**
     * True from startTrade until paintContent sees tradeTask done and DataSender's count past
     * waitStart.
     */
    private boolean pendingResult;

    /**
     * Built in startTrade; its isSet result picks the success or failure message, then it is set
     * back to null.
     */
    private BooleanResult tradeTask;

    /**
     * Layout given to every itemList cell; relayout releases it and sets it to null.
     */
    private MailFrameRenderer resourceCache = new MailFrameRenderer();

    private final int listWidth = 108;

    private final int nameWidth = 106;

    private final int priceWidth = 110;

    /**
     * Non-null while the dialog opened by mainMenu event 9 is live; further event 9s are ignored
     * until its event 5 clears this.
     */
    private Dialog2 upgradeDialog;

    /**
     * Separator lines reused across several BoxPanel messages: this one is 115 wide, wideLabel
     * 160.
     */
    private LinkLine narrowLabel;

    private LinkLine wideLabel;

    // ── Selected state ───────────────────────────────────────────────────────

    private Unit selectedSlot;
    /**
     * Item of the selected slot; its level feeds both price formulas and its slot value decides
     * whether shopList shows premium or normal entries.
     */
    private Item shopOwner;
    /**
     * Material under focus in itemList; null when a placeholder cell has focus, which turns
     * itemList event 1 into opening shopList.
     */
    private Bonus selectedUnit;
    /**
     * Set only by shopList focus (event 2), so the shopList confirm path relies on a focus event
     * having come first.
     */
    private Unit selectedItem; // shop-list entry being inspected / bought
    /**
     * Materials now in the slot, in entry order; passed to applyEquipment on a buy.
     */
    private Bonus[] selectedItems;
    /**
     * Total capacity minus the summed slotCost of real materials; a shop item costing more than
     * this is refused.
     */
    private int freeSlots;
    /**
     * One cached resource per distinct material kind; paintContent waits until each has a non-null
     * item.
     */
    private PetSpawnPlan[] pickedCards;

    // ── Shop data ────────────────────────────────────────────────────────────

    private ItemDatabase shopInventory;

    /**
     * Lists owned pieces whose slot equals shopType; itemList is nested in it and shopList in
     * itemList.
     */
    private ListPanel mainMenu;
    private UnitSidePanel slotList;
    private ListPanel itemList;
    private ListPanel shopList;
    /**
     * showWait re-initializes it, and paintContent handles the open and buy completions only while
     * isPending returns true.
     */
    private EntryTable entryTable;
    private SelectableList introWindow; // text from ui/txt/first_msg.txt

    private Drawable3 tabLeftImage;
    private Drawable3 tabRightImage;
    private Drawable3 arrowImage;
    private BoxPanel costRow;
    private BoxPanel goldRow;
    private Bitmap2[] panelIcons;

    private Dialog2 waitDialog;
    private Dialog2 messageBox;
    private Dialog2 priceDialog;
    // ── Assets ───────────────────────────────────────────────────────────────

    private Bitmap2[] icons;
    private Bitmap2[] headerIcons;
    private final TextLabel titleText;

    // ── Text strings (ui/txt/ce_menu.txt) ────────────────────────────────────

    private String[][] menuText;

    /**
     * DataSender count recorded by startTrade; the trade result waits until the count has grown
     * past it.
     */
    private int waitStart;
    /**
     * Coin price of the last buy confirm; sellPrice holds the same for trading a material out.
     */
    private int buyPrice;
    private int shopType;
    private int sellPrice;
    /**
     * Index of the first cell picked in pageMode 1, or -1 while none is picked.
     */
    private int swapIndex;
    /**
     * 0 for normal use, 1 after itemList event 9; itemList event 8 sets it back to 0.
     */
    private int pageMode;
    /**
     * Info panel values filled by showItemInfo and drawn by paintContent.
     */
    private int infoCount;
    private String[] infoText;
    private int infoIcon;
    /**
     * Holds modeNone, modeDefault or modeInfo: modeInfo draws the info panel, modeNone the default
     * panel, modeDefault neither.
     */
    private int infoMode;
    private int modeNone;
    private int modeDefault;
    private int modeInfo;

    /**
     * Set by show and consumed by the first paintContent in which entryTable reports pending.
     */
    private boolean pendingOpen;
    /**
     * Set after applyEquipment; paintContent then shows the bought message and rebuilds the lists.
     */
    private boolean pendingBuy;
    /**
     * Set by mainMenu event 1; cleared once every pickedCards entry has an item.
     */
    private boolean pendingSelect;

    /**
     * When false, confirming a real material in pageMode 0 does nothing.
     */
    public boolean canAct;
    /**
     * If true when mainMenu is first filled, the intro window is shown and focused once, then the
     * flag is cleared.
     */
    public boolean introPending;
    /**
     * Builds all child widgets once and hides the screen; loading starts only when show is called.
     */
    public ShopDialog(int shopType) {
        narrowLabel = new LinkLine(0, 0, 115, 0, Theme.colorGrey, 1);
        wideLabel = new LinkLine(0, 0, 160, 0, Theme.colorGrey, 1);
        modeNone = -1;
        modeDefault = 0;
        modeInfo = 1;
        canAct = true;
        introPending = false;
        overlay = true;
        this.shopType = shopType;
        icons = UiImages.getGroup(14);
        // Four-icon subset handed to the HudPainter calls in paintContent.
        headerIcons = new Bitmap2[] { icons[3], icons[4], icons[7], icons[12] };
        // Rows of menuText are indexed by fixed numbers in the handlers below; each row is one
        // split line of the file.
        menuText = GraphicsUtil.readSplitFile("ui/txt/ce_menu.txt", ResourceSource.getInstance());
        titleText = new TextLabel(menuText[0][0]);
        layoutManager = new EquipShopBackdrop(titleText, 12);
        layoutManager.applyInsets(this);
        alwaysPaint = true;
        hide();
        setDuration(300);
        setPadding(6, 0, 6, 0);
        tabLeftImage = new Drawable3(icons[9], 0, 0, 29, 10, 0, 0, 29, 10, 19, 10);
        tabRightImage = new Drawable3(icons[8], 0, 0, 29, 10, 0, 0, 29, 10, 29, 10);
        arrowImage = new Drawable3(icons[6], 0, 0, 5, 8, 0, 0, 5, 8, 5, 8);
        // Both rows share this layout and the same arrowImage; element 1 of each is the
        // NumberField that the confirm paths set.
        int[] rowLayout = { 0, 2 };
        costRow = new BoxPanel(new Object[] { tabLeftImage, new NumberField(10, 4), arrowImage }, rowLayout, 0,
                2);
        goldRow = new BoxPanel(new Object[] { tabRightImage, new NumberField(10, 4), arrowImage }, rowLayout, 0,
                2);
        // One frame layout shared by actionDialog, messageBox and introWindow.
        FrameRenderer frame = new FrameRenderer();
        frame.setInsets(8, 8, 28, 28);
        actionDialog = new Dialog2(2);
        actionDialog.setCursorStyle(1);
        actionDialog.setAlpha(255);
        actionDialog.setLayout(frame);
        actionDialog.addListener(this);
        actionDialog.confirmOnZero = true;
        messageBox = new Dialog2(0);
        messageBox.setAlpha(255);
        messageBox.setLayout(frame);
        messageBox.addListener(this);
        panelIcons = new Bitmap2[] {
                icons[5], icons[11], icons[0], icons[2], icons[3], icons[4], icons[7], icons[12]
        };
        slotList = new UnitSidePanel(panelIcons, insetTop);
        // Panel 2 stays hidden from the start; panels 3 and 4 are switched by pendingSelect
        // completion and mainMenu event 6.
        slotList.visible[2] = false;
        ScrollBarRenderer2 border = new ScrollBarRenderer2();
        mainMenu = new ListPanel((Object[]) null, 7, border, 115, 2);
        mainMenu.setRowLayout(7, 108, 14);
        // Right-aligned 2 pixels inside panelRight using the list's own width.
        mainMenu.setPosition(Theme.panelRight - mainMenu.getWidth() - 2, insetTop + 26);
        mainMenu.addListener(this);
        mainMenu.setPadding(4, 8, 3, 0);
        add(mainMenu);
        Drawable3 itemHeader = new Drawable3(icons[11], 0, 0, 59, 10, 0, 0, 59, 10, 59, 40);
        itemList = new ListPanel((Object[]) null, (BaseDecorator) null, itemHeader, (String[]) null);
        itemList.cursorStyle = -1;
        itemList.setPosition(Theme.panelRight - 97, insetTop + 27);
        itemList.setPadding(4, 8, 3, 0);
        itemList.addListener(this);
        // Nesting order gives mainMenu, then itemList, then shopList; the messageBox callback 1
        // path closes shopList again.
        mainMenu.add(itemList);
        shopList = new ListPanel((Object[]) null, 8, border, 117, 2);
        shopList.setHeader(new Drawable3(icons[11], 0, 0, 59, 10, 0, 30, 59, 10, 59, 40));
        shopList.setRowLayout(8, 110, 14);
        shopList.setPosition(Theme.panelRight - shopList.getWidth() - 2, insetTop + 27);
        shopList.setPadding(4, 8, 3, 0);
        shopList.addListener(this);
        itemList.add(shopList);
        entryTable = new EntryTable();
        introWindow = new SelectableList(36, 15, frame);
        // Centered horizontally; vertically it ends one pixel above the bottom of a centered
        // 240-high band, e.g. display height 320 gives y = 320 - 40 - height - 1.
        introWindow.setPosition(
                (Display2.getWidth() - introWindow.getWidth()) / 2,
                Display2.getHeight() - (Display2.getHeight() - 240) / 2 - introWindow.getHeight() - 1);
        introWindow.setPadding(4, 4, 3, 0);
        introWindow.setAlpha(255);
        introWindow.addListener(this);
        add(introWindow);
        // Only element 1 of first_msg.txt is wrapped and shown, each line in white.
        String[] introLines = GraphicsUtil
                .wrapTextDefault(GraphicsUtil.readTextFile("ui/txt/first_msg.txt", ResourceSource.getInstance())[1], -1, true);
        for (int i = 0; i < introLines.length; ++i) {
            introWindow.addText(introLines[i], Theme.colorWhite);
        }
    }

    /**
     * Starts trading selectedUnit out of the slot at the focused itemList index; ticket is null
     * for coin payment, or the type-14902 bag item with price 0.
     */
    private void startTrade(Unit slot, Bonus material, int price, Unit ticket) {
        tradeTask = GameActions.createUseItemAction(slot, material, price, ticket, itemList.getFocusedIndex(), false);
        // Cancelling first and then recording the count means paintContent needs a count increase
        // after this request, not just tradeTask.isDone.
        DataSender.instance.cancelTask();
        waitStart = DataSender.instance.count;
        pendingResult = true;
        waitDialog = DialogFactory.createHostedDialog(0, 0, menuText[0][1], this, this);
        // Input-locked wait dialog; paintContent closes it when the result arrives.
        waitDialog.inputLocked = true;
        waitDialog.indented = true;
        waitDialog.setDimBackground(true);
    }

    /**
     * Used on open and after a buy; re-initializing entryTable restarts the state that
     * paintContent checks with isPending.
     */
    private void showWait() {
        entryTable.initialize();
        waitDialog = DialogFactory.createHostedDialog(0, 0, menuText[0][1], this, null);
        waitDialog.inputLocked = true;
        waitDialog.indented = true;
        waitDialog.setDimBackground(true);
    }

    /**
     * Extracts the distinct item-type IDs from the selected slot's material list.
     */
    private int[] getDistinctItemKinds() {
        int copyIndex = 0;
        // Sized for the case where every entry is distinct; e.g. itemIds 5, 7, 5 give kinds 5, 7
        // and kindCount 2.
        int[] kinds = new int[selectedSlot.entries.length];
        int kindCount = 0;
        for (int entry = 0; entry < kinds.length; ++entry) {
            boolean seen = false;
            for (int k = 0; k < kindCount; ++k) {
                if (selectedSlot.entries[entry].itemId == kinds[k]) {
                    seen = true;
                }
            }
            if (!seen) {
                kinds[kindCount] = selectedSlot.entries[entry].itemId;
                ++kindCount;
            }
        }
        // Trimmed to kindCount so callers can use the array length as the number of kinds.
        int[] result = new int[kindCount];
        for (; copyIndex < kindCount; ++copyIndex) {
            result[copyIndex] = kinds[copyIndex];
        }
        return result;
    }

    /**
     * Fills actionDialog for trading selectedUnit out; a confirm comes back as an actionDialog
     * event with callbackId 3.
     */
    private void showCostConfirm() {
        // Outside Arena.isCreated() the price is (owner level + material level) * 50, so
        // levels 3 and 4 cost 350. Otherwise it is free.
        sellPrice = !Arena.isCreated() ? (shopOwner.level + selectedUnit.level) * 50 : 0;
        ((NumberField) costRow.getObject(1)).setValue(sellPrice);
        ((NumberField) goldRow.getObject(1)).setValue(PlayerInventory.current.getBagCoins());
        // XX in the first line becomes the material name; tagXX is prefixed only to that first
        // line.
        String[] lines = CoreUtil.replaceAll(
                new String[] { CoreUtil.tagXX + menuText[12][0], menuText[12][1] },
                new String[] { "XX", selectedUnit.name });
        BoxPanel message = new BoxPanel(new Object[] { lines[0], lines[1], narrowLabel, costRow, narrowLabel, goldRow,
                narrowLabel }, new int[] { 2, 2, 2, 2, 2, 2 }, 1, 1);
        actionDialog.setMessage(message);
        actionDialog.callbackId = 3;
        actionDialog.setListener(this);
    }

    /**
     * Rebuilds the owned-items list with the slot's current materials.
     * The remaining capacity is filled with placeholder cells, of which
     * only the first is enabled.
     */
    private void rebuildItemList() {
        int copyIndex = 0;
        itemList.clearItems();
        Vector materials = new Vector();
        int usedSize = 0;
        int row = 0;
        int materialSize = 0;
        boolean placeholderEnabled = false;
        // Runs until capacity is used and every entry has a row; e.g. total 4 with materials
        // costing 2 and 1 gives both rows plus one placeholder, leaving freeSlots 1.
        for (int entryIndex = 0; usedSize < selectedSlot.getTotalSize() || entryIndex < selectedSlot.entries.length; ++entryIndex) {
            // Placeholder rows keep a unit with a null item, which showItemInfo and itemList focus
            // treat as no material.
            Unit cellUnit = new Unit((Bonus) null);
            String label;
            Bonus material;
            if (entryIndex < selectedSlot.entries.length) {
                material = (Bonus) shopInventory.getItemById(selectedSlot.entries[entryIndex].itemId);
                materials.addElement(material);
                label = material.name;
                cellUnit.item = material;
                // The entry's own rank is copied so showItemInfo can prefer it over the material's
                // rank.
                cellUnit.rank = selectedSlot.entries[entryIndex].rank;
            } else {
                material = null;
                label = null;
            }
            boolean placeholder = false;
            if (material != null) {
                materialSize += material.slotCost;
                usedSize += material.slotCost;
            } else {
                label = menuText[13][0];
                placeholder = true;
                // Each placeholder fills one unit of capacity.
                ++usedSize;
            }
            TextPanel cell = new TextPanel((Drawable3) null, label, (Object[]) null, 106);
            cell.userData2 = cellUnit;
            cell.setLayout(resourceCache);
            cell.insetLeft = 3;
            // Rows sit 18 pixels apart.
            cell.posY = row * 18;
            cell.selectable = true;
            itemList.addItem(cell);
            if (placeholder) {
                // Only the first placeholder is enabled, so only that row can open shopList.
                if (placeholderEnabled) {
                    cell.enabled = false;
                } else {
                    cell.enabled = true;
                    placeholderEnabled = true;
                }
            }
            ++row;
        }
        itemList.recomputeSize();
        freeSlots = selectedSlot.getTotalSize() - materialSize;
        selectedItems = new Bonus[materials.size()];
        // materials gains one element per entry, so copying entries.length elements stays in
        // range.
        for (; copyIndex < selectedSlot.entries.length; ++copyIndex) {
            selectedItems[copyIndex] = (Bonus) materials.elementAt(copyIndex);
        }
    }

    private void rebuildShopList() {
        // Focus is kept so the rebuilt list can return to the same row.
        int previousIndex = shopList.getFocusedIndex();
        boolean wantPremium = false;
        // Premium shop entries are listed only when the owner's slot equals
        // CardFilter.colorTextBright; otherwise only non-premium ones.
        if (shopOwner.slot == CardFilter.colorTextBright) {
            wantPremium = true;
        }
        shopList.clearItems();
        ItemBag bag = PlayerInventory.current.bag;
        for (int i = 0; i < bag.itemCount(); ++i) {
            Unit unit = bag.itemAt(i);
            // Only category-3 bag items that fail hasTypeEighteen qualify.
            if (CardFilter.getActionCategory(unit.item) == 3 && !CardFilter.hasTypeEighteen(unit.item)) {
                Bonus bonus = (Bonus) unit.item;
                if (bonus.premium && wantPremium || !bonus.premium && !wantPremium) {
                    ItemCell cell = new ItemCell(unit, 110, 14);
                    cell.showLeftIcon = false;
                    shopList.addItem(cell);
                }
            }
        }
        // Clamped to the new size: previous index 5 with 3 items gives 2, and an emptied list
        // gives -1.
        if (previousIndex >= 0) {
            int index = previousIndex >= shopList.getItemCount() ? shopList.getItemCount() - 1 : previousIndex;
            shopList.setFocusedIndex(index);
        }
    }

    /**
     * Updates the selected equipment slot and rebuilds the owned list.
     */
    private void selectSlot() {
        if (mainMenu.getFocusedIndex() >= 0) {
            // shopOwner follows the focused cell's item, and slotList shows this slot's entries.
            selectedSlot = ((ItemCell) mainMenu.getFocusedItem()).getItem();
            shopOwner = selectedSlot.item;
            slotList.setUnit(selectedSlot, entryTable);
        } else {
            // Only selectedSlot is cleared; shopOwner keeps its last value.
            selectedSlot = null;
        }
    }

    /**
     * Activates the info panel for the given unit.
     */
    private void showItemInfo(Unit unit) {
        Bonus bonus = (Bonus) unit.item;
        if (bonus != null) {
            infoCount = bonus.slotCost;
            // The description is wrapped to a width of 216 for the info panel.
            infoText = GraphicsUtil.wrapTextDefault(bonus.description, 216, true);
            // Material rank is used only when it is set and the unit's rank is not: material 2
            // with unit -1 gives 2, and unit 3 gives 3.
            infoIcon = bonus.rank >= 0 && unit.rank < 0 ? bonus.rank : unit.rank;
        } else {
            infoCount = 0;
            infoText = null;
            infoIcon = -1;
        }
        infoMode = modeInfo;
    }

    /**
     * Event codes mean different steps per source; the callbackId argument is read only in the
     * actionDialog branch.
     */
    @Override
    public void onChildEvent(Element2 source, int event, int callbackId) {
        // Shared counter; each call runs at most one of the loops that use it.
        int i = 0;
        if (source == mainMenu) {
            // Closes the screen and clears the message line.
            if (event == 4) {
                close();
                Display2.getCurrent().onMessage(1, "");
            } else if (event == 1) {
                // Needs selectedSlot from an earlier focus event; paintContent finishes once every
                // cached resource has loaded.
                pendingSelect = true;
                int[] kinds = getDistinctItemKinds();
                pickedCards = new PetSpawnPlan[kinds.length];
                for (int k = 0; k < kinds.length; ++k) {
                    pickedCards[k] = ServerRequests.getCachedResource(kinds[k]);
                }
                waitDialog = DialogFactory.createHostedDialog(0, 0, menuText[0][1], this, this);
                waitDialog.inputLocked = true;
                waitDialog.indented = true;
                waitDialog.setDimBackground(true);
            } else if (event == 2) {
                selectSlot();
            } else if (event == 6) {
                ((EquipShopBackdrop) layoutManager).setContent(titleText, 12);
                // Undoes what the pendingSelect completion changed: restores the title, panels 3
                // and 4, and hides the info panel.
                slotList.visible[3] = true;
                slotList.visible[4] = true;
                infoMode = modeDefault;
                // Shows a special hint when the selected slot's item slot equals
                // CardFilter.colorTextBright, otherwise clears the line.
                if (selectedSlot != null && selectedSlot.item.slot == CardFilter.colorTextBright) {
                    Display2.getCurrent().onMessage(1, menuText[0][3]);
                } else {
                    Display2.getCurrent().onMessage(1, "");
                }
            } else if (event == 9 && upgradeDialog == null) {
                // createCoordinateLabel may return null, and then nothing opens.
                upgradeDialog = DialogFactory.createCoordinateLabel(selectedSlot);
                if (upgradeDialog != null) {
                    upgradeDialog.addListener(this);
                    upgradeDialog.setY(insetTop + 180);
                    upgradeDialog.setListener(this);
                }
            }
        } else if (source == upgradeDialog) {
            if (event == 5) {
                // The reference is cleared only on event 5; event 9 just asks the dialog to close.
                upgradeDialog.relayout();
                upgradeDialog = null;
            } else if (event == 9) {
                upgradeDialog.close();
            }
        } else if (source == itemList) {
            if (event == 1) {
                TextPanel cell = (TextPanel) itemList.getSelectedItem();
                if (pageMode == 0) {
                    // With a placeholder focused, only the enabled one opens shopList, after
                    // refreshing its contents.
                    if (selectedUnit == null) {
                        if (cell.enabled) {
                            rebuildShopList();
                            shopList.show();
                        }
                    } else if (canAct) {
                        // Holding any type-14902 item offers a choice between using it and paying;
                        // without one the coin confirm opens directly.
                        if (PlayerInventory.current.bag.totalCountOfType(14902) > 0) {
                            choiceDialog = DialogFactory.createHostedDialog(2, 0, menuText[4], this, this);
                        } else {
                            showCostConfirm();
                        }
                    }
                } else if (selectedUnit != null) {
                    // Two-pick mode: the first pick is stored and tinted; a second, different pick
                    // passes both indexes to consumeItem and rebuilds, and re-picking the same
                    // cell just clears it.
                    if (swapIndex < 0) {
                        swapIndex = itemList.getSelectedIndex();
                        cell.setTextColor(-3205597);
                    } else {
                        if (swapIndex != itemList.getSelectedIndex()) {
                            GameActions.consumeItem(selectedSlot, itemList.getSelectedIndex(), swapIndex);
                            rebuildItemList();
                            // Refreshes slotList with the changed entries.
                            selectSlot();
                        }
                        ((TextPanel) itemList.getItem(swapIndex)).setTextColor(Theme.colorWhite);
                        swapIndex = -1;
                    }
                }
            } else if (event == 2 || event == 6) {
                // Focus updates selectedUnit and the info panel; with no focus the default panel
                // is drawn.
                if (itemList.getFocusedIndex() >= 0) {
                    Unit unit = (Unit) ((TextPanel) itemList.getFocusedItem()).userData2;
                    selectedUnit = (Bonus) unit.item;
                    showItemInfo(unit);
                } else {
                    infoMode = modeNone;
                }
            } else if (event == 8) {
                // Leaving pageMode 1 turns closeOnCancel back on and resets every cell's color,
                // clearing any pending tint.
                if (pageMode == 1) {
                    pageMode = 0;
                    itemList.closeOnCancel = true;
                    GraphicsUtil.storePair(menuText[14][0], menuText[14][2]);
                    for (; i < itemList.getItemCount(); ++i) {
                        ((TextPanel) itemList.getItem(i)).setTextColor(Theme.colorWhite);
                    }
                }
            } else if (event == 9 && pageMode == 0) {
                // closeOnCancel stays off while pageMode is 1; swapIndex starts empty.
                pageMode = 1;
                itemList.closeOnCancel = false;
                GraphicsUtil.storePair(menuText[14][1], "");
                swapIndex = -1;
            }
        } else if (source == shopList) {
            if (event == 1) {
                if (shopList.getFocusedIndex() >= 0) {
                    // Checks in order: enough free capacity, fewer than 8 entries, then the price
                    // confirm.
                    if (((Bonus) selectedItem.item).slotCost > freeSlots) {
                        messageBox.setMessageLines(menuText[5]);
                        messageBox.setListener(this);
                    } else if (selectedSlot.entries.length >= 8) {
                        messageBox.setMessageLines(menuText[6]);
                        messageBox.setListener(this);
                    } else {
                        // Same formula as the trade-out price: owner level 1 with item level 2
                        // costs 150, and it is free when Arena.isCreated().
                        buyPrice = !Arena.isCreated()
                                ? (shopOwner.level + selectedItem.item.level) * 50
                                : 0;
                        ((NumberField) costRow.getObject(1)).setValue(buyPrice);
                        ((NumberField) goldRow.getObject(1)).setValue(PlayerInventory.current.getBagCoins());
                        String[] lines = CoreUtil.replaceAll(
                                new String[] { CoreUtil.tagXX + menuText[7][0], menuText[7][1] },
                                new String[] { "XX", selectedItem.item.name });
                        BoxPanel message = new BoxPanel(new Object[] { lines[0], lines[1], narrowLabel, costRow,
                                narrowLabel, goldRow, narrowLabel }, new int[] { 2, 2, 2, 2, 2, 2 }, 1, 1);
                        actionDialog.setMessage(message);
                        // Callback 2 routes the confirm to the buy branch of the actionDialog
                        // handler.
                        actionDialog.callbackId = 2;
                        actionDialog.setListener(this);
                    }
                }
            } else if (event == 2) {
                if (shopList.getFocusedIndex() >= 0) {
                    selectedItem = ((ItemCell) shopList.getFocusedItem()).getItem();
                    showItemInfo(selectedItem);
                } else {
                    infoMode = modeNone;
                }
            }
        } else if (source == actionDialog) {
            if (event == 1 && actionDialog.getSelectedIndex() == 0) {
                // 2 is the buy confirm set in the shopList branch, 3 the one set by
                // showCostConfirm.
                if (callbackId == 2) {
                    if (buyPrice > PlayerInventory.current.getBagCoins()) {
                        messageBox.setText(menuText[8][0]);
                        messageBox.setListener(this);
                    } else {
                        SaveStore.instance.playSound("se_itembuy");
                        GameActions.applyEquipment(selectedSlot, selectedItem, selectedItems, buyPrice,
                                false);
                        // Rebuilds shopInventory from the slot's distinct kinds: a kind equal to
                        // the bought item's typeCode takes that item object, others keep their
                        // existing entry.
                        int[] kinds = getDistinctItemKinds();
                        ItemDatabase database = new ItemDatabase(8);
                        for (; i < kinds.length; ++i) {
                            if (kinds[i] == selectedItem.item.typeCode) {
                                database.add(selectedItem.item);
                            } else {
                                database.add(shopInventory.getItemById(kinds[i]));
                            }
                        }
                        shopInventory = database;
                        // paintContent shows the bought message once the wait state reports
                        // pending.
                        pendingBuy = true;
                        showWait();
                    }
                } else if (callbackId == 3) {
                    // The sell path checks coins, then bag space. Only then does it trade directly
                    // (Arena.isCreated()) or ask for price confirmation first.
                    if (sellPrice > PlayerInventory.current.getBagCoins()) {
                        messageBox.setText(menuText[8][0]);
                        messageBox.setListener(this);
                    } else if (!PlayerInventory.current.bag.canAdd(selectedUnit, 1)) {
                        messageBox.setText(menuText[9][0]);
                        messageBox.setListener(this);
                    } else if (Arena.isCreated()) {
                        startTrade(selectedSlot, selectedUnit, sellPrice, (Unit) null);
                    } else {
                        // Name and price labels are ten line-heights wide and use alignment 4.
                        int lineHeight = Theme.defaultFont.getHeight();
                        int labelWidth = lineHeight * 10;
                        TextLabel nameLabel = new TextLabel(selectedUnit.name, labelWidth, lineHeight);
                        nameLabel.alignment = 4;
                        BoxPanel nameRow = new BoxPanel(new Object[] { menuText[10][0], nameLabel }, (int[]) null);
                        TextLabel priceLabel = new TextLabel(sellPrice + menuText[10][1], labelWidth, lineHeight);
                        priceLabel.alignment = 4;
                        BoxPanel priceRow = new BoxPanel(new Object[] { menuText[10][2], priceLabel }, (int[]) null);
                        String[] helpLines = menuText[11];
                        Object[] content;
                        int[] layout;
                        // menuText[11] is used as four help lines or, for any other length, its
                        // first three; the layout has one value per content object.
                        if (helpLines.length == 4) {
                            content = new Object[] { nameRow, priceRow, wideLabel, helpLines[0],
                                    helpLines[1], helpLines[2], helpLines[3], wideLabel };
                            layout = new int[] { 2, 14, 6, 1, 1, 1,
                                    4, 6 };
                        } else {
                            content = new Object[] { nameRow, priceRow, wideLabel, helpLines[0],
                                    helpLines[1], helpLines[2], wideLabel };
                            layout = new int[] { 2, 14, 6, 1, 1, 4, 6 };
                        }
                        priceDialog = DialogFactory.createHostedDialog(2, 0,
                                new BoxPanel(content, layout, 1, 1), this, this);
                        priceDialog.insetTop = 8;
                        priceDialog.insetBottom = 8;
                        priceDialog.setType(2);
                        // Option 1 starts focused, so confirming needs a move to option 0.
                        priceDialog.focusOption(1);
                    }
                }
            }
        } else if (source == priceDialog) {
            // Only option 0 starts the coin-priced trade.
            if (event == 1 && priceDialog.getSelectedIndex() == 0) {
                startTrade(selectedSlot, selectedUnit, sellPrice, (Unit) null);
            }
            // Event 5 drops the reference so a new price dialog can be built.
            if (event == 5) {
                priceDialog.relayout();
                priceDialog = null;
            }
        } else if (source == messageBox) {
            // Callback 1 is set after a buy or trade result; on event 5 shopList closes and the id
            // resets, so later message boxes do not close it.
            if (messageBox.callbackId == 1 && event == 5) {
                shopList.close();
                messageBox.callbackId = 0;
            }
        } else if (source == choiceDialog) {
            if (event == 1) {
                if (choiceDialog.getSelectedIndex() == 0) {
                    // Using the item still needs bag space; the trade then runs at price 0 with
                    // that item as ticket.
                    if (!PlayerInventory.current.bag.canAdd(selectedUnit, 1)) {
                        messageBox.setText(menuText[9][0]);
                        messageBox.setListener(this);
                    } else {
                        startTrade(selectedSlot, selectedUnit, 0,
                                PlayerInventory.current.bag.findItemOfType(14902));
                    }
                } else {
                    showCostConfirm();
                }
            }
        } else if (source == introWindow && event == 5) {
            // Reverses the alwaysPaint set on mainMenu when the intro was shown.
            mainMenu.alwaysPaint = false;
        }
    }

    /**
     * Tears down: after relayout, actionDialog, messageBox and resourceCache are null, and garbage
     * collection is requested.
     */
    @Override
    public void relayout() {
        super.relayout();
        actionDialog.relayout();
        actionDialog = null;
        messageBox.relayout();
        messageBox = null;
        resourceCache.layout();
        resourceCache = null;
        GameThread.runGarbageCollection();
    }

    /**
     * Completions run before drawing, in this order: open or buy (only while
     * entryTable.isPending()), material load, then trade result.
     */
    @Override
    protected void paintContent(Graphics g) {
        if (entryTable.isPending()) {
            // Fills mainMenu with category-1 bag items whose slot equals shopType, 108 wide,
            // without count or left icon.
            if (pendingOpen) {
                pendingOpen = false;
                waitDialog.close();
                ItemBag bag = PlayerInventory.current.bag;
                for (int i = 0; i < bag.itemCount(); ++i) {
                    Unit unit = bag.itemAt(i);
                    if (CardFilter.getActionCategory(unit.item) == 1
                            && unit.item.slot == shopType) {
                        ItemCell cell = new ItemCell(unit, 108, 14);
                        cell.showLeftIcon = false;
                        cell.showCount = false;
                        mainMenu.addItem(cell);
                    }
                }
                mainMenu.show();
                if (introPending) {
                    introPending = false;
                    mainMenu.alwaysPaint = true;
                    introWindow.show();
                    requestChildFocus(introWindow);
                }
            } else if (pendingBuy) {
                // Shows the bought message with callback 1, then rebuilds shopList, itemList and
                // slotList from the new state.
                pendingBuy = false;
                waitDialog.close();
                String[] lines = CoreUtil.replaceAll(
                        new String[] { CoreUtil.tagXX + menuText[1][0], menuText[1][1] },
                        new String[] { "XX", selectedItem.item.name });
                messageBox.setMessageLines(lines);
                messageBox.callbackId = 1;
                messageBox.setListener(this);
                rebuildShopList();
                rebuildItemList();
                selectSlot();
            }
        }
        if (pendingSelect) {
            boolean allLoaded = true;
            // Checked each frame; one entry still without an item keeps the wait open.
            for (int i = 0; i < pickedCards.length; ++i) {
                if (pickedCards[i].item == null) {
                    allLoaded = false;
                }
            }
            if (allLoaded) {
                pendingSelect = false;
                waitDialog.close();
                // Database of capacity 8, filled in kind order, so rebuildItemList can resolve
                // every entry id.
                shopInventory = new ItemDatabase(8);
                for (int i = 0; i < pickedCards.length; ++i) {
                    shopInventory.add(pickedCards[i].item);
                }
                // Hidden while itemList is open; mainMenu event 6 shows them again.
                slotList.visible[3] = false;
                slotList.visible[4] = false;
                rebuildItemList();
                ItemCell slotCell = new ItemCell(selectedSlot, 120, 12);
                slotCell.useTypeColor = false;
                slotCell.showCount = false;
                slotCell.showLeftIcon = false;
                // The title becomes a label followed by the selected slot's cell.
                BoxPanel title = new BoxPanel(new Object[] { menuText[0][2], slotCell }, (int[]) null);
                ((EquipShopBackdrop) layoutManager).setContent(title, 12);
                itemList.show();
                // The line is cleared, then set to the help text from menuText[14][2].
                Display2.getCurrent().onMessage(1, "");
                Display2.getCurrent().onMessage(1, menuText[14][2]);
            }
        }
        // Requires the task to be done and DataSender's count past the value recorded in
        // startTrade.
        if (pendingResult && tradeTask.isDone() && DataSender.instance.count > waitStart) {
            waitDialog.close();
            pendingResult = false;
            String[] lines;
            // Success plays the buy sound with the success text; failure plays se_runaway with the
            // failure text.
            if (tradeTask.isSet()) {
                lines = CoreUtil.replaceAll(
                        new String[] { CoreUtil.tagXX + menuText[2][0], menuText[2][1] },
                        new String[] { "XX", selectedUnit.name });
                messageBox.setMessageLines(lines);
                SaveStore.instance.playSound("se_itembuy");
            } else {
                messageBox.setMessageLines(new String[] { menuText[3][0],
                        selectedUnit.name + menuText[3][1] });
                SaveStore.instance.playSound("se_runaway");
            }
            tradeTask = null;
            messageBox.callbackId = 1;
            messageBox.setListener(this);
            // Rebuilds itemList and slotList so the traded material disappears from both.
            rebuildItemList();
            selectSlot();
        }
        // Fade alpha from the current phase, set on every group icon and firstIcon so all parts
        // fade together.
        int alpha = scaleByPhase(255);
        for (int i = 0; i < icons.length; ++i) {
            icons[i].setAlpha(alpha);
        }
        UiImages.firstIcon.setAlpha(alpha);
        setAlpha(alpha);
        layoutManager.paintItem(this, g);
        slotList.paint(g, alpha);
        // modeDefault draws neither panel.
        if (infoMode == modeInfo) {
            HudPainter.drawInfoDialog(infoCount, infoText, infoIcon, Theme.panelLeft + 2, insetTop + 162,
                    headerIcons, g, alpha);
        } else if (infoMode == modeNone) {
            HudPainter.drawPanelDefault(Theme.panelLeft + 2, insetTop + 162, 63, headerIcons, g,
                    alpha);
        }
        // Origin is reset after drawing.
        g.setOrigin(0, 0);
    }

    /**
     * Sets pendingOpen and opens the wait dialog; paintContent fills mainMenu once entryTable
     * reports pending.
     */
    @Override
    public void show() {
        super.show();
        pendingOpen = true;
        showWait();
    }
}
