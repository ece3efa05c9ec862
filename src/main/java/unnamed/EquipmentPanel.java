/*
 * An equipment screen that lets the player pick items for a character, working in one of two modes
 * chosen by the constructor argument: mode 0 edits PlayerInventory.current.equipment and mode 1
 * edits equipmentAlt. The constructor loads the image and string group 10, builds a slot-category
 * list (itemList) and captures the current stats. onChildEvent handles that list's events:
 * selecting a cell previews stat changes, an event-10 rebuild lists the bag items that fit the
 * current slot, and a submit event goes through isSwapAllowed and then equipItem. paintContent
 * finishes deferred equips and pending server swaps, then draws the eased character preview, the
 * stat grid and the detail box from drawPanel; dispose releases what the constructor loaded.
 */
package unnamed;

public class EquipmentPanel extends Widget2 implements ComponentListener
{
    /**
     * Five pose values handed to HudPainter.drawCharacter; this set is targeted when the current
     * slot id is colorSlotC or colorSlotH, and DEFAULT_POSE is targeted otherwise.
     */
    private static final float[] ALTERNATE_POSE = { 2.0F, -0.08F, -0.4F, 10.0F, 0.0F };
    private static final float[] DEFAULT_POSE = { 4.0F, 0.0F, 0.0F, 10.0F, 10.0F, };
    private Dialog2 messageBox;
    private String integrityText;
    private Unit pendingItem;
    private int pendingSlot;
    private UnitStatsPanel itemDetailPopup;
    /**
     * Read once at construction, so the layout ignores later display size changes.
     */
    private final int screenWidth = Display2.getWidth();
    private final int panelWidth;
    private final int panelX;
    private Unit selectedItem;
    private String[] descriptionLines;
    /**
     * Nine-entry buffers filled by ItemSlotUtil: statValues and equipSlots go to
     * HudPainter.drawGrid, and statBonuses entries 3, 4, 6 and 7 are printed in drawPanel.
     */
    private int[] statValues;
    private int[] equipSlots;
    private int[] statBonuses;
    /** Pose parameters for the character preview; the first three ease toward poseTarget. */
    private float[] poseCurrent;
    private float[] poseTarget;
    private String[] wrappedLines;
    /**
     * Set when the chosen unit is not yet valid; paintContent polls it each frame and equips once
     * GameData.isValidUnit passes.
     */
    private boolean awaitingConfirm;
    private final int gridWidth;
    private final int gridHeight;
    /**
     * Swap request from sendItemSwap; paintContent closes messageBox and clears this once isDone
     * reports true.
     */
    private Result pendingTask;
    private int ttype;
    private Actor equipState;
    private String[][] texts;
    private Bitmap2[] sprites;
    private Bitmap2 backSprite;
    private Graphics backCanvas;
    private Bitmap2 frontSprite;
    private Graphics frontCanvas;
    private String[] buttonLabels;
    private int[] itemIds;
    private BaseScreen itemList;

