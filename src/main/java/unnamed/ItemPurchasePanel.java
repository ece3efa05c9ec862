/*
 * Turns the preview into a purchase flow for one row of a requirement table. open loads the
 * preview, gathers requirement names and counts, and fills buyButton with the confirm message.
 * onChildEvent routes choices from the item lists, their confirmations and the warning dialogs,
 * and ends each path by setting readyToBuy with replaceItem, buyItem and extraItem chosen.
 * handleInput then sends the equip action, starts the effect and shows a locked result message.
 * paintContent waits until that action is done and DataSender's count has risen, refetches the
 * table, refreshes the counts and unlocks the message. Dismissing the message closes the panel
 * with event 7, possibly after one more notice. paintContent also draws a requirement status box
 * that slides in.
 */
package unnamed;

import java.util.Vector;

/** Item purchase flow — preview, ownership check, replacement picker,
 * and confirm/result dialogs. */

public class ItemPurchasePanel extends ItemPreviewPanel implements ComponentListener {

    /**
     * DataSender's count when the purchase was sent. paintContent finishes the purchase only after
     * the count exceeds this value.
     */
    private int moneyBeforeBuy;
    /**
     * The row's threshold, shown as the first value in the status box.
     */
    private int itemCount;
    private Dialog2 ownedItemListDialog;
    private ListPanel ownedItemList;
    private Dialog2 ownedItemConfirm;
    private Dialog2 buyItemDialog;
    private ListPanel buyItemList;
    private Dialog2 buyItemConfirm;
    private Dialog2 fullInventoryDialog;
    private Dialog2 closeWarningDialog;
    /** The selected item being bought */
    private Item item;
    /**
     * The equip action's result. It is non-null from the send until paintContent has read elements
     * 1 and 2.
     */
    private ArrayResult pendingPurchase;
    /**
     * Set by the dialog handlers once every choice is made. handleInput sends the purchase on a
     * later pass once the model has loaded.
     */
    private boolean readyToBuy;
    /**
     * Chosen from the list built by collectAvailableItems; null means nothing is picked there.
     */
    private Item replaceItem;
    /**
     * savedCount and savedLevel hold the unit's score and sort key at send time. Comparing them
     * with result elements 1 and 2 sets countChanged and levelChanged, which choose the closing
     * message.
     */
    private int savedCount;
    private boolean countChanged;
    private int savedLevel;
    private boolean levelChanged;
    /**
     * Chosen from the list built by collectOwnedItems; null means nothing is picked there.
     */
    private Item buyItem;
    /**
     * Set only from the closeWarningDialog path, to the first bag item of type 17021.
     */
    private Item extraItem;
    /**
     * The table row being bought. It is -1 until open sets it.
     */
    private int itemIndex;
    private String[] itemNames;
    /**
     * The row of requirementMins passed to the status box.
     */
    private int[] itemTypes;
    private int[] itemCounts;
    private String[] descLines;
    /**
     * Lines from ui/txt/wk_menu.txt, split into rows and columns and indexed as
     * menuText[row][column].
     */
    private String[][] menuText;
    /** Requirement table; {@code itemIndex} selects one of its rows. */
    private TableIndex itemTable;
    private Bitmap2[] frameImages;
    private Dialog2 buyButton;
    private Dialog2 resultMessage;
    private Dialog2 closeDialog;

    /**
     * Builds the buyButton message: item info, the row's required threshold, the bag coin total,
     * and a confirm line chosen by Owner.canUse. Rules separate these sections.
     */
    private void showPurchaseMenu() {
        BoxPanel unitRow = DialogFactory.createItemInfo(item);

        TextLabel unitsLabel = new TextLabel(menuText[0][0], 30, 12);
        unitsLabel.alignment = 4;
        int requiredUnits = itemTable.thresholds[itemIndex];
        TextLabel labelRequired = new TextLabel(menuText[0][1], 42, 12);
        TextLabel valueRequired = new TextLabel(String.valueOf(requiredUnits), 54, 12);
        valueRequired.alignment = 4;
        BoxPanel requiredRow = new BoxPanel(new Object[]{labelRequired, valueRequired, unitsLabel}, null);
        int playerSp = PlayerInventory.current.getBagCoins();

        TextLabel labelSp = new TextLabel(menuText[0][2], 42, 12);
        TextLabel valueSp = new TextLabel(String.valueOf(playerSp), 54, 12);
        valueSp.alignment = 4;
        BoxPanel spRow = new BoxPanel(new Object[]{labelSp, valueSp, unitsLabel}, null);
        // The text is menuText[1][0] when the current player can use the item, otherwise
        // menuText[1][1].
        String confirmText = Owner.canUse(item, Player.current) ? this.menuText[1][0] : this.menuText[1][1];
        buyButton.setType(2);
        LinkLine rule = new LinkLine(0, 0, 180, 0, Theme.colorGreyGreen, 1);
        BoxPanel flowBox = new BoxPanel(new Object[]{unitRow, rule, requiredRow, spRow, rule, confirmText, rule}, new int[]{2, 2, 1, 2, 2, 2, 2}, 1, 1);
        buyButton.setMessage(flowBox);
    }

