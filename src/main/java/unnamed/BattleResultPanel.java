/*
 * Shows the post-battle result screen: a fading panel with one 57-pixel row per party member,
 * whose experience bar fills over time and can gain levels, then the battle's item list and, when
 * items were gained, a screen for swapping gained items with the player's bag. show() picks up to
 * four actors and fills the per-row arrays that drawCharacterRow and advanceExp then share; bars
 * move only once the panel is drawn at full alpha. handleInput moves through stages on each
 * repeat-ready input: it settles all bars, then reveals the items, then ends the battle when there
 * are none. onChildEvent reacts to the child lists and dialogs, while transferItem and
 * refreshEquipList keep the two item vectors and their list widgets in step.
 */
package unnamed;

import java.util.Vector;

public class BattleResultPanel extends Widget2 implements ComponentListener {
    /**
     * Per-row countdown in milliseconds, set to 1200 on a level-up and reduced by the frame
     * duration while the level-up badge is drawn.
     */
    private int[] levelUpTimers;
    private int[] bonusExp;
    private int[] attackBonus;
    private int[] defenseBonus;
    private int[] magicBonus;
    private int[] itemCount;
    /**
     * Set per row once its bar has reached its final width or no further level applies;
     * allLevelsDone gates the later input stages on it.
     */
    private boolean[] levelDone;
    /**
     * Raised by advanceExp while a bar is still moving and consumed by paintContent, which uses
     * soundCooldown to space out the tick sound.
     */
    private boolean soundPending;
    private int soundCooldown;
    /**
     * The battle's item bag, taken in show(); its count decides whether handleInput reveals items
     * or ends the battle.
     */
    private ItemBag pendingItems;
    private boolean itemsShown;
    /**
     * Items the battle hands out through collectItems; transferItem swaps them one for one with
     * inventoryItems.
     */
    private Vector gainedItems;
    /**
     * Copy of the current bag's items, built in addTitleAndLists and used as the backing vector of
     * bagList.
     */
    private Vector inventoryItems;
    /**
     * Gained item picked in equipList, waiting for a bag item to swap with.
     */
    private Unit selectedItem;
    private Dialog2 titleWindow;
    private ListPanel equipList;
    private RenderFlags bagList;
    private Dialog2 confirmDialog;
    /**
     * Guards the one-time end step: set when the result list reports event 5 or when handleInput
     * ends a battle without items, and cleared in show().
     */
    private boolean finished;
    private Actor[] party;
    /**
     * Number of filled party slots; show() sizes every per-row array below to it.
     */
    private int partySize;
    private int[] levels;
    /**
     * Experience still to be fed into the bar, starting as baseExp plus bonusExp and reduced by
     * each level's requirement.
     */
    private int[] pendingExp;
    /**
     * Experience already held in the current level before the battle; set to zero by the first
     * level-up.
     */
    private int[] baseExp;
    /**
     * Sum of what each level-up consumed beyond baseExp, so bonusExp minus expCarry plus baseExp
     * gives the experience left over in the settled level.
     */
    private int[] expCarry;
    /**
     * Drawn bar length in pixels, from 0 up to 144.
     */
    private float[] barWidth;
    /**
     * Two RGB triples: the first fills the top margin band, the second the bottom band, and both
     * are passed to the gradient image.
     */
    private final int[] bgColors;
    private final int panelWidth;
    private final int listHeight;
    private final int topMargin;
    private final int bottomPanelHeight;
    private final int leftMargin;
    private final int panelTop;
    private final int barMaxWidth;
    private Dialog2 popupWindow;
    private Battle2 battle;
    private Bitmap2 topBackground;
    private Bitmap2 bottomBackground;
    private Bitmap2[] spriteSheets;
    private String[][] texts;
    private SelectableList resultWindow;