    public EquipmentPanel(int t)
    {
        panelWidth = 240;
        // Centres the 240-pixel panel; on a 480-pixel screen panelX is (480 - 240) / 2 = 120.
        panelX = (screenWidth - 240) / 2;
        selectedItem = null;
        descriptionLines = null;
        statValues = new int[9];
        equipSlots = new int[9];
        statBonuses = new int[9];
        poseCurrent = new float[] { 4F, -1F, 0.0F, 10F, 10F };
        poseTarget = DEFAULT_POSE;
        wrappedLines = new String[2];
        awaitingConfirm = false;
        gridWidth = 73;
        gridHeight = 5;
        pendingTask = null;
        ttype = t;
        equipState = Player.current;
        // Strings and images of group 10 are loaded here and released in dispose, which unloads
        // the same group.
        texts = UiStringTable.getStrings(10);
        GameThread.runGarbageCollection();
        UiImages.loadGroup(10);
        sprites = UiImages.getGroup(10);
        // Two 73x5 gradient strips, one in the default palette and one in the highlight palette;
        // each bitmap and its Graphics are released in dispose.
        backSprite = Bitmap2.createEmpty(73, 5);
        backCanvas = backSprite.newGraphics();
        GraphicsUtil.fillGradientStops(backSprite, backCanvas, CardFilter.defaultPalette);
        frontSprite = Bitmap2.createEmpty(73, 5);
        frontCanvas = frontSprite.newGraphics();
        GraphicsUtil.fillGradientStops(frontSprite, frontCanvas, CardFilter.highlightPalette);
        Drawable3 frame = new Drawable3(sprites[0], 0, 0, 37, 13, 0, 0, 37, 13, 37, 13);
        layoutManager = new EquipShopBackdrop(frame, 11);
        layoutManager.applyInsets(this);
        alwaysPaint = true;
        hide();
        setDuration(300);
        setPadding(6, 0, 6, 0);
        SpriteCache.loadSpriteSheets();
        // Mode 0 gets seven slot ids and the texts[2] labels, mode 1 gets six ids and texts[3];
        // selectedItemId indexes itemIds by the list's current index.
        if(t == 0)
        {
            buttonLabels = texts[2];
            itemIds = (new int[] { CardFilter.colorSlotA, CardFilter.colorSlotB, CardFilter.colorSlotC,
                CardFilter.colorSlotD, CardFilter.colorSlotE, CardFilter.colorSlotF, CardFilter.colorSlotG });
        } else if(t == 1)
        {
            buttonLabels = texts[3];
            itemIds = (new int[] { CardFilter.colorSlotA, CardFilter.colorSlotB, CardFilter.colorSlotC,
                CardFilter.colorSlotD, CardFilter.colorSlotE, CardFilter.colorSlotH });
        }
        // The list is built with 5 when t is 0 and 6 otherwise.
        int n = t != 0 ? 6 : 5;
        itemList = new BaseScreen(buttonLabels, n, new PanelFrame(), 145, 2);
        itemList.arrowRightMargin += 5 * 1;
        // Right-aligns the list inside the centred panel: with a 480 screen and panelX 120, x =
        // 360 - listWidth - 1.
        itemList.setPosition((screenWidth - panelX) - itemList.getWidth() - 1, insetTop + 7 * 1);
        itemList.setDuration(200);
        itemList.setPadding(6, 0, 6, 0);
        itemList.addListener(this);
        itemList.alwaysPaint = true;
        itemList.silentSubmit = true;
        add(itemList);
        // The first category is selected before the stats are captured, so equipSlots reflects the
        // equipment as it stood when the panel opened.
        itemList.setCurrentIndex(0);
        ItemSlotUtil.captureCurrentStats(equipSlots);
        if(t == 0)
            refreshEquipView();
    }

    /**
     * Maps the list's current index to a slot id through itemIds.
     */
    private int selectedItemId()
    {
        return itemIds[itemList.getCurrentIndex()];
    }

    /**
     * Reapplies the effects of every item in the main equipment to equipState, using the leader
     * level found for that equipment.
     */
    private void refreshEquipView()
    {
        Item[] bag = PlayerInventory.current.equipment.getItems();
        int i = GameData.findLeaderLevel(PlayerInventory.current.equipment);
        GameActions.applyItemEffects(equipState, bag, i, null);
    }