    /**
     * Returns one count-bearing cell per GameData.specialIds type with a positive bag count. It
     * returns an empty list when the unit's score is 0. Cells are 11 font heights wide.
     */
    private Vector collectOwnedItems() {
        Vector cells = new Vector();
        if (this.playerItem.score != 0) {
            for (int i = 0; i < GameData.specialIds.length; ++i) {
                int count = PlayerInventory.current.bag.totalCountOfType(GameData.specialIds[i]);
                if (count <= 0) continue;
                Item type = PlayerInventory.current.bag.getItemOfType(GameData.specialIds[i]).item;
                ItemCell cell = new ItemCell(type, Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight(), count);
                cell.useTypeColor = false;
                cells.addElement(cell);
            }
        }
        return cells;
    }

    /**
     * Returns one cell per GameData.tierIds type present in the bag. It returns an empty list when
     * the unit's endSize has reached its asBp max size.
     */
    private Vector collectAvailableItems() {
        Vector cells = new Vector();
        if (this.playerItem.endSize < this.playerItem.asBp().getMaxSize()) {
            for (int i = 0; i < GameData.tierIds.length; ++i) {
                int count = PlayerInventory.current.bag.totalCountOfType(GameData.tierIds[i]);
                if (count <= 0) continue;
                Item type = PlayerInventory.current.bag.getItemOfType(GameData.tierIds[i]).item;
                ItemCell cell = new ItemCell(type, Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight(), count);
                cell.useTypeColor = false;
                cells.addElement(cell);
            }
        }
        return cells;
    }

    /**
     * images must hold at least 11 entries: index 2 frames the preview, and 3, 4, 6, 9 and 10
     * frame the status box. The three dialogs share one FrameRenderer.
     */
    public ItemPurchasePanel(TableIndex table, Bitmap2[] images) {
        super(images[2]);
        itemNames = null;
        itemTypes = null;
        itemCounts = null;
        descLines = null;
        menuText = GraphicsUtil.readSplitFile("ui/txt/wk_menu.txt", ResourceSource.getInstance());
        itemIndex = -1;
        itemTable = table;
        frameImages = new Bitmap2[]{images[3], images[4], images[6], images[9], images[10]};
        FrameRenderer decor = new FrameRenderer();
        decor.setInsets(8, 8, 28, 28);

        buyButton = new Dialog2(2);
        buyButton.setCursorStyle(1);
        buyButton.setAlpha(255);
        buyButton.setLayout(decor);
        buyButton.addListener((ComponentListener)this);
        buyButton.confirmOnZero = true;

        resultMessage = new Dialog2(0);
        resultMessage.setAlpha(255);
        resultMessage.setLayout(decor);
        resultMessage.addListener((ComponentListener)this);

        closeDialog = new Dialog2(0);
        closeDialog.setAlpha(255);
        closeDialog.setLayout(decor);
        closeDialog.addListener((ComponentListener)this);
    }

    /**
     * True when the bag holds at least one item of type 17021, the same type the close warning
     * takes as extraItem.
     */
    private boolean hasCashItem() {
        return PlayerInventory.current.bag.totalCountOfType(17021) > 0;
    }

    /**
     * Shows text row 10 with an OK line. Accepting it in onChildEvent proceeds with no extra item.
     */
    private void showFullInventoryWarning() {
        TextLabel label = new TextLabel(menuText[10]);
        String okText = this.menuText[1][0];
        LinkLine rule = new LinkLine(0, 0, 180, 0, Theme.colorGreyGreen, 1);
        fullInventoryDialog = DialogFactory.createHostedDialog(2, 0, new BoxPanel(new Object[]{label, rule, okText, rule}, new int[]{2, 2, 2, 2}, 1, 1), this, this);
    }