    public BattleResultPanel(Battle2 data) {
        super();
        this.bgColors = new int[]{50, 99, 103, 32, 41, 65};
        this.panelWidth = 234;
        this.listHeight = 56;
        // Vertical margin that centres a 240-pixel area: 40 on a 320-pixel-high display, 0 on a
        // 240-pixel one.
        this.topMargin = (Display2.getHeight() - 240) / 2;
        this.bottomPanelHeight = 230;
        // Centres the 234-pixel panel; on a 240-pixel-wide display this is 3.
        this.leftMargin = (Display2.getWidth() - this.panelWidth) / 2;
        // Top of the first character row: the 230-pixel panel sits just above the bottom margin,
        // so a 320-high display gives 320 - 40 - 230 + 1 = 51.
        this.panelTop = Display2.getHeight() - this.topMargin - 230 + 1;
        this.barMaxWidth = 144;
        this.popupWindow = null;
        this.battle = data;
        this.alwaysPaint = true;
        this.overlay = true;
        // The panel starts hidden; the overridden show() makes it visible and loads the party.
        hide();
        setDuration(500);
        setPadding(6, 0, 6, 0);
        // Gradient 230 pixels tall built from both colour triples; paintContent stretches its
        // single column across the display width behind the rows.
        this.topBackground = GraphicsUtil.createGradientImage(230, bgColors[0], bgColors[1], bgColors[2], bgColors[3],
                bgColors[4], bgColors[5]);
        this.bottomBackground = GraphicsUtil.createVerticalImage(Display2.getWidth(), 30, 50, 82, 50, 99, 103);
        this.spriteSheets = UiImages.imageGroups[3];
        this.texts = UiStringTable.getStrings(5);
        TextLabel label = new TextLabel(this.texts[1][0]);
        label.width = 96;
        LinkLine line = new LinkLine(0, 0, 144, 0, Theme.colorGreyGreen, 1);
        BoxPanel panel = new BoxPanel(new Object[]{label, line}, null, 1, 1);
        // The title, a label plus a 144-pixel rule, is placed above the list: the top inset grows
        // by its height plus 6 and the negative titleMargin pulls it back up into that space
        // before the window is centred.
        this.resultWindow = new SelectableList(24, 4, DialogFactory.DEFAULT_STYLE);
        this.resultWindow.setAlpha(255);
        // Registers this panel so the list's event 5 reaches onChildEvent and can open the swap
        // screen.
        this.resultWindow.addListener(this);
        SelectableList list2 = this.resultWindow;
        list2.insetTop += panel.getHeight() + 6;
        this.resultWindow.updateSize();
        this.resultWindow.titleWidget = panel;
        this.resultWindow.titleMargin = -(panel.getHeight() + 4);
        this.resultWindow.setPosition((Display2.getWidth() - this.resultWindow.width) / 2,
                (Display2.getHeight() - this.resultWindow.height) / 2);
        this.resultWindow.setPadding(5, 0, 5, 0);
        add(this.resultWindow);
    }

    /**
     * Moves focus to the bag so that the next pick there completes a swap; the first bag entry is
     * preselected.
     */
    private void showBagHint() {
        this.bagList.requestFocus();
        this.bagList.selectedIndex = 0;
        Display2.getCurrent().onMessage(0, this.texts[0][1]);
    }

    /**
     * Touch and key devices get different hints; the touch hint reuses texts[4][0], the same text
     * as the gained list's title.
     */
    private void showListHint() {
        if (!DeviceInfo.isTouchScreen()) {
            Display2.getCurrent().onMessage(0, this.texts[0][0]);
        } else {
            Display2.getCurrent().onMessage(0, this.texts[4][0]);
        }

    }

    /**
     * Returns focus to the gained list and resets its selection to the first row, replacing any
     * index chosen just before.
     */
    private void focusEquipList() {
        this.equipList.requestFocus();
        this.equipList.selectedIndex = 0;
        this.showListHint();
    }

    // Swaps the item chosen in the bag with the item picked from the gained list.
    private void transferItem() {
        Unit bagItem = ((ItemCell) this.bagList.getSelectedItem()).getItem();
        int equipIndex = this.equipList.getSelectedIndex();
        // Example: gained [A,B,C] with B picked at 1 and bag [X,Y] with Y picked at 1; the inserts
        // give [A,Y,B,C] and [X,B,Y], the removals give [A,Y,C] and [X,B], so the two items trade
        // places.
        this.gainedItems.insertElementAt(bagItem, equipIndex);
        this.inventoryItems.insertElementAt(this.selectedItem, this.bagList.getSelectedIndex());
        this.inventoryItems.removeElement(bagItem);
        this.gainedItems.removeElement(this.selectedItem);
        // Both list widgets are rebuilt from the changed vectors before the selection is restored.
        this.refreshEquipList();
        this.equipList.selectIndex(equipIndex);
        // Clearing the bag selection ends the swap; focusEquipList then moves the cursor back to
        // the first gained item.
        this.bagList.selectedIndex = -1;
        this.focusEquipList();
    }

    /**
     * Rebuilds the gained list from gainedItems in order as new mode-4 cells of 144 by 12 pixels,
     * so the red marking from a pick does not carry over.
     */
    private void refreshEquipList() {
        this.equipList.clearItems();

        for (int i = 0; i < this.gainedItems.size(); ++i) {
            ItemCell cell = new ItemCell((Unit) this.gainedItems.elementAt(i), 144, 12);
            cell.setMode(4);
            this.equipList.addItem(cell);
        }

        // Rebuilds the bag list under its current filter after its backing vector changed.
        this.bagList.refreshList(this.bagList.filterIndex);
    }