    /**
     * Translates to (x, y), draws the olive frame and the right-hand edge sprite, and when an item
     * is selected fills the box with its icon, four stat bonuses, flag markers, value, description
     * and effect text.
     */
    private void drawPanel(int x, int y, int alpha, Graphics g)
    {
        g.translate(x, y);
        g.setColor(Theme.oliveWithAlpha(alpha));
        g.drawLine(0, 0, 0, 77);
        g.drawLine(0, 0, 222, 0);
        g.drawLine(0, 77, 222, 77);
        GraphicsUtil.drawScaledRegion(g, sprites[2], 223, 0, 14, 78, 0, 0, 14, 78, 14, 78);
        if(selectedItem != null)
        {
            Item item = selectedItem.item;
            g.setColor(Theme.darkGreenWithAlpha(alpha));
            g.drawLine(8, 16, 205, 16);
            g.drawLine(8, 46, 205, 46);
            Drawable3 icon = SpriteCache.findCellSprite(item.iconId, item.hidden);
            icon.posX = posX + 3;
            icon.posY = posY + 3;
            icon.setAlpha(alpha);
            icon.draw(g);
            GraphicsUtil.drawScaledRegion(g, sprites[7], 20, 4, 16, 10, 0, 30, 16, 10, 16, 90);
            DigitRenderer.drawNumberSimple(statBonuses[3], 47, 6, 0, 0, g);
            GraphicsUtil.drawScaledRegion(g, sprites[7], 70, 4, 16, 10, 0, 40, 16, 10, 16, 90);
            DigitRenderer.drawNumberSimple(statBonuses[4], 97, 6, 0, 0, g);
            GraphicsUtil.drawScaledRegion(g, sprites[7], 120, 4, 16, 10, 0, 60, 16, 10, 16, 90);
            DigitRenderer.drawNumberSimple(statBonuses[6], 147, 6, 0, 0, g);
            GraphicsUtil.drawScaledRegion(g, sprites[7], 170, 4, 16, 10, 0, 70, 16, 10, 16, 90);
            DigitRenderer.drawNumberSimple(statBonuses[7], 197, 6, 0, 0, g);
            GraphicsUtil.drawScaledRegion(g, sprites[6], 4, 21, 39, 10, 0, 30, 39, 10, 39, 130);
            Item gitem = selectedItem.item;
            // Bits 0 and 1 of the item flags each pick source row 70 when set or 80 when clear in
            // sprites[6].
            int j = (gitem.flags & 1) == 0 ? 80 : 70;
            GraphicsUtil.drawScaledRegion(g, sprites[6], 47, 21, 8, 10, 0, j, 8, 10, 39, 130);
            int k = (gitem.flags & 2) == 0 ? 80 : 70;
            GraphicsUtil.drawScaledRegion(g, sprites[6], 57, 21, 9, 10, 16, k, 9, 10, 39, 130);
            DigitRenderer.drawMarker(72, 23, 4, g);
            GraphicsUtil.drawScaledRegion(g, sprites[6], 47, 33, 12, 10, 0, 60, 12, 10, 39, 130);
            DigitRenderer.drawNumberFlagged(selectedItem.item.value, 60, DeviceInfo.isLargeScreen() ? 37 : 36, 0, 0, false,
                g);
            if(descriptionLines != null)
            {
                g.setColor(Theme.whiteWithAlpha(alpha));
                for(int l = 0; l < descriptionLines.length; l++)
                    GraphicsUtil.drawBaselineText(g, descriptionLines[l], 80, l * 12 + 20);

            }
            // In mode 0 the text is the texts[6][0] prefix followed by texts[7][0] when the sort
            // key is 0, or by the positive stats among indices 0 to 4; mode 1 uses the item
            // description.
            String s = null;
            if(ttype == 0)
            {
                s = texts[6][0];
                String s2 = "";
                // s2 holds as many spaces as the measured prefix width, and is used to indent the
                // continuation lines.
                for(int l1 = 0; l1 < GraphicsUtil.measureString(s); l1++)
                    s2 = s2 + " ";

                if(selectedItem.getSortKey() == 0)
                {
                    s = s + texts[7][0];
                } else
                {
                    int j1 = 0;
                    for(int j2 = 0; j2 < 5; j2++)
                        if(selectedItem.getStat(j2) > 0)
                        {
                            s = s + texts[5][j2] + "+" + selectedItem.getStat(j2) + " ";
                            j1++;
                            // After every third positive stat a "<br>" plus the indent is added;
                            // with all five stats positive, the fourth and fifth go on a second
                            // line.
                            if(j1 >= 3)
                            {
                                s = s + "<br>" + s2;
                                j1 = 0;
                            }
                        }

                }
            } else if(ttype == 1)
                s = selectedItem.item.description;
            if(s != null && s.length() > 0)
            {
                // integrityText caches the last wrapped string, so wrapTextDefault at width 216
                // runs only when the text changes, not on every frame.
                if(!s.equals(integrityText))
                {
                    integrityText = s;
                    wrappedLines = GraphicsUtil.wrapTextDefault(s, 216, true);
                }
                g.setColor(Theme.whiteWithAlpha(alpha));
                for(int i2 = 0; i2 < wrappedLines.length; i2++)
                    g.drawString(wrappedLines[i2], 5, Theme.defaultFont.getHeight() * i2 + 53 + (int) Theme.defaultFont.getBaseline() - 2);

            }
        }
    }