    /**
     * Shows text row 11. In onChildEvent, option 0 attaches a type-17021 item as extraItem, and
     * any other option falls back to the full-inventory warning.
     */
    private void showCloseWarning() {
        TextLabel label = new TextLabel(menuText[11]);
        LinkLine rule = new LinkLine(0, 0, 180, 0, Theme.colorGreyGreen, 1);
        closeWarningDialog = DialogFactory.createHostedDialog(2, 0, new BoxPanel(new Object[]{label, rule}, new int[]{2, 2}, 1, 1), this, this);
    }

    /**
     * Element 0 is a plain label row, so a selected index of 0 means "skip". Each cell sits one
     * place after its position in items. The title row stays hidden, and focus events fill it with
     * the focused item's description.
     */
    private void showBuyItemList(Vector items) {
        Object[] elements = new Object[items.size() + 1];
        elements[0] = new TextLabel(this.menuText[3][0], Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight());
        for (int n = 0; n < items.size(); ++n) {
            elements[n + 1] = items.elementAt(n);
        }
        buyItemList = new ListPanel(elements, 6, Theme.padding, null, null);
        buyItemList.title = new LabelWidget(38, 2);
        buyItemList.title.hide();
        buyItemList.closeOnCancel = false;
        // The list starts with nothing selected, so the first confirm needs an explicit choice.
        buyItemList.selectIndex(-1);
        buyItemList.addListener(this);
        buyItemList.show();
        TextLabel prompt = new TextLabel(this.menuText[8]);
        prompt.alignment = 96;
        BoxPanel dialogBox = new BoxPanel(new Object[]{prompt, this.buyItemList}, new int[]{8}, 1, 1);
        dialogBox.focusable = true;
        buyItemDialog = DialogFactory.createHostedDialog(0, 0, dialogBox, this, this);
        buyItemDialog.acceptable = false;
        buyItemDialog.cancellable = true;
    }

    /**
     * The same layout as showBuyItemList, with prompt row 4. Its result feeds replaceItem.
     */
    private void showReplaceItemList(Vector items) {
        Object[] elements = new Object[items.size() + 1];
        elements[0] = new TextLabel(this.menuText[3][0], Theme.defaultFont.getHeight() * 11, Theme.defaultFont.getHeight());
        for (int n = 0; n < items.size(); ++n) {
            elements[n + 1] = items.elementAt(n);
        }
        ownedItemList = new ListPanel(elements, 6, Theme.padding, null, null);
        ownedItemList.title = new LabelWidget(38, 2);
        ownedItemList.title.hide();
        ownedItemList.closeOnCancel = false;
        ownedItemList.selectIndex(-1);
        ownedItemList.addListener(this);
        ownedItemList.show();
        TextLabel prompt = new TextLabel(this.menuText[4]);
        prompt.alignment = 96;
        BoxPanel dialogBox = new BoxPanel(new Object[]{prompt, this.ownedItemList}, new int[]{8}, 1, 1);
        dialogBox.focusable = true;
        ownedItemListDialog = DialogFactory.createHostedDialog(0, 0, dialogBox, this, this);
        ownedItemListDialog.acceptable = false;
        ownedItemListDialog.cancellable = true;
    }

    /**
     * itemIndex must be a valid table row. setItemPreview receives a null unit, and playerItem is
     * assigned afterwards, so no cell header is built; the header shows the item name. readyToBuy
     * is cleared, and callbackId 0 keeps a stray message dismissal from closing the panel.
     */
    public void open(Unit unit, Item itm, int index) {
        super.setItemPreview(itm, 0, null, true, null);
        playerItem = unit;
        item = itm;
        itemIndex = index;
        itemCount = itemTable.thresholds[itemIndex];
        itemTypes = itemTable.requirementMins[itemIndex];
        descLines = GraphicsUtil.wrapTextDefault(itm.description, 216, true);
        int reqCount = itemTable.getRequirementCount(itemIndex);
        itemNames = new String[reqCount];
        itemCounts = new int[reqCount];
        for (int i = 0; i < reqCount; ++i) {
            Item reqItem = itemTable.getRequirement(itemIndex, i);
            itemNames[i] = reqItem.name;
            // Each requirement's current count comes from the table lookup of its type code.
            itemCounts[i] = itemTable.lookup(reqItem.typeCode);
        }
        showPurchaseMenu();
        readyToBuy = false;
        resultMessage.callbackId = 0;
    }

