/*
 * Shows a paged list of item rows from the ArenaRoster model and lets the player set a count for
 * each row. The chosen type codes and counts go to the model's compute method. draw runs execute
 * and then drawContents every frame, so input handling and rendering read the same state field.
 * Every page load and purchase passes through state 2: the caller stores a resume state in
 * mainMenu.callbackId and shows mainMenu, and state 2 rebuilds the rows once the model has
 * finished. confirmDialog and messageDialog are created on demand and set back to null once they
 * close.
 */
package unnamed;

/**
 * New post box screen run as a state machine. State 0 browses and turns pages, 1 edits counts, 2
 * waits for the model to load, 3 confirms a page change, 4 confirms the purchase, 5 shows a
 * message and 6 closes.
 */
public class NewPostMenu extends BaseScreen {
    public static boolean debugEnabled = true;
    TextLabel titleLabel;
    private Dialog2 confirmDialog;
    private Dialog2 messageDialog;
    /**
     * Number of decimal digits in the focused row's limit value; it sets the width of the count
     * selector drawn in state 1.
     */
    private int digitCount;
    /**
     * Width passed to initWith and used for the page header label, 30 pixels narrower than
     * Theme.panelWidth.
     */
    final int itemWidth;
    private MenuModel menuModel;
    private int state;
    private int pageIndex;
    /**
     * Set when a model load has been requested; state 2 rebuilds the rows only while it is true,
     * and clears it afterwards.
     */
    private boolean pendingUpdate;
    /**
     * Frame time added up each frame to drive the selector's bobbing; drawContents keeps it from
     * going negative.
     */
    private int animTick;
    /**
     * Text from ui/txt/post_menu.txt, indexed first by row and then by column.
     */
    private String[][] menuText;
    private Dialog2 mainMenu;

    public NewPostMenu(int mode) {
        this.itemWidth = Theme.panelWidth - 30;
        this.menuModel = null;
        this.state = 0;
        this.pageIndex = 0;
        this.pendingUpdate = false;
        this.animTick = 0;
        GameThread.runGarbageCollection();
        // 画像の読み込み
        UiImages.loadGroup(12);
        SpriteCache.loadSpriteSheets();
        this.menuText = GraphicsUtil.readSplitFile("ui/txt/post_menu.txt",
                ResourceSource.getInstance());
        // Mode 0 starts a fresh ArenaRoster. Any other mode reuses the ArenaRoster singleton and
        // creates it first if it does not exist.
        if (mode == 0) {
            ArenaRoster.create();
            this.menuModel = ArenaRoster.getInstance();
        } else {
            if (ArenaRoster.getInstance() == null) {
                ArenaRoster.create();
            }
            menuModel = ArenaRoster.getInstance();
        }
        InputState.instance.clear();
        CornerFrame theme = new CornerFrame(16, 14);
        initWith(8, itemWidth, theme, null, 2);
        mainMenu = new Dialog2(0, menuText[0][0]);
        mainMenu.setLayout(new FrameRenderer());
        mainMenu.setAlpha(255);
        mainMenu.sticky = true;
        mainMenu.inputLocked = true;
        // Requests page 0 while state is still 0, so the screen starts in state 2 and waits for
        // the first load before browsing begins.
        setPageIndex(0);
        show();
        titleOffsetY = 16;
        // The arrow margins take the third and fourth inset values of the CornerFrame.
        int[] sizes = theme.getInsets();
        arrowLeftMargin = sizes[2];
        arrowRightMargin = sizes[3];
        textOffsetY = -14;
        arrowY = -14;
        inputEnabled = false;
        titleVisible = false;
        setPadding(4, 4, 3, 0);
        return;
    }