    /**
     * Always true in mode 0 or when the server's connectionVersion is below 15051900; otherwise
     * the swap is allowed when needed is negative or at most the bag's free slots.
     */
    private boolean isSwapAllowed(Unit item, int slotId)
    {
        boolean allowed = false;
        if(ServerRequests.connectionVersion < 15051900 || ttype == 0)
            allowed = true;
        else
        {
            // The items the swap returns to the bag must fit into its free space
            int needed = 0;
            // Re-submitting the item already in the slot counts as one item; otherwise needed is
            // the number of matching items in equipmentAlt minus one, so one match gives 0.
            if(item == PlayerInventory.current.equipmentAlt.getSlot(slotId))
                needed++;
            else
            {
                needed += ItemSlotUtil.countMatchingItems(PlayerInventory.current.equipmentAlt, item);
                needed -= 1;
            }
            // Example: capacity 20 with 19 items leaves 1 free, so needed 1 passes and needed 2 is
            // refused.
            if(needed < 0 || needed <= PlayerInventory.current.bag.capacity - PlayerInventory.current.bag.itemCount())
                allowed = true;
        }
        return allowed;
    }

    private void equipItem(Unit item, int slotId)
    {
        // Equipping proceeds when the owner can use the item or it already occupies this slot in
        // either equipment set; otherwise nothing happens.
        if(Owner.canUse(item.item, equipState) || PlayerInventory.current.equipment.getSlot(slotId) == item || PlayerInventory.current.equipmentAlt.getSlot(slotId) == item)
        {
            SaveStore.instance.playSound("se_submit2");
            if(ttype == 0)
            {
                // Mode 0 writes the slot locally, sends the new occupant for that slot and
                // reapplies the equipment effects.
                PlayerInventory.current.equipment.setSlot(item, slotId);
                CommandBuffer.currentInstance.sendOwnerEntry(PlayerInventory.current.equipment, slotId, PlayerInventory.current.equipment.getSlot(slotId));
                refreshEquipView();
            } else if(ServerRequests.connectionVersion >= 15051900)
            {
                Unit[] idx = Unit.EMPTY;
                Unit[] excl = Unit.EMPTY;
                Unit tmp = PlayerInventory.current.equipmentAlt.getSlot(slotId);
                if(item != tmp)
                {
                    ItemSlotUtil.removeItem(item);
                    idx = (Unit[])CoreUtil.appendTo(new Unit[idx.length + 1], idx, item);
                    Unit[] oslots = PlayerInventory.current.equipmentAlt.slots;
                    for(int k = 0; k < oslots.length; k++)
                    {
                        // Other alt slots whose blueprint matches the incoming item's are emptied,
                        // so at most the target slot keeps a match.
                        if(oslots[k] != null && slotId != k && oslots[k].asBp().matches(item.asBp()))
                        {
                            excl = (Unit[])CoreUtil.appendTo(new Unit[excl.length + 1], excl, oslots[k]);
                            ItemSlotUtil.returnItemToBag(PlayerInventory.current.equipmentAlt, k);
                        }
                    }

                }
                // The previous occupant is returned even when it is the same item, which is then
                // moved straight back in by moveItemToSlot.
                if(tmp != null)
                {
                    excl = (Unit[])CoreUtil.appendTo(new Unit[excl.length + 1], excl, tmp);
                    ItemSlotUtil.returnItemToBag(PlayerInventory.current.equipmentAlt, slotId);
                }
                ItemSlotUtil.moveItemToSlot(PlayerInventory.current.equipmentAlt, item, slotId);
                GameActions.refreshStatus(equipState);
                pendingTask = CommandBuffer.currentInstance.sendItemSwap(1, idx, excl);
                // The locked dialog stays up until paintContent sees pendingTask finish.
                messageBox = DialogFactory.createHostedDialog(0, 0, texts[1][0], this, this);
                messageBox.inputLocked = true;
                PlayerInventory.current.compactBag();
            } else
            {
                ItemSlotUtil.moveItemToSlot(PlayerInventory.current.equipmentAlt, item, slotId);
                GameActions.refreshStatus(equipState);
            }
            // Every successful equip path recomputes effects from a snapshot of the main equipment
            // plus equipmentAlt, then refreshes equipSlots and the preview values.
            GameActions.applyEffectsWithDefaults(equipState, PlayerProgress.instance, PlayerInventory.current.equipment.snapshot(),
                PlayerInventory.current.equipmentAlt, true);
            ItemSlotUtil.captureCurrentStats(equipSlots);
            ItemSlotUtil.simulateMoveDefault(Player.current, selectedItem, selectedItemId(), ttype == 1, statValues);
        }
    }

