/*
 * Lets the player pick quantities row by row, then buy them from a ShopState's stock or sell them
 * from the bag. show() either marks the rows for a later refresh (buy, filled in paintContent once
 * shop.isDone()) or rebuilds them at once (sell). Every paint calls adjustQuantity, which turns
 * strafe input into a new quantity for the focused row and checks bag room with canBuy and coins
 * with totalCost. Submitting the list (event 1) fills purchaseRequest with a summary inside
 * purchaseDialog, and accepting option 0 there runs commitBuy or commitPurchase, then
 * resetSelection. The rows' number fields are the only store of chosen quantities, so every total
 * is recomputed from them.
 */
package unnamed;

/**
 * Shop window with two modes: mode 0 buys from a ShopState's stock, mode 1 sells from the player's bag.
 * Each list row is a BoxPanel whose objects are indexed 0 item cell, 1 chosen quantity, 2
 * separator, 3 available count, 4 unit price, 5 separator.
 */
public class ItemShopWindow extends Widget2
        implements ComponentListener {

    /**
     * Supplies the buy stock, the currency index (0 draws coins, 1 draws the bank) and the row
     * count used by rebuildItems.
     */
    private ShopState shop;
    /**
     * 0 buys, 1 sells; the value is fixed by the constructor that ran.
     */
    private int mode;
    private Item selectedItem = null;
    private int selectedCount;
    /**
     * Cost or payout of all chosen quantities; drawn in the total bar and passed to the purchase
     * summary.
     */
    private int selectedTotal;
    /**
     * Template of the focused row; drives the description panel and the "owned" count, and is
     * cleared when the list becomes empty.
     */
    private Item highlightedItem = null;
    private Bitmap2[] frameImages;
    protected MessageTable shopText;
    private String[][] messages;
    private Dialog2 purchaseDialog;
    private ListPopup purchaseRequest;
    private Dialog2 confirmDialog;
    private Dialog2 tipDialog;
    /**
     * Holds the wrapped lines of lastText, so the wrapping work is repeated only when the shown
     * text changes.
     */
    private String[] textLines = new String[2];//line breaking for item descriptions
    private String lastText;
    private ListPanel itemList;
    private int listX, listY;
    /**
     * Set by show() in buy mode; paintContent rebuilds the rows only once the shop reports it is
     * done.
     */
    private boolean pendingRefresh = false;

    public ItemShopWindow(ShopState shop, String title) {
        this.shop = shop;
        mode = 0;
        init(title);
    }

    /**
     * Sell mode; the ShopState here only supplies the currency and size fields, and the rows come from
     * the player's bag.
     */
    public ItemShopWindow(String title) {
        shop = new ShopState();
        mode = 1;
        init(title);
    }

    /**
     * Sell mode sums quantity times unit price over every row, lockedRow included; buy mode leaves
     * lockedRow out, so callers can add what they propose for that row. Example in buy mode: rows
     * of 2 at 30 and 1 at 50, with the second locked, give 60.
     */
    private int totalCost(BoxPanel lockedRow) {

        int cost;
        if (mode == 1) {
            cost = 0;
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                int unitValue = ((NumberField) row.getObject(4)).getValue();
                int qty = ((NumberField) row.getObject(1)).getValue();
                cost += qty * unitValue;
            }
            return cost;
        } else if (mode == 0) {
            cost = 0;
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                if (!row.equals(lockedRow)) {
                    int unitValue = ((NumberField) row.getObject(4)).getValue();
                    int qty = ((NumberField) row.getObject(1)).getValue();
                    cost += qty * unitValue;
                }
            }
            return cost;
        } else {
            return 0;
        }
    }

    /**
     * Rewraps at a width of 216 only when text differs from the last call, then draws each line
     * one font height below the previous, offset by the baseline.
     */
    private void drawText(String text, int x, int y, Graphics g, int alpha) {
        if (text != null && text.length() > 0) {
            if (!text.equals(lastText)) {
                lastText = text;
                textLines = GraphicsUtil.wrapTextDefault(text, 216, true);
            }
            g.setColor(Theme.whiteWithAlpha(alpha));
            for (int i = 0; i < textLines.length; i++) {
                g.drawString(textLines[i],
                        x,
                        y + Theme.defaultFont.getHeight() * i + (int) Theme.defaultFont.getBaseline());
            }

        }
    }

    /**
     * Copies every row's template and chosen quantity, swaps in the proposed item and quantity for
     * lockedRow, and asks the bag whether it could take the whole set at once. Sell mode never
     * limits by room.
     */
    private boolean canBuy(BoxPanel lockedRow, Item item, int quantity) {
        if (mode == 0) {
            Item[] stock = new Item[itemList.getItemCount()];
            int[] stockCounts = new int[itemList.getItemCount()];
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel entry = (BoxPanel) itemList.getItem(i);
                int entryQty = ((NumberField) entry.getObject(1)).getValue();
                Item entryItem = ((ItemCell) entry.getObject(0)).getTemplate();
                if (entry.equals(lockedRow)) {
                    stock[i] = item;
                    stockCounts[i] = quantity;
                } else {
                    stock[i] = entryItem;
                    stockCounts[i] = entryQty;
                }
            }
            return PlayerInventory.current.bag.canAddAll(stock, stockCounts);
        } else {
            return true;
        }
    }

    /**
     * Rebuilds every row from the shop (buy) or the bag (sell), keeping the focus at the previous
     * index clamped to the new row count.
     */
    private void rebuildItems() {
        int remainingCount;
        Unit[] inventory = null;
        int[] amounts = null;
        Item[] stock = null;
        int previousIdx = itemList.getFocusedIndex();
        if (mode == 0) {
            int stockAmount = shop.count;
            stock = new Item[stockAmount];
            amounts = new int[stockAmount];
            // In buy mode the price column comes from the shop's entry values and the stock column
            // from each item's stackCount.
            for (int i = 0; i < stockAmount; i++) {
                stock[i] = shop.getItem(i);
                amounts[i] = shop.getEntryValue(i);
            }
            remainingCount = stockAmount;
        } else {
            ItemBag bag = PlayerInventory.current.bag;
            int invAmount = bag.itemCount();
            Unit[] tempItems = new Unit[invAmount];
            int[] tempAmounts = new int[invAmount];
            remainingCount = 0;
            for (int i = 0; i < invAmount; i++) {
                Unit unit = bag.itemAt(i);
                //only flagged units of category 6 or of non-Item kinds are listed
                if (unit.item.hasFlagOne() &&
                        (CardFilter.getActionCategory(unit.item) == 6 ||
                                !(unit.item instanceof Item))) {
                    tempItems[remainingCount] = unit;
                    // In sell mode the price column is filled from the unit's item width field.
                    tempAmounts[remainingCount] = unit.item.width;
                    remainingCount++;
                }
            }
            // Two passes: fill oversized arrays while filtering, then copy exactly remainingCount
            // entries so row indices match the filtered units.
            inventory = new Unit[remainingCount];
            amounts = new int[remainingCount];
            System.arraycopy(tempItems, 0, inventory, 0, remainingCount);
            System.arraycopy(tempAmounts, 0, amounts, 0, remainingCount);
        }
        BoxPanel[] rows = new BoxPanel[remainingCount];
        // The last column shows the currency symbol. It uses the region at x 26 of frameImages[1],
        // with y 0 for coins or y 10 for currency 1, the same regions paintContent draws beside
        // the coin counts.
        int xInc = (shop.currency == 1 ? 10 : 0);
        int[] widths = new int[]{5, 1, 1, 6, 2};
        Drawable3 numberSeparator = DigitRenderer.createDigitSprite(4);
        Drawable3 buySeparator = new Drawable3(frameImages[1], 0, 0, 6, 10, 26, xInc, 6, 10, 32, 20);
        ItemCell imageCell;
        NumberField stack, quantityDesired;
        for (int i = 0; i < remainingCount; i++) {
            imageCell = null;
            if (stock != null) {
                imageCell = new ItemCell(stock[i], 108, 12, 1);
            } else if (inventory != null) {
                imageCell = new ItemCell(inventory[i], 108, 12);
            }
            if (imageCell != null) {
                imageCell.showRightIcon = imageCell.showCount = false;
            }
            quantityDesired = new NumberField(2, 4);
            stack = new NumberField(2, 4, 1);
            if (stock != null) {
                // Column 3 is the row's maximum; adjustQuantity wraps and clamps the chosen
                // quantity against it.
                stack.setValue(stock[i].stackCount);
            } else if (inventory != null) {
                stack.setValue(inventory[i].getCount());
            }
            //unit price
            NumberField quantityAvailable = new NumberField(10, 4);
            quantityAvailable.setValue(amounts[i]);
            Object[] objects = new Object[]{imageCell, quantityDesired, numberSeparator, stack, quantityAvailable, buySeparator};
            rows[i] = new BoxPanel(objects, widths);
            rows[i].insetTop = rows[i].insetBottom = 1;
            rows[i].insetRight = 2;
            rows[i].relayout();
        }
        // Replacing the rows drops all chosen quantities, so a rebuild always starts from an empty
        // selection.
        itemList.replaceItems(rows);
        itemList.setRowLayout(9, 217, 14);
        if (previousIdx < 0) {
            previousIdx = 0;
        } else if (previousIdx >= itemList.getItemCount()) {
            previousIdx = itemList.getItemCount() - 1;
        }
        itemList.selectIndex(previousIdx);
        if (remainingCount == 0)
            highlightedItem = null;
    }

    /**
     * Runs once per paint. A negative strafe at 0 jumps to the largest allowed quantity, a
     * positive strafe at the row's maximum wraps to 0, and other presses step by the strafe value.
     * Buy-mode results are then checked for bag room and coins before the row is updated.
     */
    private void adjustQuantity() {
        int keyVector = InputState.instance.getPressedStrafe();
        if (keyVector == 0 || itemList.getItemCount() <= 0)
            return;
        // Input is ignored while a dialog is open, so quantities cannot change under a pending
        // confirmation.
        if (purchaseDialog.visible || confirmDialog.visible) {
            return;
        }
        BoxPanel row = (BoxPanel) itemList.getFocusedItem();
        // Reads the focused row's columns: template, unit price, chosen quantity and row maximum.
        Item item = ((ItemCell) row.getObject(0)).getTemplate();
        int unitPrice = ((NumberField) row.getObject(4)).getValue();
        int quantity = ((NumberField) row.getObject(1)).getValue();
        int totalQuantity = ((NumberField) row.getObject(3)).getValue();
        //items with a trade lock only raise an alert
        if (PlayerInventory.isSpecialId(item.typeCode) != 0) {
            confirmDialog.callbackId = 0;
            confirmDialog.setType(0);
            confirmDialog.setText(messages[2][1]);
            confirmDialog.setListener(itemList);
        } else if (quantity == 0 && keyVector < 0) {
            if (mode == 0) {
                int maxItems;
                // A free item caps at 99; otherwise the cap is what the coins left after the other
                // rows can pay for.
                if (unitPrice == 0) {
                    maxItems = 99;
                } else {
                    // Example: 100 coins, other rows costing 40 and a price of 30 give 60 / 30 = 2
                    // affordable units.
                    int money = PlayerInventory.current.getCoins(shop.currency) - totalCost(row);
                    maxItems = money / unitPrice;
                }
                // Starts from the row maximum and lowers it to the affordable cap unless that cap
                // is 0, so a stock of 5 with a cap of 2 yields 2.
                quantity = totalQuantity;
                if (maxItems <= totalQuantity && maxItems != 0) {
                    quantity = maxItems;
                }
                // Steps down one unit at a time until the bag can hold every row's quantities with
                // this one; ends at -1 if not even 0 passes.
                while (quantity >= 0 && !canBuy(row, item, quantity)) {
                    quantity--;
                }
                // Reaching 0 here means nothing fits in the bag, so the room alert is shown.
                if (keyVector < 0 && quantity == 0) {
                    confirmDialog.callbackId = 0;
                    confirmDialog.setType(0);
                    confirmDialog.setText(messages[2][0]);
                    confirmDialog.setListener(itemList);
                }
            } else {
                quantity = totalQuantity;
            }
        } else if (quantity == totalQuantity && keyVector > 0 && mode == 1) {
            //wraps to 0 for sell only case
            quantity = 0;
        } else if (quantity != totalQuantity && quantity != (unitPrice == 0 ? 99 : (PlayerInventory.current.getCoins(shop.currency) - totalCost(row)) / unitPrice) || keyVector <= 0 || mode != 0) {
            quantity += keyVector;
        } else if (totalCost(row) + (quantity + 1) * unitPrice > PlayerInventory.current.getCoins(shop.currency) && quantity == 0) {//you can't afford to buy the unit
            confirmDialog.callbackId = 0;
            confirmDialog.setType(0);
            confirmDialog.setText(messages[3][shop.currency]);
            confirmDialog.setListener(itemList);
        } else {
            //at the buying limit: wrap to 0
            quantity = 0;
        }
        // A quantity below 0 or above the row maximum ends here and the row keeps its old value.
        if (quantity < 0 || quantity > totalQuantity)
            return;
        if (mode == 0) {
            //first check if there is room
            if (!canBuy(row, item, quantity)) {
                confirmDialog.callbackId = 0;
                confirmDialog.setType(0);
                confirmDialog.setText(messages[2][0]);
                confirmDialog.setListener(itemList);
            } else {
                //then check the money
                int cost = totalCost(row) + unitPrice * quantity;
                if (cost > PlayerInventory.current.getCoins(shop.currency)) {
                    confirmDialog.callbackId = 0;
                    confirmDialog.setType(0);
                    confirmDialog.setText(messages[3][shop.currency]);
                    confirmDialog.setListener(itemList);
                } else {
                    //we can finally buy the item
                    SaveStore.instance.play("se_cursor2");
                    selectedItem = item;
                    selectedCount = quantity;
                    selectedTotal = cost;
                    ((NumberField) row.getObject(1)).setValue(quantity);
                }
            }
        } else if (mode == 1) {
            SaveStore.instance.play("se_cursor2");
            ((NumberField) row.getObject(1)).setValue(quantity);
            // Computed after the new value is stored, because sell mode's totalCost includes the
            // focused row.
            selectedTotal = totalCost(row);
        }

    }

    /**
     * Sells the chosen quantities of the bag's units
     */
    private void commitPurchase() {
        if (mode == 1) {
            int[] cost = new int[itemList.getItemCount()];
            Unit[] items = new Unit[itemList.getItemCount()];
            int[] qty = new int[itemList.getItemCount()];
            // size counts the rows with a positive quantity; the first size slots of each array
            // line up and are all sellItems should read.
            int size = 0;
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                Unit item = ((ItemCell) row.getObject(0)).getItem();
                int price = ((NumberField) row.getObject(4)).getValue();
                int amount = ((NumberField) row.getObject(1)).getValue();
                if (amount > 0) {
                    int total = price * amount;
                    cost[size] = total;
                    items[size] = item;
                    qty[size] = amount;
                    size++;
                }
            }
            //remove the sold units and pay their value
            PlayerInventory.current.sellItems(cost, items, qty, size);
            // Rebuilding shows the bag after the sale, so sold-out units leave the list.
            rebuildItems();
        }
    }

    /**
     * Pays for each row with a positive quantity, one transaction per row, then flushes once for
     * the shop's currency and rebuilds the rows.
     */
    private void commitBuy() {
        if (mode == 0) {
            //process a list of items, adding it to the player inventory
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                Item item = ((ItemCell) row.getObject(0)).getTemplate();
                int price = ((NumberField) row.getObject(4)).getValue();
                int amount = ((NumberField) row.getObject(1)).getValue();
                if (amount > 0) {
                    int total = price * amount;
                    //subtract money
                    PlayerInventory.current.transact(total, item, amount, shop.currency);
                }
            }
            PlayerInventory.current.flushItems(shop.currency);
            rebuildItems();
        }
    }

    /**
     * Sum of chosen quantities in buy mode, used to decide whether submitting opens the summary;
     * sell mode always reports 0.
     */
    private int totalQuantity() {
        if (mode == 0) {
            int total = 0;
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                int quantity = ((NumberField) row.getObject(1)).getValue();
                total += quantity;
            }
            return total;
        } else {
            return 0;
        }
    }

    /**
     * Clears the running selection and zeroes each row's chosen quantity; does nothing before
     * itemList exists.
     */
    private void resetSelection() {
        if (itemList != null) {
            selectedItem = null;
            selectedCount = 0;
            selectedTotal = 0;
            for (int i = 0; i < itemList.getItemCount(); i++) {
                BoxPanel row = (BoxPanel) itemList.getItem(i);
                ((NumberField) row.getObject(1)).setValue(0);
            }
        }
    }

    /**
     * Loads image group 12, message table 14 and the shop text sheet, then builds the backdrop,
     * the three dialogs and the list. Constructors call it once.
     */
    private void init(String title) {
        GameThread.runGarbageCollection();

        UiImages.loadGroup(12);
        frameImages = UiImages.getGroup(12);
        messages = UiStringTable.getStrings(14);
        shopText = GraphicsUtil.loadStyleSheet("ui/txt/item_shop.msg", ResourceSource.getInstance());

        TextLabel titleLabel = new TextLabel(title);
        layoutManager = new EquipShopBackdrop(
                titleLabel,
                Theme.defaultFont.getHeight());
        layoutManager.applyInsets(this);
        alwaysPaint = true;
        hide();

        setDuration(300);
        setPadding(6, 0, 6, 0);
        SpriteCache.loadSpriteSheets();

        FrameRenderer frameRenderer = new FrameRenderer();
        purchaseDialog = new Dialog2(2);
        purchaseDialog.setAlpha(255);
        purchaseDialog.setLayout(frameRenderer);
        purchaseDialog.addListener((ComponentListener) this);
        purchaseDialog.layoutLocked = true;
        // The summary popup is built around purchaseDialog and is refilled on each submit.
        purchaseRequest = new ListPopup(purchaseDialog);

        confirmDialog = GameThread.getSettings().createDialog();
        confirmDialog.setLayout(DialogFactory.DEFAULT_STYLE);
        confirmDialog.setDimBackground(true);
        confirmDialog.addListener((ComponentListener) this);

        // Tip shown in buy mode while the shop fills; paintContent closes it once the shop is
        // done.
        tipDialog = new Dialog2(0, messages[1][0]);
        tipDialog.setAlpha(255);
        tipDialog.setLayout(frameRenderer);
        tipDialog.closeOnAccept = true;
        tipDialog.indented = true;
        tipDialog.setDimBackground(true);

        itemList = new ListPanel(9, 0, new ShopListSkin(), 4);
        itemList.decorator = new ShopListBackground();
        itemList.setPadding(-1, 0, -1, 0);
        itemList.addListener(this);
        itemList.alwaysPaint = true;
        itemList.silentSubmit = true;
        itemList.setRowLayout(9, 217, 14);

        // Centres the list horizontally and places it 7 pixels below the window's top inset.
        listX = (Display2.getWidth() - itemList.getWidth()) / 2;
        listY = insetTop + 7;
        itemList.setPosition(listX, listY);
        add(itemList);
        // the list holds the focus while the window is open, so the window does not hide itself;
        // nor does the list while a dialog on it (the loading tip, a refusal) holds the focus
        sticky = true;
        itemList.sticky = true;

    }

    @Override
    public void onChildEvent(Element2 e, int type, int b) {
        // List events: 2 is a focus change, 4 closes the window, 1 submits the current selection.
        if (e == itemList) {
            if (type == 2) {
                if (itemList.getItemCount() > 0) {
                    BoxPanel row = (BoxPanel) itemList.getFocusedItem();
                    highlightedItem = ((ItemCell) row.getObject(0)).getTemplate();
                } else {
                    highlightedItem = null;
                }
            } else if (type == 4) {
                close();
            } else if (type == 1) {
                if (mode == 0 && totalQuantity() > 0) {
                    SaveStore.instance.play("se_submit2");
                    // Collects the names and quantities of rows with a positive quantity into the
                    // first offset slots; rows at 0 are left out of the summary.
                    int count = itemList.getItemCount();
                    String[] itemNames = new String[count];
                    int[] itemQuantities = new int[count];
                    int offset = 0;
                    for (int i = 0; i < count; i++) {
                        BoxPanel row = (BoxPanel) itemList.getItem(i);
                        int quantity = ((NumberField) row.getObject(1)).getValue();
                        if (quantity > 0) {
                            Item item = ((ItemCell) row.getObject(0)).getTemplate();
                            itemNames[offset] = item.name;
                            itemQuantities[offset] = quantity;
                            offset++;
                        }
                    }
                    if (offset > 0) {
                        //restrict the length of the arrays to the size of total non-empty entries
                        String[] displayNames = new String[offset];
                        int[] displayQuantities = new int[offset];
                        System.arraycopy(itemNames, 0, displayNames, 0, offset);
                        System.arraycopy(itemQuantities, 0, displayQuantities, 0, offset);
                        purchaseRequest.setItems(0, displayNames, displayQuantities, selectedTotal, (short) shop.currency);
                        purchaseDialog.setMessage(purchaseRequest);
                        // Option 1 gets the initial focus, while accepting is option 0.
                        purchaseDialog.focusOption(1);
                        purchaseDialog.setListener(this);
                    }
                } else if (mode == 1) {
                    SaveStore.instance.play("se_submit2");
                    int count = itemList.getItemCount();
                    String[] itemNames = new String[count];
                    int[] itemQuantities = new int[count];
                    int offset = 0;
                    for (int i = 0; i < count; i++) {
                        BoxPanel row = (BoxPanel) itemList.getItem(i);
                        int quantity = ((NumberField) row.getObject(1)).getValue();
                        if (quantity > 0) {
                            Item item = ((ItemCell) row.getObject(0)).getTemplate();
                            itemNames[offset] = item.name;
                            itemQuantities[offset] = quantity;
                            offset++;
                        }
                    }
                    if (offset > 0) {
                        //restrict the length of the arrays to the size of total non-empty entries
                        String[] displayNames = new String[offset];
                        int[] displayQuantities = new int[offset];
                        System.arraycopy(itemNames, 0, displayNames, 0, offset);
                        System.arraycopy(itemQuantities, 0, displayQuantities, 0, offset);
                        purchaseRequest.setItems(1, displayNames, displayQuantities, selectedTotal, (short) shop.currency);
                        purchaseDialog.setMessage(purchaseRequest);
                        purchaseDialog.focusOption(1);
                        //check if the cost is overflowed
                        if ((long) PlayerInventory.current.getBagCoins() + selectedTotal > 999999999L) {
                            // callbackId 1 marks this warning, so the confirmDialog branch below
                            // knows to continue to the sale summary.
                            confirmDialog.callbackId = 1;
                            confirmDialog.setType(2);
                            confirmDialog.setText(CoreUtil.replaceAll(
                                    shopText.getText(0),
                                    new String[]{"$1", String.valueOf(999999999)}));
                            confirmDialog.setListener(itemList);
                        } else {
                            purchaseDialog.setListener(this);
                        }
                    }
                }
            }
        } else if (e == purchaseDialog) {
            // Only accepting with option 0 commits; other options leave the selection as it is.
            if (type == 1 && purchaseDialog.getSelectedIndex() == 0) {
                if (mode == 0) {
                    commitBuy();
                    resetSelection();

                } else if (mode == 1) {
                    commitPurchase();
                    resetSelection();
                }
                SaveStore.instance.play("se_itembuy");
            }
        } else if (e == confirmDialog) {
            // Confirming the overflow warning with option 0 hands purchaseDialog this window as
            // listener, the same step the sell branch skips while the warning is up.
            if (type == 1
                    && confirmDialog.callbackId == 1
                    && confirmDialog.getSelectedIndex() == 0) {
                purchaseDialog.setListener(this);
            }
        }

    }

    @Override
    public void relayout() {
        // After the layout pass, releases sprite sheets and image group 12 and runs garbage
        // collection; the dialogs are laid out before that release.
        super.relayout();
        SpriteCache.releaseSpriteSheets();
        purchaseDialog.relayout();
        confirmDialog.relayout();
        tipDialog.relayout();
        UiImages.unloadGroup(12);
        GameThread.runGarbageCollection();
    }

    @Override
    protected void paintContent(Graphics g) {
        // Rows are rebuilt only here, after the shop finishes, and the loading tip closes in the
        // same step.
        if (pendingRefresh && shop.isDone()) {
            GraphicsUtil.storePair(messages[0][0], "");
            pendingRefresh = false;
            rebuildItems();
            tipDialog.close();
        }
        // One fade value scaled by the window phase is applied to the list, the frame images, the
        // shared icon and the window.
        int alpha = scaleByPhase(255);
        itemList.setAlpha(alpha);
        for (int i = 0; i < frameImages.length; i++) {
            frameImages[i].setAlpha(alpha);
        }
        UiImages.firstIcon.setAlpha(alpha);
        setAlpha(alpha);

        layoutManager.paintItem(this, g);

        g.translate(itemList.posX, listY);
        // Column headers come from frameImages[2]; buy mode picks its price header by currency,
        // sell mode uses its own header pair.
        GraphicsUtil.drawScaledRegion(g, frameImages[2], 53, 1, 16, 10, 0, 0, 16, 10, 34, 70);
        if (mode == 0) {
            GraphicsUtil.drawScaledRegion(g, frameImages[2], 125, 1, 26, 10, 0, 10, 26, 10, 34, 70);
            if (shop.currency == 0) {
                GraphicsUtil.drawScaledRegion(g, frameImages[2], 178, 1, 34, 10, 0, 30, 34, 10, 34, 70);
            } else if (shop.currency == 1) {
                GraphicsUtil.drawScaledRegion(g, frameImages[2], 178, 1, 34, 10, 0, 60, 34, 10, 34, 70);
            }
        } else {
            GraphicsUtil.drawScaledRegion(g, frameImages[2], 126, 1, 26, 10, 0, 20, 26, 10, 34, 70);
            GraphicsUtil.drawScaledRegion(g, frameImages[2], 178, 1, 34, 10, 0, 40, 34, 10, 34, 70);
        }
        // Input is read during painting, so quantities change at most once per frame.
        adjustQuantity();

        // Below the list: the coin count of the shop's currency, then how many of the highlighted
        // item the bag holds.
        g.translate(listX + 2, listY + itemList.getHeight() + 1);
        if (shop.currency == 0) {
            g.drawString(shopText.getText(1), 0, 10);
            DigitRenderer.drawNumberCentered(PlayerInventory.current.getBagCoins(), 95, 10, 4, g);
            //currency symbol for coins
            GraphicsUtil.drawScaledRegion(g, frameImages[1], 98, 1, 5, 10, 26, 0, 5, 10, 32, 20);
        } else if (shop.currency == 1) {
            g.drawString(shopText.getText(3), 0, 10);
            DigitRenderer.drawNumberCentered(PlayerInventory.current.getBankCoins(), 95, 10, 4, g);
            //currency symbol for the bank
            GraphicsUtil.drawScaledRegion(g, frameImages[1], 98, 1, 6, 10, 26, 10, 6, 10, 32, 20);
        }
        ItemBag bag = PlayerInventory.current.bag;
        g.drawString(shopText.getText(2), 0, 22);
        //might be wiped out
        if (highlightedItem != null && bag != null)
            DigitRenderer.drawNumberCentered(bag.countOf(highlightedItem), 95, 22, 4, g);

        // Total bar at the lower right of the list: frame pieces, a label, selectedTotal and the
        // currency symbol.
        g.translate(listX + itemList.getWidth() - 124, listY + itemList.getHeight());
        //add background to the total bar and draw the total
        GraphicsUtil.drawScaledRegion(g, frameImages[0], 0, 0, 40, 25, 0, 0, 40, 25, 71, 25);
        GraphicsUtil.drawScaledRegion(g, frameImages[0], 117, 0, 7, 25, 47, 0, 7, 25, 71, 25);
        GraphicsUtil.drawScaledRegion(g, frameImages[0], 40, 23, 77, 2, 40, 23, 1, 2, 71, 25);
        GraphicsUtil.drawScaledRegion(g, frameImages[2], 32, 3, 17, 10, 0, 50, 17, 10, 34, 70);
        DigitRenderer.drawNumberCentered(selectedTotal, 110, 11, 4, g);
        if (shop.currency == 0) {
            //currency symbol for coins
            GraphicsUtil.drawScaledRegion(g, frameImages[1], 112, 2, 5, 10, 26, 0, 5, 10, 32, 20);
        } else if (shop.currency == 1) {
            //currency symbol for the bank
            GraphicsUtil.drawScaledRegion(g, frameImages[1], 112, 2, 6, 10, 26, 10, 6, 10, 32, 20);
        }

        // Description panel under the total bar: item sprite, wrapped description and, for Bonus
        // units, an amount line.
        g.translate(listX, listY + itemList.getHeight() + 25);
        if (highlightedItem != null) {
            int category = CardFilter.getActionCategory(highlightedItem);
            GraphicsUtil.drawImage(g, SpriteCache.getItemSprite(highlightedItem), 5, 3);
            drawText(highlightedItem.description, 5, 18, g, alpha);
            Unit u = ((ItemCell) ((BoxPanel) itemList.getFocusedItem()).getObject(0)).getItem();
            if (u != null && u.item instanceof Bonus) {
                Bonus b = (Bonus) u.item;
                if (b.defaultAmount >= 0) {
                    // Shows the unit's own amount, or the bonus's default when the unit amount is
                    // negative.
                    g.drawString(CoreUtil.replace(MessageUtils.getText(471), "$1", u.amount < 0 ? b.defaultAmount : u.amount), 40, (int) Theme.defaultFont.getBaseline() + 3);
                }
            }
        }

        // Border of the description panel, with a gap in the top edge from x 104 to 112 and a
        // corner image at the right.
        int eastX = itemList.getWidth() - 1;
        GraphicsUtil.drawScaledRegion(g, frameImages[0], 103, 0, 17, 11, 54, 0, 17, 11, 71, 25);
        g.setColor(Theme.greyWithAlpha(alpha));
        g.drawLine(0, 0, 104, 0);
        g.drawLine(0, 0, 0, 43);
        g.drawLine(112, 10, eastX, 10);
        g.drawLine(0, 43, eastX, 43);
        g.drawLine(eastX, 10, eastX, 43);
        GraphicsUtil.drawScaledRegion(g, frameImages[3], eastX - 11, 11, 11, 32, 0, 0, 11, 32, 11, 32);

        g.translate(0, 0);
        // The shared icon is returned to full opacity so later users do not inherit this window's
        // fade.
        UiImages.firstIcon.setAlpha(255);

    }

    @Override
    public void show() {
        super.show();
        itemList.show();
        // Buy mode restarts the shop at step 0 and defers the rebuild to paintContent; sell mode
        // reads the bag at once.
        if (mode == 0) {
            pendingRefresh = true;
            tipDialog.setListener(itemList);
            shop.setStep(0);
        } else {
            rebuildItems();
        }
    }

}