    /**
     * Builds one row whose objects are in a fixed order: 0 the ItemCell, 1 the × label, 2 the
     * editable count field, 3 a digit sprite and 4 the field holding the limit count. Other
     * methods read objects 0, 2 and 4 by index, so this order must not change.
     */
    private BoxPanel createItemRow(Item item, short slot, int count) {
        ItemCell itemCell = new ItemCell(item, 120, 12, slot, true);
        itemCell.showRightIcon = false;
        itemCell.showLeftIcon = false;
        TextLabel label = new TextLabel("×", 36, Theme.defaultFont.getHeight());
        NumberField countField = new NumberField(3, 4);
        Drawable3 rect = DigitRenderer.createDigitSprite(4);
        NumberField maxField = new NumberField(3, 4, 1);
        maxField.setValue(count);
        return new BoxPanel(new Object[] {itemCell, label, countField, rect,
                maxField}, null);
    }

    private void setHeader(TextLabel label, int alignment) {
        this.titleLabel = label;
        this.titleLabel.alignment = alignment;
        super.setHeader(this.titleLabel);
    }

    /**
     * Moves the focus by the forward input and wraps at both ends. With 3 items, index 2 plus 1
     * becomes 0 and index 0 minus 1 becomes 2. It then shows the focused item's description as the
     * title and recounts the digits of its limit: 120 gives 3 and 0 gives 0.
     */
    private void advanceSelection() {
        selectedIndex = InputState.instance.getPressedForward() + selectedIndex;
        if (selectedIndex > getItemCount() - 1) {
            selectedIndex = 0;
        } else if (selectedIndex < 0) {
            selectedIndex = getItemCount() - 1;
        }
        BoxPanel row = (BoxPanel) getFocusedItem();
        setTitleText(((ItemCell) row.getObject(0)).getTemplate().description);
        int value = ((NumberField) row.getObject(4)).getValue();
        digitCount = 0;
        for (; value > 0; value /= 10) {
            digitCount++;
        }
    }

    /**
     * Collects the type code and count of each row whose count is above zero into parallel arrays
     * and passes them to menuModel.compute. It then enters state 2 as a page load does; state 2
     * replaces the resume state stored here once the model has finished.
     */
    private void commitPurchase() {
        int[] ids = new int[0];
        int[] counts = new int[0];
        for (int i = 0; i < getItemCount(); i++) {
            BoxPanel item = (BoxPanel) getItem(i);
            int value = ((NumberField) item.getObject(2)).getValue();
            if (value > 0) {
                ids = CoreUtil.append(ids, ((ItemCell) item.getObject(0)).getTemplate().typeCode);
                counts = CoreUtil.append(counts, value);
            }
        }
        menuModel.compute(ids, counts);
        pendingUpdate = true;
        mainMenu.callbackId = state;
        mainMenu.show();
        state = 2;
    }