    /**
     * Rebuilds the list for the category at itemIdx: in mode 1 on newer servers the current alt
     * occupant comes first when it has a blueprint, then come the bag items whose action category
     * is 1 (mode 0) or 2 (mode 1) and whose slot matches.
     */
    private void refreshItemList(int itemIdx)
    {
        itemList.clearItems();
        // Converts the category's id into the slot index used by the equipment sets; the mode flag
        // selects the alt mapping.
        int slotId = CardFilter.resolveStatIndex(itemIds[itemIdx], ttype == 1);
        ItemBag bag = PlayerInventory.current.bag;
        ItemCell cell;
        if(ServerRequests.connectionVersion >= 15051900 && ttype == 1)
        {
            Unit item = PlayerInventory.current.equipmentAlt.getSlot(slotId);
            if(item != null && item.asBp() != null)
            {
                cell = new ItemCell(item, 129, 12);
                cell.showCount = false;
                itemList.addItem(cell);
            }
        }
        for(int n = 0; n < bag.itemCount(); n++)
        {
            Unit item = bag.itemAt(n);
            if(ttype == 0 && CardFilter.getActionCategory(item.item) == 1 || ttype == 1
                && CardFilter.getActionCategory(item.item) == 2)
                if(item.item.slot == slotId)
                {
                    cell = new ItemCell(item, 129, 12);
                    cell.showCount = false;
                    itemList.addItem(cell);
                }
        }

    }