    /**
     * Event 1 with a selected index is treated as a choice, and event 2 as a focus change that
     * updates the list title. On the message dialogs, event 5 finishes the flow. The first
     * if-chain handles lists and confirmations; the later blocks are checked independently.
     */
    @Override
    public void onChildEvent(Element2 el, int event, int data) {
        if (el == buyItemConfirm) {
            // Confirming an extra item moves on to the replacement list when one exists; otherwise
            // the purchase is ready.
            if (event == 1 && buyItemConfirm.getSelectedIndex() == 0) {
                buyItemDialog.close();
                Vector available = collectAvailableItems();
                if (available.size() > 0) {
                    showReplaceItemList(available);
                } else {
                    readyToBuy = true;
                }
            }
        } else if (el == buyItemList) {
            if (event == 1) {
                int idx = this.buyItemList.getSelectedIndex();
                // The label row means "none": buyItem is cleared and the flow continues as if a
                // choice had been confirmed.
                if (idx == 0) {
                    this.buyItemDialog.close();
                    this.buyItem = null;
                    Vector available = this.collectAvailableItems();
                    if (available.size() > 0) {
                        this.showReplaceItemList(available);
                    } else {
                        this.readyToBuy = true;
                    }
                } else {
                    ItemCell sel = (ItemCell)this.buyItemList.getSelectedItem();
                    // Cells not marked usable ignore selection, so the flow waits for another
                    // pick.
                    if (sel.usable) {
                        this.buyItem = sel.getTemplate();
                        // XX in both lines is replaced with the item name, and the first line is
                        // prefixed with tagXX.
                        String[] fmt = new String[]{CoreUtil.tagXX + this.menuText[5][0], this.menuText[5][1]};
                        String[] conf = CoreUtil.replaceAll(fmt, new String[]{"XX", this.buyItem.name});
                        this.buyItemConfirm = DialogFactory.createHostedDialog(2, 0, conf, this, this);
                    }
                }
            } else if (event == 2) {
                if (this.buyItemList.getFocusedIndex() == 0) {
                    this.buyItemList.setTitleText("");
                } else {
                    ItemCell sel = (ItemCell)this.buyItemList.getFocusedItem();
                    Item template = sel.getTemplate();
                    this.buyItemList.setTitleText(template.description);
                }
            }
        } else if (el == buyButton) {
            // This proceeds only when the row's requirements are met. With a positive sort key,
            // the replacement list is offered first, falling back to a warning when it is empty.
            // Otherwise the owned-items list is offered when DifficultyTable is loaded, then the
            // replacement list, and if both are empty the purchase is ready at once.
            if (event == 1 && buyButton.getSelectedIndex() == 0 && itemTable.isSatisfied(itemIndex, playerItem)) {
                Vector available = this.collectAvailableItems();
                if (this.playerItem.getSortKey() > 0) {
                    if (available.size() > 0) {
                        this.showReplaceItemList(available);
                    } else {// si el usuario tiene algun objecto cash mostrar comprobacion
                        if (this.hasCashItem()) {
                            this.showCloseWarning();
                        } else {
                            this.showFullInventoryWarning();
                        }
                    }
                } else {
                    Vector ownedItems = this.collectOwnedItems();
                    if (DifficultyTable.loaded && ownedItems.size() > 0) {
                        this.showBuyItemList(ownedItems);
                    } else if (available.size() > 0) {
                        this.showReplaceItemList(available);
                    } else {
                        this.replaceItem = null;
                        this.readyToBuy = true;
                    }
                }
            }
        } else if (el == ownedItemList) {
            if (event == 1) {
                // Skipping the replacement leads, with a positive sort key, to one of the two
                // warnings; otherwise the purchase is ready.
                if (this.ownedItemList.getSelectedIndex() == 0) {
                    this.ownedItemListDialog.close();
                    this.replaceItem = null;
                    if (this.playerItem.getSortKey() > 0) {
                        // comprobar si el usuario tiene algun objeto cash
                        if (this.hasCashItem()) {
                            // si tiene objetos cash
                            this.showCloseWarning();
                        } else {
                            this.showFullInventoryWarning();
                        }
                    } else {
                        this.readyToBuy = true;
                    }
                } else {
                    ItemCell sel = (ItemCell)this.ownedItemList.getSelectedItem();
                    if (sel.usable) {
                        this.replaceItem = sel.getTemplate();
                        String[] fmt = new String[]{CoreUtil.tagXX + this.menuText[5][0], this.menuText[5][1]};
                        String[] conf = CoreUtil.replaceAll(fmt, new String[]{"XX", this.replaceItem.name});
                        this.ownedItemConfirm = DialogFactory.createHostedDialog(2, 0, conf, this, this);
                    }
                }
            } else if (event == 2) {
                if (this.ownedItemList.getFocusedIndex() == 0) {
                    this.ownedItemList.setTitleText("");
                } else {
                    ItemCell sel = (ItemCell)this.ownedItemList.getFocusedItem();
                    Item template = sel.getTemplate();
                    this.ownedItemList.setTitleText(template.description);
                }
            }
        } else if (el == ownedItemConfirm && event == 1 && ownedItemConfirm.getSelectedIndex() == 0) {
            ownedItemListDialog.close();
            if (playerItem.getSortKey() > 0) {
                if (hasCashItem()) {
                    showCloseWarning();
                } else {
                    showFullInventoryWarning();
                }
            } else {
                readyToBuy = true;
            }
        }
        // callbackId 1 is set only once handleInput has sent a purchase. A count change takes
        // priority over a level change in choosing the follow-up text (row 9 or 12). With neither
        // change, the panel closes at once with event 7 and message row 6.
        if (el == resultMessage && event == 5 && resultMessage.callbackId == 1) {
            if (this.countChanged) {
                this.closeDialog.setMessageLines(this.menuText[9]);
                this.closeDialog.setListener((Listener)this);

            } else if (this.levelChanged) {
                this.closeDialog.setMessageLines(this.menuText[12]);
                this.closeDialog.setListener((Listener)this);

            } else {
                this.notifyListeners(7, 0);
                this.close();
                Display2.getCurrent().onMessage(0, this.menuText[6][0]);
            }
        }

        // Dismissing the follow-up always finishes the flow the same way.
        if (el == closeDialog && event == 5) {
            this.notifyListeners(7, 0);
            this.close();
            Display2.getCurrent().onMessage(0, this.menuText[6][0]);

        }

        if (el == fullInventoryDialog) {
            if (event == 1 && fullInventoryDialog.getSelectedIndex() == 0) {
                extraItem = null;
                fullInventoryDialog.close();
                readyToBuy = true;
            }
        } else if (el == closeWarningDialog && event == 1) {
            if (closeWarningDialog.getSelectedIndex() == 0) {
                // If no such item is found, extraItem keeps its previous value.
                Unit extra = PlayerInventory.current.bag.findItemOfType(17021);
                if (extra != null) {
                    extraItem = extra.item;
                }
                closeWarningDialog.close();
                readyToBuy = true;
            } else {
                extraItem = null;
                showFullInventoryWarning();
            }
        }

    }
    @Override
    protected void handleInput() {
        // Nothing happens while the effect plays or after it has finished. This blocks a second
        // send even though readyToBuy stays set.
        if (!super.isEffectFinished() && !super.isEffectPlaying()) {
            if (this.readyToBuy) {
                if (super.isLoaded()) {
                    Unit usedReplaceItem;
                    // Chosen Item templates are resolved to the first matching bag units just
                    // before sending.
                    if (this.replaceItem != null) {
                        usedReplaceItem = PlayerInventory.current.bag.firstItemOfType(this.replaceItem);
                    } else {
                        usedReplaceItem = null;
                    }

                    Unit buyItemUnit;
                    if (this.buyItem != null) {
                        buyItemUnit = PlayerInventory.current.bag.firstItemOfType(this.buyItem);
                    } else {
                        buyItemUnit = null;
                    }

                    Unit someItem;
                    if (this.extraItem != null) {
                        someItem = PlayerInventory.current.bag.firstItemOfType(this.extraItem);
                    } else {
                        someItem = null;
                    }

                    this.savedCount = this.playerItem.score;
                    this.savedLevel = this.playerItem.getSortKey();
                    // The score and sort key are saved before the action is created, so
                    // paintContent can compare them with its result.
                    this.pendingPurchase = GameActions.createEquipAction(this.itemTable, this.itemIndex, this.playerItem, super.modelData, usedReplaceItem, buyItemUnit, someItem);
                    SaveStore.instance.play("se_itembuy");
                    super.startEffect();
                    DataSender.instance.cancelTask();
                    // The count is read after the cancel, giving the baseline that paintContent
                    // waits to see exceeded.
                    this.moneyBeforeBuy = DataSender.instance.count;
                    String[] resultLines = CoreUtil.replaceAll(new String[]{CoreUtil.tagXX + this.menuText[2][0], this.menuText[2][1]}, new String[]{"XX", this.item.name});
                    // Newer connections first show text row 13, indented. In both cases the
                    // formatted success lines are stored in userData, and paintContent shows them
                    // once the purchase completes.
                    if (ServerRequests.connectionVersion >= 15052000) {
                        this.resultMessage.setMessageLines(this.menuText[13]);
                        this.resultMessage.indented = true;
                    } else {
                        this.resultMessage.setMessageLines(resultLines);
                    }

                    this.resultMessage.posY = this.insetTop + 145;
                    this.resultMessage.callbackId = 1;
                    this.resultMessage.userData = resultLines;
                    // The message stays locked until paintContent has processed the result.
                    this.resultMessage.inputLocked = true;
                    this.resultMessage.setListener((Listener)this);
                    Display2.getCurrent().onMessage(0, "");
                }
            } else if (InputState.instance.isSneakOrFlag23()) {
                // The panel closes with event 4 and a click sound.
                this.notifyListeners(4, 0);
                SaveStore.instance.play("se_clic");
                this.close();
            } else if (InputState.instance.isRepeatReady()) {
                // When the requirements are met, input goes to buyButton. Otherwise message row 7
                // is shown with callbackId 0, so dismissing it does not close the panel.
                if (this.itemTable.isSatisfied(this.itemIndex, this.playerItem)) {
                    this.buyButton.setListener((Listener)this);
                } else {
                    this.resultMessage.setMessageLines(this.menuText[7]);
                    this.resultMessage.callbackId = 0;
                    this.resultMessage.inputLocked = false;
                    this.resultMessage.setListener((Listener)this);
                }
            }
        }
    }
    @Override
    public void dispose() {
        // Both dialogs are nulled afterwards, so the panel must not be used again.
        super.dispose();
        this.buyButton.dispose();
        this.buyButton = null;
        this.resultMessage.dispose();
        this.resultMessage = null;
        GameThread.runGarbageCollection();
    }
    @Override
    protected void paintContent(Graphics g) {
        super.paintContent(g);
        // Finishing takes several frames: the first starts a table fetch, and later frames poll
        // checkFetch. When it completes, the counts are refreshed from requirementIds, the stored
        // success lines are restored, the message is unlocked and the change flags are computed.
        // pendingPurchase is then cleared, so this runs once per purchase.
        if (this.pendingPurchase != null && this.pendingPurchase.isDone() && DataSender.instance.count > this.moneyBeforeBuy) {
            if (!this.itemTable.isFetching()) {
                this.itemTable.startFetch();
            } else if (this.itemTable.checkFetch()) {
                for (int i = 0; i < this.itemTable.getRequirementCount(this.itemIndex); ++i) {
                    this.itemCounts[i] = this.itemTable.lookup(this.itemTable.requirementIds[this.itemIndex][i]);
                }
                this.resultMessage.setMessageLines((String[])((String[])this.resultMessage.userData));
                this.resultMessage.posY = this.insetTop + 145;
                this.resultMessage.indented = false;
                this.resultMessage.inputLocked = false;
                Object[] resultData = this.pendingPurchase.getArray();
                // Result elements 1 and 2 are Integers compared with the values saved at send
                // time.
                this.countChanged = ((Integer)resultData[1]).intValue() != this.savedCount;
                this.levelChanged = ((Integer)resultData[2]).intValue() != this.savedLevel;
                this.pendingPurchase = null;
            }
        }
        int alpha = this.scaleByPhase(255);
        int boxLeft = Theme.panelLeft + 3;
        // The status box sits 122 px below the panel's top inset, below the header and model area.
        int boxTop = this.insetTop + 122;
        int boxWidth = Display2.getWidth() - boxLeft;
        // Slides the box in from the right. A width of 240 with scaleByPhase returning 180 puts it
        // 60 px right of boxLeft.
        int boxRight = boxLeft + (boxWidth - this.scaleByPhase(boxWidth));
        // The status box gets the threshold, requirement names, minimums, current counts and
        // wrapped description, faded by the same phase alpha.
        HudPainter.drawStatusDialog(this.itemCount, this.itemNames, this.itemTypes, this.itemCounts, this.descLines, boxRight, boxTop, this.frameImages, g, alpha);
    }
}