    /**
     * Returns true as soon as one row has a count above zero; with no rows it returns false.
     */
    private boolean hasAnyCount() {
        boolean found = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (((NumberField) ((BoxPanel) getItem(i)).getObject(2)).getValue() > 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Draws the left and right 5-pixel halves of a 10 by 9 image region, spaced the alpha value
     * apart around x. The offset is minus 3 times MathUtil.sin of an angle that runs from 0 to 179
     * over each 500 units of animTick, and it shifts the two halves in opposite directions. For
     * example, with x 187 and alpha 36 the halves sit at 168 plus offset and 204 minus offset.
     */
    private void drawSelector(Graphics graphics, int x, int y, int alpha) {
        int offset = (int) -(3.0F * MathUtil.sin((animTick % 500) * 180 / 500));
        GraphicsUtil.drawScaledRegion(graphics, UiImages.imageGroups[12][4], x - alpha / 2 - 1
                + offset, y, 5, 9, 0, 0, 5, 9, 10, 9);
        GraphicsUtil.drawScaledRegion(graphics, UiImages.imageGroups[12][4], alpha / 2 + x - 1 - offset,
                y, 5, 9, 5, 0, 5, 9, 10, 9);
    }

    /**
     * Checks whether the bag could hold every row's item and count at once, with the given row's
     * count replaced by the proposed one; rows are matched with equals.
     */
    private boolean canApplyChange(BoxPanel row, Item item, int count) {
        Item[] items = new Item[getItemCount()];
        int[] counts = new int[getItemCount()];
        for (int index = 0; index < getItemCount(); index++) {
            BoxPanel other = (BoxPanel) getItem(index);
            int value = ((NumberField) other.getObject(2))
                    .getValue();
            Item otherItem = ((ItemCell) other
                    .getObject(0)).getTemplate();
            if (other.equals(row)) {
                items[index] = item;
                counts[index] = count;
            } else {
                items[index] = otherItem;
                counts[index] = value;
            }
        }
        return PlayerInventory.current.bag.canAddAll(items,
                counts);
    }

    private Dialog2 createDialog(int type, String[] lines) {
        Dialog2 dialog = new Dialog2(type);
        dialog.setLayout(DialogFactory.DEFAULT_STYLE);
        dialog.initialDelay = 3;
        dialog.setAlpha(255);
        dialog.setMessageLines(lines);
        return dialog;
    }

    /**
     * Runs one frame of the state machine. inputEnabled starts each frame as false, and only state
     * 2 sets it to true when a load finishes.
     */
    private void execute() {
        InputState input = InputState.instance;
        inputEnabled = false;
        titleVisible = true;
        switch (state) {
            case 0:
                // In state 0 a repeat-ready press enters count editing, and a strafe press moves
                // the page only when the model has more than one page.
                if (input.isRepeatReady()) {
                    state = 1;
                } else if (input.getPressedStrafe() != 0 && menuModel.height > 1) {
                    pageIndex += input.getPressedStrafe();
                    if (menuModel.height > pageIndex && pageIndex >= 0) {
                        state = 3;
                    } else {
                        // Out-of-range pages wrap: with 3 pages, page 2 plus 1 becomes 0 and page
                        // 0 minus 1 becomes 2. Both branches go to state 3, which asks for
                        // confirmation before leaving a page that has counts set.
                        pageIndex = pageIndex < 0 ? menuModel.height - 1
                                : 0;
                        state = 3;
                    }
                }
                // Returning here skips the exit check for this frame once the focus has moved.
                if (input.getPressedForward() != 0) {
                    advanceSelection();
                    return;
                }
                if (input.isPressedFlag21()) {
                    state = 6;
                    close();
                    return;
                }
                break;
            case 1:
                if (input.getPressedStrafe() != 0) {
                    BoxPanel row = (BoxPanel) getFocusedItem();
                    NumberField countField = (NumberField) row
                            .getObject(2);
                    NumberField limitField = (NumberField) row
                            .getObject(4);
                    Item item = ((ItemCell) row.getObject(0))
                            .getTemplate();
                    // The new count wraps at both ends. Going below 0 jumps to the bag's count of
                    // the item, capped at the limit, and going above the limit drops to 0. With a
                    // limit of 5, 5 plus 1 gives 0, and 0 minus 1 with 8 in the bag gives 5.
                    int count = countField.getValue() + input.getPressedStrafe();
                    if (count < 0) {
                        count = PlayerInventory.current.bag.countOf(item);
                        if (count > limitField.getValue()) {
                            count = limitField.getValue();
                        }
                    }
                    if (count > limitField.getValue()) {
                        count = 0;
                    }
                    // 数量変更
                    if (input.getPressedStrafe() <= 0
                            && countField.getValue() != 0) {
                        // A decrease from a nonzero count is applied without checking the bag.
                        countField.setValue(count);
                    } else {
                        // バックパックに入る場合のみ変更可能
                        if (canApplyChange(row, item, count)) {
                            countField.setValue(count);
                        } else {
                            messageDialog = createDialog(0, menuText[2]);
                            messageDialog.callbackId = state;
                            messageDialog.show();
                            state = 5;
                        }
                    }
                } else if (input.isRepeatReady()) {
                    // Confirming with at least one count set asks about the purchase in state 4.
                    // With no counts set, a message built from menuText[6] is shown instead, its
                    // $1 to $3 taken from row 7 when the device uses soft keys and from row 8
                    // otherwise.
                    if (hasAnyCount()) {
                        state = 4;
                    } else {
                        int infoRow = 0;
                        if (DeviceInfo.usesSoftKeys()) {
                            infoRow = 7;
                        } else {
                            infoRow = 8;
                        }
                        messageDialog = createDialog(0,
                                CoreUtil.replaceAll(menuText[6],
                                        new String[] {
                                                "$1", menuText[infoRow][0],
                                                "$2", menuText[infoRow][1],
                                                "$3", menuText[infoRow][2] }));
                        messageDialog.show();
                        state = 5;
                    }
                } else if (input.isPressedFlag21()) {
                    titleVisible = true;
                    state = 0;
                }
                // The focus can still move in this state unless a message opened during this
                // frame.
                if (input.getPressedForward() != 0 && state != 5) {
                    advanceSelection();
                }
                break;
            case 2:
                // State 2 acts only once the model reports both parent and source as null. An
                // empty model queues the menuText[1] message with resume state 6, which closes the
                // screen, and makes mainMenu resume at state 5 to show that message. Otherwise the
                // rows are rebuilt from the parallel items, offsets and values arrays, and the
                // screen resumes at state 0.
                if (pendingUpdate
                        && ((menuModel.parent == null) && (menuModel.source == null))) {
                    if (menuModel.size == 0) {
                        messageDialog = createDialog(0, menuText[1]);
                        messageDialog.callbackId = 6;
                        messageDialog.show();
                        mainMenu.callbackId = 5;
                    } else {
                        clearItems();
                        if (menuModel.size > 0) {
                            for (int i = 0; i < menuModel.items.length; i++) {
                                addItem(createItemRow(
                                        menuModel.items[i],
                                        menuModel.offsets[i], menuModel.values[i]));
                            }
                        }
                        int value = ((NumberField) ((BoxPanel) getFocusedItem())
                                .getObject(4)).getValue();
                        digitCount = 0;
                        for (; value > 0; value /= 10) {
                            digitCount++;
                        }
                        mainMenu.callbackId = 0;
                    }
                    mainMenu.close();
                    pendingUpdate = false;
                }
                // Once mainMenu is hidden, a return to browsing sets the header to the current
                // page over the page count, taken from the model's width and height; width 0 and
                // height 3 show 1/3.
                if (!mainMenu.visible) {
                    if (mainMenu.callbackId == 0) {
                        setHeader(new TextLabel(menuModel.width + 1 + "/" + menuModel.height, itemWidth, Theme.defaultFont.getHeight()), 96);
                        setTitleText(((ItemCell) ((BoxPanel) getFocusedItem())
                                .getObject(0)).getTemplate().description);
                    }
                    inputEnabled = true;
                    state = mainMenu.callbackId;
                }
                break;

            case 3:
                // In state 3 the new page loads at once when no counts are set. Otherwise the
                // menuText[4] confirmation is created on the first frame and updated on later
                // ones.
                if (!hasAnyCount()) {
                    setPageIndex(pageIndex);
                    return;
                } else if (confirmDialog == null) {
                    confirmDialog = createDialog(2, menuText[4]);
                    confirmDialog.show();
                } else {
                    confirmDialog.updateLayout();
                }
                // Ｙｅｓ／Ｎｏ選択
                if (!confirmDialog.visible) {
                    // Choice 0 loads the new page, which rebuilds every row and so clears the
                    // counts. Any other choice sets pageIndex back to the model's current page and
                    // returns to browsing.
                    if (confirmDialog.getSelectedIndex() == 0) {
                        setPageIndex(pageIndex);
                    } else {
                        int value = ((NumberField) ((BoxPanel) getFocusedItem())
                                .getObject(4)).getValue();
                        digitCount = 0;
                        for (; value > 0; value /= 10) {
                            digitCount++;
                        }
                        pageIndex = menuModel.width;
                        state = 0;
                    }
                    // Setting the dialog to null makes the next confirmation create a fresh one.
                    confirmDialog.relayout();
                    confirmDialog = null;
                }
                break;
            case 4:
                // State 4 asks with menuText[5]; choice 0 submits the counts and any other choice
                // returns to editing.
                if (confirmDialog == null) {
                    confirmDialog = createDialog(2, menuText[5]);
                    confirmDialog.show();
                } else {
                    confirmDialog.updateLayout();
                }
                // Ｙｅｓ／Ｎｏ選択
                if (!confirmDialog.visible) {
                    if (confirmDialog.getSelectedIndex() == 0) {
                        commitPurchase();
                    } else {
                        state = 1;
                    }
                    confirmDialog.relayout();
                    confirmDialog = null;
                }
                break;
            case 5:
                // In state 5 the flag 21 press closes the message unless its phase is 2; once the
                // message is hidden, the screen resumes at the state stored in its callbackId.
                titleVisible = false;
                inputEnabled = false;
                messageDialog.updateLayout();
                if (messageDialog.getPhase() != 2
                        && input.isPressedFlag21()) {
                    messageDialog.close();
                }
                if (!messageDialog.visible) {
                    state = messageDialog.callbackId;
                    messageDialog.relayout();
                    messageDialog = null;
                }
                break;
            case 6:
                // State 6 refreshes the equipment before closing.
                PlayerInventory.current.refreshEquipment();
                close();
                return;
        }
    }

    /**
     * Shows the loading menu, asks the model for the given page and enters state 2, storing the
     * current state as the resume state; state 2 replaces it once the model has finished.
     */
    private void setPageIndex(int index) {
        mainMenu.show();
        menuModel.setMode(index);
        pendingUpdate = true;
        mainMenu.callbackId = state;
        state = 2;
    }

    /**
     * Input is handled before drawing, so each frame draws the state reached after that frame's
     * input.
     */
    @Override
    public void draw(Graphics graphics) {
        execute();
        drawContents(graphics);
    }

    public void drawContents(Graphics graphics) {
        super.draw(graphics);
        // animTick grows by each frame's duration and goes back to 0 if the sum turns negative.
        animTick = (animTick += GameThread.currentFrameDuration);
        if (animTick < 0) {
            animTick = 0;
        }
        // The bag preview sits just below the panel.
        HudPainter.drawUnitPreview(PlayerInventory.current.bag,
                posX + 2, posY + height + 1, graphics);
        switch (state) {
            case 0:
                // In state 0 the selector marks page turning above the panel, and only when there
                // is more than one page.
                if (menuModel.height > 1) {
                    drawSelector(graphics, 120,
                            (posY - 13), 100);
                }
                break;
            case 1:
                if (getItemCount() > 0) {
                    // In state 1 the selector surrounds the focused count, 13 pixels per row. Its
                    // spacing is 12 per digit plus 12, so a 3-digit limit gives 48.
                    drawSelector(graphics, 187, posY
                            + (getFocusedRowOffset() * 13 + 6),
                            digitCount * 12 + 12);
                }
                break;
            case 2:
                if (mainMenu != null && mainMenu.visible) {
                    mainMenu.draw(graphics);
                }
                break;
            case 3:
            case 4:
                if (confirmDialog != null && confirmDialog.visible) {
                    confirmDialog.draw(graphics);
                }
                break;
            case 5:
                if (messageDialog != null && messageDialog.visible) {
                    messageDialog.draw(graphics);
                }
                break;
        }
        return;
    }
}