    @Override
    public void onChildEvent(Element2 child, int eventType, int eventData)
    {
        // Events from itemList are handled by type; from itemDetailPopup only event 5 is handled.
        if(child == itemList)
        {
            if(eventType == 2)
            {
                // Event 2 selects the cell at eventData, joins its description parts and wraps
                // them to width 144; a null cell clears the selection, and both cases rerun the
                // bonus and value simulations.
                ItemCell item = (ItemCell)itemList.getItem(eventData);
                if(item != null)
                {
                    selectedItem = item.getItem();
                    String[] raw = ItemDescriber.describe(selectedItem.item);
                    String s = "";
                    for(int m = 0; m < raw.length; m++)
                        s = s + raw[m];

                    descriptionLines = GraphicsUtil.wrapTextDefault(s, 144);
                } else
                {
                    selectedItem = null;
                }
                ItemSlotUtil.simulateEquip(selectedItem, ttype == 1 ? true : false, statBonuses);
                ItemSlotUtil.simulateMoveDefault(Player.current, selectedItem, selectedItemId(), ttype == 1 ? true : false,
                    statValues);
            } else if(eventType == 10)
            {
                // Event 10 rebuilds the list for the current category, clears the selection when
                // the list is empty, picks the pose target and shows texts[0][0] only while an
                // item is selected.
                refreshItemList(itemList.getCurrentIndex());
                if(itemList.getItemCount() <= 0)
                {
                    selectedItem = null;
                    ItemSlotUtil.simulateMoveDefault(Player.current, selectedItem, selectedItemId(), ttype == 1, statValues);
                }
                int i = selectedItemId();
                if(i == CardFilter.colorSlotC || i == CardFilter.colorSlotH)
                    poseTarget = ALTERNATE_POSE;
                else
                    poseTarget = DEFAULT_POSE;
                if(selectedItem != null)
                    Display2.getCurrent().onMessage(1, texts[0][0]);
                else
                    Display2.getCurrent().onMessage(1, "");
            } else if(eventType == 9)
            {
                // Event 9 opens the detail popup only when an item is selected and no popup is
                // already open; event 5 from that popup disposes it and restores the hint.
                if(selectedItem != null && itemDetailPopup == null)
                {
                    itemDetailPopup = new UnitStatsPanel(selectedItem, selectedItemId(), 1, false);
                    itemDetailPopup.addListener(this);
                    itemList.add(itemDetailPopup);
                    itemDetailPopup.show();
                    Display2.getCurrent().onMessage(1, "");
                }
            } else if(eventType == 1)
            {
                // Event 1 remembers the submitted item and slot so that a deferred equip in
                // paintContent can use them.
                pendingItem = ((ItemCell)itemList.getItem(eventData)).getItem();
                pendingSlot = selectedItemId();
                if(isSwapAllowed(pendingItem, pendingSlot))
                {
                    if(GameData.isValidUnit(pendingItem))
                    {
                        equipItem(pendingItem, pendingSlot);
                        if(ttype == 1)
                            if(ServerRequests.connectionVersion >= 15051900)
                                refreshItemList(itemList.getCurrentIndex());
                    } else
                    {
                        // An invalid unit defers the equip: a locked dialog is shown, the sender's
                        // task is cancelled and the unit's type code is stored in spareA.
                        awaitingConfirm = true;
                        messageBox = DialogFactory.createHostedDialog(0, 0, texts[1][0], this, this);
                        messageBox.inputLocked = true;
                        DataSender.instance.cancelTask();
                        PlayerInventory.current.spareA = pendingItem.item.typeCode;
                    }
                } else
                {
                    // A refused swap shows the texts[8] dialog with input left unlocked.
                    messageBox = DialogFactory.createHostedDialog(0, 0, texts[8], this, this);
                    messageBox.inputLocked = false;
                }
            } else if(eventType == 4)
            {
                // Event 4 closes the panel and copies the type codes of alt slots 0, 1, 3, 5, 6
                // and 4, in that order, into abilityIds[0..5], writing 0 for empty slots.
                close();
                Display2.getCurrent().onMessage(1, "");
                GameActions.refreshStatus(equipState);
                int[] equENum = { 0,1,3,5,6,4 };
                int k = 0;
                for(int i = 0; i < equENum.length; i++)
                {
                    Unit itemu = PlayerInventory.current.equipmentAlt.getSlot(equENum[i]);
                    equipState.abilityIds[k++] = itemu != null ? itemu.item.typeCode : 0;
                }
                equipState.selectIndex(1);
            }
        } else if(child == itemDetailPopup && eventType == 5)
        {
            itemDetailPopup.dispose();
            itemDetailPopup = null;
            Display2.getCurrent().onMessage(1, texts[0][0]);
        }
    }