    /**
     * Builds the swap screen from three widgets stacked top to bottom: a title window, the
     * gained-item list 20 pixels below it and the bag list 24 pixels below that.
     */
    private void addTitleAndLists() {
        this.titleWindow = new Dialog2(0);
        this.titleWindow.setLayout(Theme.padding);
        this.titleWindow.setMessageLines(this.texts[3]);
        this.titleWindow.width = 230;
        this.titleWindow.setPosition(5, this.topMargin + 2);
        this.titleWindow.alwaysPaint = true;
        this.titleWindow.setListener(this);
        this.titleWindow.focusable = false;
        CornerFrame frame = new CornerFrame(16, 0);
        this.equipList = new ListPanel();
        this.equipList.initWith(5, 144, frame, new TextLabel(this.texts[4][0]), 0);
        this.equipList.titleMargin = 2;
        this.equipList.setPosition(1, this.titleWindow.posY + this.titleWindow.getHeight() + 20);
        this.equipList.addListener(this);
        this.equipList.closeOnCancel = false;
        this.equipList.alwaysPaint = true;
        this.add(this.equipList);
        // Swaps edit this copy rather than the bag; the confirm dialog later passes it together
        // with gainedItems to GameData.copyPairs.
        this.inventoryItems = new Vector();
        ItemBag bag = PlayerInventory.current.bag;

        for (int i = 0; i < bag.itemCount(); ++i) {
            this.inventoryItems.addElement(bag.itemAt(i));
        }

        this.bagList = GameThread.getSettings().createRenderFlags(4, this.inventoryItems, GameThread.instance);
        this.bagList.setPosition(1, this.equipList.posY + this.equipList.getHeight() + 24);
        this.bagList.addListener(this);
        this.bagList.titleVisible = false;
        this.bagList.closeOnCancel = false;
        // No bag row is selected until a gained item has been picked.
        this.bagList.selectedIndex = -1;
        this.add(this.bagList);
        // Runs only after bagList exists, because refreshEquipList refreshes both lists.
        this.refreshEquipList();
        this.bagList.show();
        this.equipList.show();
        this.showListHint();
    }

    /**
     * Returns false at the first unsettled row and true only when every row is done; an empty
     * array also yields true.
     */
    private boolean allLevelsDone() {
        boolean done = false;

        for (int i = 0; i < this.levelDone.length; ++i) {
            if (!this.levelDone[i]) {
                return done;
            }
        }

        done = true;
        return done;
    }

    /**
     * Draws one 57-pixel row, so row 2 starts at panelTop + 114: portrait and optional name for
     * every actor, and for the player in row 0 or a pet also level, bonus experience, bar,
     * remaining experience and level-up badge; row 0 also gets the stat lines and item count.
     */
    private void drawCharacterRow(int index, int alpha, Graphics g) {
        Actor actor = this.party[index];
        int rowY = index * 57 + this.panelTop;
        // Shadow strips use a quarter of the current alpha: 63 at 255, 31 at 128.
        int shadowColor = Graphics.argb(0, 0, 0, 63 * alpha / 255);
        int barColor = Graphics.argb(70, 62, 29, alpha);
        if (actor.isBoss()) {
            HudPainter.drawCharacter(actor, actor.currentIndex, this.leftMargin + 4,
                    rowY + 8, 48, 48, 7.0F, 5.0F, 0.0F, 0.5F, 0.0F, 0.0F, g);
        } else {
            actor.drawEquipment(g, this.leftMargin + 4, rowY + 8, 48, 48);
        }

        // The label backing is drawn at about 30% of the fade alpha, then the sheet's alpha is
        // restored for the rest of the row.
        this.spriteSheets[0].setAlpha(76 * alpha / 255);
        GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin, rowY, 69, 13,
                75, 4, 69, 13, 144, 112);
        this.spriteSheets[0].setAlpha(alpha);
        g.setColor(Theme.colorWhite);
        if (Game.instance.isVisibleNameTags()) {
            g.drawString(actor.name, this.leftMargin + 1, Theme.defaultFont.getAscent() + rowY + 1);
        }