    @Override
    public void dispose()
    {
        // Releases the sprite sheets, image group and gradient bitmaps loaded in the constructor;
        // the panel cannot be painted afterwards because sprites becomes null.
        SpriteCache.releaseSpriteSheets();
        sprites = null;
        UiImages.unloadGroup(10);
        backCanvas.release();
        backCanvas = null;
        backSprite.release();
        backSprite = null;
        frontCanvas.release();
        frontCanvas = null;
        frontSprite.release();
        frontSprite = null;
        GameThread.runGarbageCollection();
    }

    @Override
    protected void paintContent(Graphics g)
    {
        // At most one deferred action runs per frame: a pending equip whose unit has become valid,
        // or else closing the dialog once the swap request is done.
        if(awaitingConfirm && GameData.isValidUnit(pendingItem))
        {
            awaitingConfirm = false;
            messageBox.close();
            equipItem(pendingItem, pendingSlot);
            if(ttype == 1 && ServerRequests.connectionVersion >= 15051900)
                refreshItemList(itemList.getCurrentIndex());
        } else if(pendingTask != null && pendingTask.isDone())
        {
            messageBox.close();
            pendingTask = null;
        }
        // Fade alpha for the whole panel; the shared UiImages.firstIcon is reset to 255 at the end
        // of the paint.
        int i = scaleByPhase(255);
        itemList.setAlpha(i);
        for(int j = 0; j < sprites.length; j++)
            sprites[j].setAlpha(i);

        UiImages.firstIcon.setAlpha(i);
        setAlpha(i);
        layoutManager.paintItem(this, g);
        if(getPhase() == 0)
        {
            float fMax = 100F;
            // Only the first three pose values ease; each frame they move by (target - current) *
            // frameDuration * 2/3 / 100, so from -1 toward 0 with a 30 ms frame the step is 0.2,
            // giving -0.8.
            for(int i1 = 0; i1 < poseCurrent.length - 2; i1++)
            {
                poseCurrent[i1] += ((poseTarget[i1] - poseCurrent[i1]) * GameThread.currentFrameDuration * 2.0F / 3F) / fMax;
                // A value whose magnitude falls below 0.01 snaps to its target.
                if(Math.abs(poseCurrent[i1]) < 0.01F)
                    poseCurrent[i1] = poseTarget[i1];
            }

            HudPainter.drawCharacter(equipState, equipState.indexOfName("Equipment"), panelX, insetTop - 10, 94, 156, 1.0F,
                poseCurrent[0], poseCurrent[1], poseCurrent[2], poseCurrent[3], poseCurrent[4], g);
        }
        // Mode 0 draws a 160x12 green bar; for an item whose slot equals colorTextBright it shows
        // texts[4][0] with its "XX" placeholders replaced by startSize and endSize.
        if(ttype == 0)
        {
            g.translate(panelX + 76, insetTop + 99);
            g.setColor(Theme.lightGreenWithAlpha(i));
            g.fillRect(0, 0, 160, 12);
            if(selectedItem != null && (selectedItem.item instanceof Item) && selectedItem.item.slot == CardFilter.colorTextBright)
            {
                String text = CoreUtil.replaceAll(texts[4][0], new String[] { "XX", "" + selectedItem.startSize, "XX",
                    "" + selectedItem.endSize });
                g.setColor(Theme.whiteWithAlpha(i));
                g.drawString(text, 1, (int) Theme.defaultFont.getBaseline() + 1);
            }
        }
        // The stat grid sits 111 pixels below insetTop and the detail box 146 pixels below it; the
        // shared icon's alpha is reset to 255 after both are drawn.
        HudPainter.drawGrid(equipSlots, statValues, null, true, panelX + 76, insetTop + 111, sprites[7], g, i);
        drawPanel(panelX + 2, insetTop + 146, i, g);
        g.translate(0, 0);
        UiImages.firstIcon.setAlpha(255);
    }

    @Override
    public void show()
    {
        // The list is shown along with the panel, so both appear together.
        super.show();
        itemList.show();
    }

}