        // Only the player and pets show progress; other allies get just portrait and name.
        if (index == 0 || PetManager.instance.findPetActor(actor.getSeed()) != null) {
            GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 1, rowY + 14,
                    14, 8, 0, 78, 14, 8, 144, 112);
            DigitRenderer.drawUnit(this.levels[index], this.leftMargin + 16, rowY + 28, g);
            g.setColor(shadowColor);
            g.fillRect(this.leftMargin + 70, rowY + 9, 90, 1);
            g.fillRect(this.leftMargin + 70, rowY + 3, 28, 6);
            GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 70, rowY + 3, 33, 6,
                    0, 35, 33, 6, 144, 112);
            DigitRenderer.drawUnit(this.bonusExp[index], this.leftMargin + 159, rowY + 9, g);
            g.fillRect(this.leftMargin + 70, rowY + 27, 163, 1);
            g.fillRect(this.leftMargin + 70, rowY + 21, 12, 6);
            GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 70, rowY + 21, 17, 6,
                    0, 49, 17, 6, 144, 112);
            g.setColor(barColor);
            g.fillRect(this.leftMargin + 89, rowY + 23, 144, 4);
            boolean leveledUp;
            // Bars advance only at full alpha, so progress does not run while the panel is still
            // partly faded.
            if (255 <= alpha) {
                leveledUp = this.advanceExp(index);
            } else {
                leveledUp = false;
            }

            if (leveledUp || this.barWidth[index] >= 1.0F) {
                // A level-up frame shows a full bar once before it restarts.
                if (leveledUp) {
                    this.barWidth[index] = 144.0F;
                }

                GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 89, rowY + 23,
                        (int) this.barWidth[index], 4, 0, 0, (int) this.barWidth[index], 4, 144, 112);
                if (leveledUp) {
                    this.barWidth[index] = 0.0F;
                }
            }

            // The remaining-experience line appears below the maximum level and only when the
            // requirement is non-negative; on a level-up frame it shows 0.
            if (this.levels[index] < PlayerProgress.maxLevel) {
                int nextExp = GameThread.instance.computeFrameIndex(
                        this.levels[index], this.party[index].maxLevel, this.party[index].spawnCount);
                if (nextExp >= 0) {
                    int remaining = 0;
                    if (!leveledUp) {
                        // Settled rows derive the rest from the counters: base 30, bonus 100 and a
                        // first requirement of 80 leave carry 50 and base 0 after the level-up, so
                        // 100 - 50 + 0 = 50 sits in the new level and the line shows that level's
                        // requirement minus 50.
                        if (this.levelDone[index]) {
                            remaining = nextExp - (this.bonusExp[index] - this.expCarry[index] + this.baseExp[index]);
                        } else {
                            // While moving, the count follows the bar: width 72 of a 200
                            // requirement means 100 gained, never less than baseExp, so the line
                            // shows 200 - 100 = 100.
                            int shown = (int) ((float) nextExp * this.barWidth[index] / 144.0F);
                            if (shown < this.baseExp[index]) {
                                shown = this.baseExp[index];
                            }

                            remaining = nextExp - shown;
                        }

                        if (remaining < 0) {
                            remaining = 0;
                        }
                    }

                    g.setColor(shadowColor);
                    g.fillRect(this.leftMargin + 70, rowY + 18, 90, 1);
                    g.fillRect(this.leftMargin + 70, rowY + 12, 28, 6);
                    GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 69, rowY + 12, 33, 6,
                            0, 42, 33, 6, 144, 112);
                    DigitRenderer.drawUnit(remaining, this.leftMargin + 159, rowY + 18, g);
                }
            }

            if (this.levelUpTimers[index] > 0) {
                // Badge frame is 12 - timer/100: 0 at 1200, 1 from 1199 to 1100, up to 5 from 799
                // to 700; from 699 down the result exceeds 5 and resets to 0.
                int frame = 12 - this.levelUpTimers[index] / 100;
                if (frame > 5) {
                    frame = 0;
                }

                // The canvas is switched into a mode whose second value fades with the timer (255
                // at 1200, 127 at 600) for the badge, then switched back right after.
                ColorCanvas canvas = (ColorCanvas) g;
                canvas.paintAt(1, this.levelUpTimers[index] * 255 / 1200, 255);
                GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin, rowY + 32, 54, 14,
                        42, frame * 14 + 28, 54, 14, 144, 112);
                canvas.paintAt(0, 255, 0);
                // Counts down in real time; once the timer drops to zero or below, the badge is no
                // longer drawn.
                this.levelUpTimers[index] -= GameThread.currentFrameDuration;
            }

            // Row 0 adds the player's stat lines: attackBonus is always drawn, the line above it
            // shows defenseBonus when positive or else magicBonus during a raid, and the item
            // count follows when non-zero.
            if (index == 0) {
                g.setColor(shadowColor);
                g.fillRect(this.leftMargin + 127, rowY + 55, 107, 1);
                g.fillRect(this.leftMargin + 127, rowY + 49, 20, 6);
                GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 127, rowY + 49, 35, 7,
                        50, 18, 35, 7, 144, 112);
                GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 226, rowY + 48, 8, 8,
                        0, 70, 8, 8, 144, 112);
                DigitRenderer.drawUnit(this.attackBonus[index], this.leftMargin + 225, rowY + 55, g);
                if (this.defenseBonus[index] > 0) {
                    g.fillRect(this.leftMargin + 127, rowY + 45, 107, 1);
                    g.fillRect(this.leftMargin + 127, rowY + 39, 20, 6);
                    GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 127, rowY + 39, 33, 7,
                            0, 96, 33, 7, 144, 112);
                    GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 228, rowY + 39, 7, 7,
                            27, 35, 7, 7, 144, 112);
                    DigitRenderer.drawUnit(this.defenseBonus[index], this.leftMargin + 225, rowY + 45, g);
                } else if (RaidData.isCurrentRaid()) {
                    g.fillRect(this.leftMargin + 127, rowY + 45, 107, 1);
                    g.fillRect(this.leftMargin + 127, rowY + 39, 20, 6);
                    GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 127, rowY + 39, 37, 7,
                            0, 103, 37, 7, 144, 112);
                    DigitRenderer.drawUnit(this.magicBonus[index], this.leftMargin + 225, rowY + 45, g);
                }

                g.fillRect(this.leftMargin + 40, rowY + 55, 83, 1);
                g.fillRect(this.leftMargin + 40, rowY + 49, 32, 6);
                GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 40, rowY + 49, 37, 6,
                        0, 56, 37, 6, 144, 112);
                if (this.itemCount[index] > 0) {
                    // These coordinates use panelTop, which equals rowY here because this branch
                    // is only for row 0.
                    GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], this.leftMargin + 78, this.panelTop + 47, 8, 8,
                            0, 26, 8, 8, 144, 112);
                    g.setColor(Theme.colorWhite);
                    g.drawLine(this.leftMargin + 90, this.panelTop + 50, this.leftMargin + 94, this.panelTop + 54);
                    g.drawLine(this.leftMargin + 90, this.panelTop + 54, this.leftMargin + 94, this.panelTop + 50);
                    DigitRenderer.drawNumberSimple(this.itemCount[index], this.leftMargin + 100, this.panelTop + 48, 4, 0, g);
                }
            }
        }

    }

    // Moves the experience bar forward by one frame; returns true when a level was gained.
    private boolean advanceExp(int index) {
        boolean leveledUp = false;
        if (!this.levelDone[index]) {
            int nextExp;
            // The next level's requirement comes from computeFrameIndex; at maximum level it is 0,
            // which settles the row at once.
            if (this.levels[index] < PlayerProgress.maxLevel) {
                nextExp = GameThread.instance.computeFrameIndex(
                        this.levels[index], this.party[index].maxLevel, this.party[index].spawnCount);
            } else {
                nextExp = 0;
            }

            if (nextExp <= 0) {
                this.levelDone[index] = true;
            } else {
                // Growth per frame is min(pending, requirement) turned into pixels per second:
                // with requirement 200, pending 50 and a 33 ms frame the bar grows 50 * 0.72 *
                // 0.033 ≈ 1.19 px and reaches its 36-pixel target in about a second; with pending
                // at or above the requirement it fills all 144 px in one second.
                this.barWidth[index] += (float) Math.min(this.pendingExp[index], nextExp) * (144.0F / (float) nextExp)
                        * (float) GameThread.currentFrameDuration / 1000.0F;
                // A level is taken only when the bar is full and enough experience is pending; a
                // full bar with too little pending is clamped by the target check below.
                if (this.levels[index] < PlayerProgress.maxLevel
                        && this.barWidth[index] >= 144.0F
                        && this.pendingExp[index] >= nextExp) {
                    ++this.levels[index];
                    this.pendingExp[index] -= nextExp;
                    // Carry records what this level consumed beyond the experience held before the
                    // battle; baseExp then drops to 0 so later levels count from empty.
                    int[] carry = this.expCarry;
                    carry[index] += nextExp - this.baseExp[index];
                    this.baseExp[index] = 0;
                    this.levelUpTimers[index] = 1200;
                    this.barWidth[index] = 0.0F;
                    SaveStore.instance.play("se_levelup");
                    leveledUp = true;
                } else {
                    int targetWidth;
                    if (nextExp > 0) {
                        // Long arithmetic keeps pending * 144 from overflowing int for large
                        // values; pending 150 of a 200 requirement gives 108.
                        targetWidth = (int) ((long) this.pendingExp[index] * 144L / (long) nextExp);
                    } else {
                        targetWidth = 0;
                    }

                    // Reaching the target settles the row at exactly that width; otherwise the
                    // tick sound is requested for this frame.
                    if (this.barWidth[index] >= (float) targetWidth) {
                        this.barWidth[index] = (float) targetWidth;
                        this.levelDone[index] = true;
                    } else {
                        this.soundPending = true;
                    }
                }
            }
        }

        return leveledUp;
    }

    /**
     * Keeps at most one popup: a new one is built only after onChildEvent has cleared the field on
     * the popup's event 5, and a null from the factory leaves none open. It is placed 20 pixels
     * below vertical centre.
     */
    private void openItemPopup(Unit itemUnit) {
        if (this.popupWindow == null) {
            this.popupWindow = DialogFactory.createCoordinateLabel(itemUnit);
            if (this.popupWindow != null) {
                this.popupWindow.addListener(this);
                this.popupWindow.posY = (Display2.getHeight() - this.popupWindow.getHeight()) / 2 + 20;
                this.popupWindow.setListener(this);
            }

        }
    }

    @Override
    public void onChildEvent(Element2 wgt, int event, int param) {
        System.out.println("BattleResult type ~~ " + event + " param = " + param);
        // Event 5 from the result window runs once, guarded by finished: gained items are gathered
        // and, if the bag count does not exceed its capacity, the swap screen opens; otherwise a
        // notice is shown, and with no items the panel just gives up focus.
        if (wgt == this.resultWindow && event == 5) {
            if (!this.finished) {
                this.finished = true;
                this.gainedItems = new Vector();
                this.battle.collectItems(this.gainedItems);
                if (this.gainedItems.size() > 0) {
                    ItemBag bag = PlayerInventory.current.bag;
                    if (bag.itemCount() <= bag.capacity) {
                        this.addTitleAndLists();
                    } else {
                        DialogFactory.showNoticeDialog();
                        this.focusable = false;
                        clearFocus();
                    }
                } else {
                    this.focusable = false;
                    clearFocus();
                }
            }
        } else {
            ItemCell cell;
            Unit focusedUnit;
            // From the gained list, event 1 marks the picked item red and sends focus to the bag,
            // event 8 opens a confirm dialog listing every gained item with callbackId 1, event 2
            // updates the message line and event 9 opens the item popup.
            if (wgt == this.equipList) {
                cell = (ItemCell) this.equipList.getFocusedItem();
                if (cell != null) {
                    focusedUnit = cell.getItem();
                } else {
                    focusedUnit = null;
                }

                if (event == 1) {
                    cell = (ItemCell) this.equipList.getSelectedItem();
                    this.selectedItem = cell.getItem();
                    cell.textColor = Theme.colorRed;
                    this.equipList.selectedIndex = -1;
                    this.showBagHint();
                }

                if (event == 8) {
                    SelectableList itemList = new SelectableList(26, 4, Theme.padding);
                    itemList.setShowDirection(-1);
                    itemList.closeOnTouch = false;

                    for (int i = 0; i < this.gainedItems.size(); ++i) {
                        itemList.addWidgetItem(new ItemCell(
                                (Unit) this.gainedItems.elementAt(i),
                                GraphicsUtil.scaleToFont(24, Theme.defaultFont),
                                Theme.defaultFont.getHeight()));
                    }

                    itemList.show();
                    TextLabel message = new TextLabel(this.texts[2]);
                    BoxPanel content = new BoxPanel(new Object[]{itemList, message}, new int[]{8, 8}, 1, 1);
                    content.focusable = true;
                    this.confirmDialog = new Dialog2(2);
                    this.confirmDialog.addListener(this);
                    this.confirmDialog.setLayout(DialogFactory.DEFAULT_STYLE);
                    this.confirmDialog.setAlpha(255);
                    this.confirmDialog.setMessage(content);
                    this.confirmDialog.setListener(this);
                    this.confirmDialog.callbackId = 1;
                    // The message line is cleared while the dialog is up.
                    Display2.getCurrent().onMessage(0, "");
                }

                if (event == 2) {
                    // A footer hint appears only for an Item whose slot matches
                    // CardFilter.colorTextBright; any other focus clears it.
                    if (focusedUnit != null && focusedUnit.item instanceof Item
                            && focusedUnit.item.slot == CardFilter.colorTextBright) {
                        Display2.getCurrent().onMessage(1, this.texts[0][2]);
                    } else {
                        Display2.getCurrent().onMessage(1, "");
                    }
                }

                if (event == 9) {
                    this.openItemPopup(focusedUnit);
                }
            } else {
                if (wgt == this.bagList) {
                    cell = (ItemCell) this.bagList.getFocusedItem();
                    focusedUnit = null;
                    if (cell != null) {
                        focusedUnit = cell.getItem();
                    }

                    if (event == 1) {
                        cell = (ItemCell) this.bagList.getSelectedItem();
                        // Only usable bag cells take part; the checks run in order, so an item
                        // with entries asks with texts[5] even if the later conditions also hold,
                        // and an item matching none of them is swapped at once.
                        if (cell.usable) {
                            int messageIndex = 0;
                            boolean needsConfirm = false;
                            if (cell.getItem().entries.length > 0) {
                                messageIndex = 5;
                                needsConfirm = true;
                            } else if (cell.getItem().extraIndex > 0) {
                                messageIndex = 6;
                                needsConfirm = true;
                            } else if (cell.getItem().getSortKey() >= 2) {
                                messageIndex = 7;
                                needsConfirm = true;
                            }

                            if (needsConfirm) {
                                this.confirmDialog = new Dialog2(2);
                                this.confirmDialog.addListener(this);
                                this.confirmDialog.setLayout(DialogFactory.DEFAULT_STYLE);
                                this.confirmDialog.setAlpha(255);
                                this.confirmDialog.setMessageLines(this.texts[messageIndex]);
                                this.confirmDialog.setListener(this);
                                // callbackId 0 marks a pending swap, as opposed to 1 for the
                                // dialog opened from the gained list.
                                this.confirmDialog.callbackId = 0;
                                Display2.getCurrent().onMessage(0, "");
                            } else {
                                this.transferItem();
                            }
                        }
                    }

                    // Backing out of the bag cancels the pick: the gained cell's red marking goes
                    // back to white and focus returns to the gained list.
                    if (event == 8) {
                        ((ItemCell) this.equipList.getSelectedItem()).textColor = Theme.colorWhite;
                        this.bagList.selectedIndex = -1;
                        this.focusEquipList();
                    }

                    if (event == 2) {
                        if (focusedUnit != null && focusedUnit.item instanceof Item
                                && focusedUnit.item.slot == CardFilter.colorTextBright) {
                            Display2.getCurrent().onMessage(1, MessageUtils.getText(395));
                        } else {
                            Display2.getCurrent().onMessage(1, "");
                        }
                    }

                    if (event == 9) {
                        this.openItemPopup(focusedUnit);
                    }
                } else if (wgt == this.confirmDialog) {
                    // A choice at index 0 acts on param, checked against the same 0 and 1 used as
                    // callbackId: 0 performs the held swap, 1 passes both vectors to
                    // GameData.copyPairs and releases focus; any other choice only restores the
                    // hint.
                    if (event == 1) {
                        if (this.confirmDialog.getSelectedIndex() == 0) {
                            if (param == 0) {
                                this.transferItem();
                            } else if (param == 1) {
                                GameData.copyPairs(this.inventoryItems, this.gainedItems);
                                this.focusable = false;
                                this.clearFocus();
                            }
                        } else {
                            this.showListHint();
                        }
                    }
                } else if (wgt == this.popupWindow) {
                    // Event 5 disposes the popup and clears the field so openItemPopup can build
                    // another; event 9 only closes it.
                    if (event == 5) {
                        this.popupWindow.dispose();
                        this.popupWindow = null;
                    } else if (event == 9) {
                        this.popupWindow.close();
                    }
                }
            }
        }

    }

    @Override
    protected void handleInput() {
        // Each repeat-ready input advances one stage: unsettled bars are finished, then the
        // battle's items are added to the result window once with a sound, and with no items the
        // battle is finished and focus released.
        if (InputState.instance.isRepeatReady()) {
            if (!this.allLevelsDone()) {
                // Skip the bar animation and finish every row at once.
                int i = 0;

                while (i < this.partySize) {
                    // Runs the same per-frame step until the row settles, so level-ups and their
                    // sounds still happen; this is also the only place that advances rows for
                    // allies that are neither player nor pet, since drawCharacterRow skips them.
                    while (!this.levelDone[i]) {
                        this.advanceExp(i);
                    }

                    ++i;
                }
            } else if (!this.itemsShown && this.pendingItems.itemCount() > 0) {
                this.itemsShown = true;

                for (int i = 0; i < this.pendingItems.itemCount(); ++i) {
                    this.resultWindow.addWidgetItem(new ItemCell(
                            this.pendingItems.itemAt(i),
                            GraphicsUtil.scaleToFont(24, Theme.defaultFont),
                            Theme.defaultFont.getHeight()));
                }

                this.resultWindow.show();
                SaveStore.instance.play("se_getitem");
            } else if (this.pendingItems.itemCount() == 0 && !this.finished) {
                this.finished = true;
                this.battle.finish();
                this.focusable = false;
                clearFocus();
            }
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        // After the base class, the result window is disposed and both background images are
        // released and their fields nulled.
        this.resultWindow.dispose();
        this.topBackground.release();
        this.topBackground = null;
        this.bottomBackground.release();
        this.bottomBackground = null;
    }

    @Override
    protected void paintContent(Graphics g) {
        // All sprite sheets, the shared icon and both backgrounds follow the same fade alpha; the
        // icon goes back to 255 after the rows are drawn.
        int alpha = scaleByPhase(255);

        for (int i = 0; i < this.spriteSheets.length; ++i) {
            this.spriteSheets[i].setAlpha(alpha);
        }

        UiImages.firstIcon.setAlpha(alpha);
        this.topBackground.setAlpha(alpha);
        this.bottomBackground.setAlpha(alpha);
        g.setColor(Graphics.argb(this.bgColors[0], this.bgColors[1], this.bgColors[2], alpha));
        // Solid bands fill the top and bottom margins, each with its own colour triple.
        g.fillRect(0, 0, Display2.getWidth(), this.topMargin);
        g.setColor(Graphics.argb(this.bgColors[3], this.bgColors[4], this.bgColors[5], alpha));
        g.fillRect(0, Display2.getHeight() - this.topMargin, Display2.getWidth(), this.topMargin);
        g.drawImageScaled(this.topBackground, 0, Display2.getHeight() - this.topMargin - 230,
                Display2.getWidth(), 230, 0, 0, 1, 230);
        int bottomWidth = this.bottomBackground.getWidth();
        // The stretched strip covers what is left between the top margin and the row panel: 320 -
        // 230 - 80 = 10 pixels on a 320-high display, and 11 when the difference is odd, as with
        // 241.
        int middleHeight = Display2.getHeight() - 230 - this.topMargin * 2;
        g.drawImageScaled(this.bottomBackground, 0, this.topMargin, Display2.getWidth(),
                middleHeight, 0, 0, bottomWidth, 1);
        GraphicsUtil.drawScaledRegion(g, this.spriteSheets[0], 0, this.topMargin + 2, 51, 8,
                0, 4, 51, 8, 144, 112);
        UiImages.firstIcon.setAlpha(alpha);

        // Null slots are skipped, so only filled party slots are drawn.
        for (int i = 0; i < this.party.length; ++i) {
            if (this.party[i] != null) {
                this.drawCharacterRow(i, alpha, g);
            }
        }

        UiImages.firstIcon.setAlpha(255);
        // After the sound plays, cooldown 2 skips the next two frames that request it, so the tick
        // sounds at most on every third requesting frame.
        if (this.soundPending) {
            if (this.soundCooldown <= 0) {
                SaveStore.instance.play("se_pointup1");
                this.soundCooldown = 2;
            } else {
                --this.soundCooldown;
            }

            this.soundPending = false;
        }

        g.setColor(Graphics.argb(91, 129, 133, alpha));
        // Border around the four rows, with separators at 57-pixel steps between them.
        g.drawRect(this.leftMargin - 1, this.panelTop - 1, 235, 228);

        for (int i = 1; i <= 3; ++i) {
            int lineY = i * 57 + this.panelTop - 1;
            g.drawLine(this.leftMargin, lineY, this.leftMargin + this.panelWidth, lineY);
        }

    }

    @Override
    public void show() {
        // Resets the end guard before the base show, so each showing can finish again.
        this.finished = false;
        super.show();
        // Slot 0 always holds the current player; slots 1 to 3 are filled from the battle's
        // members.
        this.party = new Actor[4];
        this.party[0] = Player.current;

        for (int i = 1; i < this.party.length; ++i) {
            this.party[i] = null;
        }

        Vector participants = this.battle.getMembers();
        if (participants != null && participants.size() > 0) {
            this.partySize = 1;

            // Fill the remaining slots with eligible allies, skipping duplicates.
            collect:
            for (int i = 0; i < participants.size(); ++i) {
                Actor actor = (Actor) participants.elementAt(i);
                // An ally qualifies when it is not a corpse, not in water, not dying and has the
                // same ticks value as the player.
                if (!actor.corpse && !actor.inWater && !actor.dying
                        && (PetManager.instance.findPetActor(actor.getSeed()) == null || !actor.dying)
                        && Player.current.ticks == actor.ticks) {
                    boolean alreadyListed = false;
                    int slot = 0;

                    // The inner loop looks for the actor among the slots; a match, including the
                    // player in slot 0, skips it, and the outer loop stops once all four slots are
                    // taken.
                    while (true) {
                        if (slot < this.party.length) {
                            if (this.party[slot] != actor) {
                                ++slot;
                                continue;
                            }

                            alreadyListed = true;
                        }

                        if (!alreadyListed) {
                            this.party[this.partySize] = actor;
                            ++this.partySize;
                            if (this.partySize >= this.party.length) {
                                break collect;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Every per-row array is sized by partySize, so slots beyond it never get values.
        this.levels = new int[this.partySize];
        this.pendingExp = new int[this.partySize];
        this.baseExp = new int[this.partySize];
        this.expCarry = new int[this.partySize];
        this.barWidth = new float[this.partySize];
        this.levelUpTimers = new int[this.partySize];
        this.bonusExp = new int[this.partySize];
        this.attackBonus = new int[this.partySize];
        this.defenseBonus = new int[this.partySize];
        this.magicBonus = new int[this.partySize];
        this.itemCount = new int[this.partySize];

        for (int i = 0; i < this.partySize; ++i) {
            Actor actor = this.party[i];
            boolean hasStats = false;
            // The player row takes its bonus from getDamageBonus, the three stat lines from
            // getDefenseBonus, getHp and getMp, and the item count from the battle bag; pets take
            // damageBonus from their BattleSlot.
            if (i == 0) {
                Player player = (Player) actor;
                this.bonusExp[i] = player.getDamageBonus();
                this.attackBonus[i] = player.getDefenseBonus();
                this.defenseBonus[i] = player.getHp();
                this.magicBonus[i] = player.getMp();
                this.itemCount[i] = this.battle.itemBag.itemCount();
                hasStats = true;
            } else if (PetManager.instance.findPetActor(actor.getSeed()) != null) {
                this.bonusExp[i] = ((BattleSlot) actor).damageBonus;
                hasStats = true;
            }

            // In a raid no bonus experience is added, so bars only show existing progress.
            if (RaidData.isCurrentRaid()) {
                this.bonusExp[i] = 0;
            }

            if (hasStats) {
                this.levels[i] = actor.getBaseLevel();
                this.baseExp[i] = actor.getBaseDefense();
                this.expCarry[i] = 0;
                int nextExp = GameThread.instance.computeFrameIndex(
                        this.levels[i], actor.maxLevel, actor.spawnCount);
                // The bar starts at the share already held, for example 50 of 200 gives 144 * 50 /
                // 200 = 36 px; if the requirement does not exceed the held amount the bar stays at
                // 0.
                if (nextExp > actor.getBaseDefense()) {
                    this.barWidth[i] = (float) ((int) (144L * (long) this.baseExp[i] / (long) nextExp));
                }

                // Pending includes the held experience, so target width and level checks measure
                // from the start of the level.
                this.pendingExp[i] = this.baseExp[i] + this.bonusExp[i];
            }
        }

        // levelDone is created fresh on every show, so all rows start unsettled.
        this.levelDone = new boolean[this.partySize];
        this.pendingItems = this.battle.itemBag;
    }
}
