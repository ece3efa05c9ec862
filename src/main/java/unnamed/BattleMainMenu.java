/*
 * Holds the battle command bar's state and draws it: a row of command buttons, four pop-up boxes,
 * a cursor sprite, a gauge highlight and five effects. Each update() recomputes a five-bit
 * commandFlags mask from player and battle state, and a change closes the affected boxes, clears a
 * selection that lost its command and rewrites every entry's mode (1 for the selection, 2 blocked,
 * 0 otherwise). getState() derives a menu state from box focus or from an attached
 * MenuStateSource, and the subclass's input handling dispatches on it. initBoxes must run before
 * start(), update() or render(), since they read the effects array it fills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class BattleMainMenu extends ScrollList implements ComponentListener {
    /**
     * Both are GraphicsUtil.shrink(2f); boxHeight is one button plus two of each, the height of
     * the black strip render draws along the bottom of the display.
     */
    public static final float hintOffset, padding;
    public static final float boxHeight;


    static {
        hintOffset = GraphicsUtil.shrink(2f);
        padding = GraphicsUtil.shrink(2f);
        boxHeight = BattleCommandButton.buttonSize + hintOffset * 2f + padding * 2f;
    }

    /**
     * Sizes for the turn and target, select, and cancel effects; the large size is further scaled
     * by screen width in initEffects.
     */
    private static final float largeEffectSize;
    private static final float smallEffectSize;
    private static final float tinyEffectSize;

    static {
        largeEffectSize = GraphicsUtil.shrink(36f);
        smallEffectSize = GraphicsUtil.shrink(12f);
        tinyEffectSize = GraphicsUtil.shrink(10f);
    }

    /**
     * Scales linearly with display width, taking 240 as the unit width: on a 480-wide display, 36
     * becomes 72.
     */
    private float scaleByScreenWidth(float value) {
        return Display2.getWidth() / 240F * value;
    }

    /**
     * The four boxes are created in initBoxes and also added to commandBoxGroup, so resetBoxGroup
     * and destroy reach them through that group.
     */
    protected CursorListMenu targetBox;
    protected AnimatedItemPicker skillBox;
    protected AnimatedItemPicker itemBox;
    protected ActionTargetSelector itemListBox;
    protected Dialog2 infoPanel;
    private boolean controlEnabled;
    /**
     * While set, supplies getState's sub-state and extra flag bits; update drops it once
     * isFinished returns true.
     */
    protected MenuStateSource stateSource;
    /**
     * log prints only levels at or below this; at -1, every call here, which passes 2 to 5, prints
     * nothing.
     */
    private int logLevel = -1;
    private Color2 backgroundColor = new Color2();
    private WidgetList rootGroup = new WidgetList();
    protected Widget2 commandBoxGroup = new Widget2();

    /**
     * Returns false only when the health bar is inactive, control is on, and the player is neither
     * hidden nor busy; the first three cases log a reason, while a busy player blocks without a
     * message.
     */
    private boolean isCommandBlocked() {
        boolean blocked = true;
        if (Player.current.healthBar.isActive()) {
            this.log("CommandRock  PcImple.inst.waza.active()", 3);
        } else if (!this.isControllable()) {
            this.log("CommandRock !isControl()", 3);
        } else if (PlayerProgress.instance.isHidden) {
            this.log("CommandRock PcStatusManager.inst.st_confused", 3);
        } else if (!PlayerProgress.instance.isBusy) {
            blocked = false;
        }
        return blocked;
    }

    private void refreshCommandFlags() {
        int previousFlags = this.commandFlags;

        // commandFlags must be zeroed before isCommandBlocked runs: that check goes through
        // isControllable, which fails while commandFlags is 31, so a fully blocked menu could
        // otherwise never unblock.
        this.commandFlags = 0;
        if (this.isCommandBlocked()) {
            this.commandFlags |= 31;
        } else {

            if (stateSource != null) {
                this.commandFlags |= stateSource.getFlagMask();
            }

            if (PlayerProgress.instance.isDirty) {
                this.commandFlags |= 8;
            }

            if (PlayerProgress.instance.isLocked) {
                this.commandFlags |= 1;
            }

            // Command 0 is also blocked while energy is under 100.
            if (!this.hasGaugeLevel()) {
                this.commandFlags |= 1;
            }

            // State 1 means no box has focus, so command 4 has no box to close and is blocked.
            if (getState() == 1) {
                this.commandFlags |= 16;
            }
        }

        if (previousFlags != this.commandFlags) {
            // i holds bits that changed in either direction, so a command that becomes unblocked
            // also has its box closed. Example: going from 31 to 1 gives i = 30, so boxes for
            // commands 1 to 4 are closed if visible, and se_turn plays because flags left 31.
            int i = previousFlags ^ this.commandFlags;
            if (previousFlags == 31 && this.commandFlags != 31) {
                SaveStore.instance.play("se_turn");
                effects[effectTurn].play();
            }

            int selected;
            if (this.getSelectedIndex() != -1) {
                selected = this.getCurrentCommand().getSelectedIndex();
            } else {
                selected = -1;
            }

            if ((i & 8) == 8) {
                if (this.targetBox.visible) {
                    this.targetBox.forceHide();
                }

                // commands.get(selected) uses the command id as a list position, so this relies on
                // commands having been added in id order.
                if (selected == 3) {
                    applyCommandMode(this.commands.get(selected), 0);
                    this.selectCommand(-1);
                }
            }

            if ((i & 1) == 1) {
                if (this.skillBox.visible) {
                    this.skillBox.forceHide();
                }

                if (selected == 0) {
                    applyCommandMode(this.commands.get(selected), 0);
                    this.selectCommand(-1);
                }
            }

            if ((i & 2) == 2) {
                if (this.itemBox.visible) {
                    this.itemBox.forceHide();
                }

                if (selected == 1) {
                    applyCommandMode(this.commands.get(selected), 0);
                    this.selectCommand(-1);
                }
            }

            if ((i & 4) == 4) {
                if (this.itemListBox.visible) {
                    this.itemListBox.close();
                }

                if (selected == 2) {
                    applyCommandMode(this.commands.get(selected), 0);
                    this.selectCommand(-1);
                }
            }

            // Once fully blocked, the selection is cleared even if no per-bit branch already did
            // so.
            if ((this.commandFlags & 0x1f) == 31) {
                this.selectCommand(-1);
            }

            // Modes are rebuilt from scratch: flagged commands become 2, the rest 0, and then the
            // selected command 1 when allowed.
            this.resetCommandModes(0);
            if (this.getSelectedIndex() != -1) {
                applyCommandMode(this.commands.get(getSelectedIndex()), 1);
            }

            refresh();
        }
    }

    private GameScene cursorSprite;

    /**
     * Centres the sprite on the selected button's icon; with no valid selection, for example -1,
     * the sprite is hidden.
     */
    private void updateCursor() {
        if (isValidIndex(getSelectedIndex())) {
            BattleCommandButton button = getCommandAt(getSelectedIndex());
            cursorSprite.setPosition(button.getTransform().x + BattleCommandButton.iconSize / 2F, button.getTransform().y + BattleCommandButton.iconSize / 2F, button.getTransform().z);
            cursorSprite.setVisible(true);
        } else {
            cursorSprite.setVisible(false);
        }
    }

    private boolean effectsReady = false;

    /**
     * Runs only on the first start(); positions taken here from getPosition, getSize and child 0
     * are not updated later.
     */
    private void initEffects() {
        if (!effectsReady) {
            effectsReady = true;

            effects[effectMain].setAnimation(EffectManager.instance.getEffectByName("ef_011_001"));
            effects[effectMain].setLoopMode(2);
            effects[effectMain].setSpeed(0F);

            float scale = scaleByScreenWidth(largeEffectSize);

            effects[effectTurn].setAnimation(EffectManager.instance.getEffectByName("ef_011_002"));
            effects[effectTurn].setLoopMode(1);
            effects[effectTurn].setSpeed(1.5F);
            effects[effectTurn].setTint(64);
            effects[effectTurn].setPosition(getPosition().x + getSize().x * 0.5F, getPosition().y + getSize().y * 0.5F - hintOffset, -1F);
            effects[effectTurn].setScale(scale, scale, 0.1F);

            effects[effectSelect].setAnimation(EffectManager.instance.getEffectByName("ef_011_009"));
            effects[effectSelect].setLoopMode(1);
            effects[effectSelect].setSpeed(1.0F);
            effects[effectSelect].setPosition(Display2.getWidth() * 0.5F, Display2.getHeight() * 0.5F, -1F);
            effects[effectSelect].setScale(smallEffectSize, smallEffectSize, 0.1F);
            effects[effectSelect].setRotate(0F, 180F, 0F);

            scale = scaleByScreenWidth(largeEffectSize);
            effects[effectTarget].setAnimation(EffectManager.instance.getEffectByName("ef_011_003"));
            effects[effectTarget].setLoopMode(2);
            effects[effectTarget].setSpeed(0.5F);
            effects[effectTarget].setTint(64);
            // Child 0 must already exist at the first start(), since the target effect is centred
            // on its icon.
            Widget w = this.getChild(0);

            effects[effectTarget].setPosition(w.getPosition().x + BattleCommandButton.iconSize * 0.5F, w.getPosition().y + BattleCommandButton.iconSize * 0.5F, -1F);
            effects[effectTarget].setScale(scale, scale, 0.1F);

            effects[effectCancel].setAnimation(EffectManager.instance.getEffectByName("ef_011_010"));
            effects[effectCancel].setLoopMode(1);
            effects[effectCancel].setSpeed(1.5F);
            effects[effectCancel].setScale(tinyEffectSize, tinyEffectSize, 0.1F);
            effects[effectCancel].setRotate(0F, 180F, 0F);
        }
    }

    public BattleMainMenu() {
        // rootGroup holds only the cursor sprite at slot 0, and destroy releases it through the
        // group.
        rootGroup = new WidgetList();
        rootGroup.allocate(1);
        cursorSprite = new GameScene(this);
        cursorSprite.create();
        rootGroup.add(0, cursorSprite);
    }

    private void acceptCommand2() {
        log("acceptCommand() ", 2);
        this.setControlEnabled(true);
    }

    protected void log(String s, int i) {
        if (i <= this.logLevel) {
            System.out.println("BattleMainMenuListBox:" + s);
        }
    }

    /**
     * refresh and render expect a button child at every index below this count.
     */
    @Override
    protected int getItemCount() {
        return commands.size();
    }

    /**
     * Copies each entry onto the button at the same index: the command id becomes the button's
     * selected index, which every handler reads as the command id, and the entry mode becomes its
     * mode. The button showing command 0 becomes the gauge highlight's target.
     */
    @Override
    protected void refresh() {
        BattleCommandButton button;
        MenuCommandEntry entry;

        int i = getItemCount();
        for (int index = 0; index < i; index++) {
            entry = commands.get(index);
            button = getCommandAt(index);
            button.setSelectedIndex(entry.commandId);
            if (entry.commandId == 0) {
                cellHighlight.setTarget(button);
            }
            button.setMode(entry.mode);
        }
        this.refreshLayout();
        refreshCellPositions();
    }

    @Override
    protected Widget createItem() {
        BattleCommandButton button = new BattleCommandButton();
        button.create();
        return button;
    }

    protected void closeTargetChoice() {
        targetBox.cancelAndClose();
    }

    /**
     * Submits and closes the list, then queues the result; a null result queues nothing. In list
     * mode 0, SkillList.firstId replaces SkillList.nextId only when rollHitBetween succeeds
     * against the first target, so the result must then be non-empty.
     */
    protected void executeItemCommand() {
        itemListBox.submit();
        Actor[] targets = itemListBox.getResult();
        itemListBox.close();
        if (targets != null) {
            int skillId = SkillList.nextId;
            if (itemListBox.getMode() == 0) {
                BattleScriptRunner.instance.resetActorThree();
                if (BattleScriptRunner.instance.rollHitBetween(Player.current, targets[0], 0)) {
                    skillId = SkillList.firstId;
                }
            }
            Battle2.currentBattle().queueAction(skillId, targets);
        }
    }

    /**
     * Only the skill check plays an effect, and only when the skill box is ready.
     */
    protected boolean checkSkillCommand() {
        boolean r = skillBox.isCraftReady();
        if (r) {
            effects[effectSelect].play();
        }
        return r;
    }

    protected boolean checkItemCommand() {
        return itemBox.isCraftReady();
    }

    protected boolean checkTargetCommand() {
        return targetBox.isControlReady();
    }

    protected void cancelItemList() {
        itemListBox.cancel();
        itemListBox.close();
    }

    /**
     * Picks and queues an action with no player input while the player is hidden. The candidates
     * are the default skill followed by every skill in SkillList.none, so with three there the
     * array holds four. Both outcomes call refuseCommand2, which clears controlEnabled and so
     * stops update from calling this again.
     */
    protected void buildTargetList() {
        WazaData[] items = new WazaData[SkillList.none.size + 1];
        items[0] = SkillList.defaults.getSkill(SkillList.nextId);
        for (int i = 0; i < SkillList.none.size; i++) {
            items[i + 1] = SkillList.none.skills[i];
        }
        Vector gt = new Vector();
        int skill = BattleScreen.pickEnemyAction(gt, Battle2.currentBattle().getMembers(), Player.current, items, PlayerProgress.instance.isLocked);
        if (skill >= 0) {
            Actor[] targets = new Actor[gt.size()];
            gt.copyInto(targets);
            Battle2.currentBattle().queueAction(skill, targets);
            this.refuseCommand2(1);
        } else {
            this.refuseCommand2(2);
        }
    }

    protected boolean busy = false;

    /**
     * Any box in hover or action trigger counts as busy, whatever this frame's press was.
     */
    public boolean isBusy() {
        boolean busy = this.busy;
        if (!itemListBox.isActionTriggered() && !itemBox.isHoverActive() && !skillBox.isHoverActive() && !targetBox.isHoveringAny()) {
            return busy;
        } else {
            return true;
        }
    }

    protected void playSubmitSound() {
        SaveStore.instance.play("se_submit2");
    }

    protected void playConfirmSound() {
        SaveStore.instance.play("se_submit2");
    }

    /**
     * Integer division: energy 150 gives 1 and passes, 99 gives 0 and fails, which sets flag bit
     * 1.
     */
    protected boolean hasGaugeLevel() {
        return Battle.energy / 100 >= 1;
    }

    protected int defaultState = 1;
    protected int currentState = defaultState;

    /**
     * commandFlags of 31 counts as no control even while controlEnabled is set.
     */
    public boolean isControllable() {
        return this.controlEnabled && this.commandFlags != 31;
    }

    /**
     * True for states 1 to 6; false for state 0 and for any other stateSource sub-state.
     */
    public boolean isActiveState() {
        boolean isNotAttack = false;

        switch (getState()) {
            case 2:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                isNotAttack = true;
                break;
        }
        return isNotAttack;
    }

    /**
     * Moves the highlight onto the child showing command 0; with no command 0 it stays where it
     * was.
     */
    protected void refreshCellPositions() {
        int i = getItemCount();
        Widget w;
        MenuCommandEntry entry;
        for (int index = 0; index < i; index++) {
            entry = commands.get(index);
            if (entry.commandId == 0) {
                w = this.getChild(index);
                cellHighlight.setPosition(w.getTransform().x, w.getTransform().y, w.getTransform().z);
            }
        }
    }

    protected void showSkillBox() {
        skillBox.show();
    }

    protected void hideSkillBox() {
        skillBox.close();
    }

    protected void showItemBox() {
        itemBox.show();
    }

    protected void hideItemBox() {
        itemBox.close();
    }

    protected void showTargetBox() {
        targetBox.show();
    }

    protected void hideTargetBox() {
        targetBox.close();
    }

    /**
     * closeAll then show leaves the group visible with every box closed, so callers reopen just
     * one box.
     */
    protected void resetBoxGroup() {
        commandBoxGroup.closeAll();
        commandBoxGroup.show();
    }

    public boolean isBattleReady() {
        return Battle2.currentBattle().canTakeAction();
    }

    protected BattleCommandButton getCurrentCommand() {
        return getCommandAt(getSelectedIndex());
    }

    /**
     * The list is shown only when the default skill's filter leaves at least one selectable entry;
     * otherwise it stays hidden and gets no label.
     */
    protected void showItemList() {
        WazaData s = SkillList.defaults.getSkill(SkillList.nextId);
        itemListBox.applyEntryFilter(s);
        if (itemListBox.countSelectable() > 0) {
            this.itemListBox.show();

            this.itemListBox.setLabelText(s.name);
        }
    }

    protected void openItemChoice() {
        itemBox.submitFocused();
        itemBox.reloadSelection();
    }

    protected void closeItemChoice() {
        itemBox.cancelCraft();
    }

    protected void openSkillChoice() {
        skillBox.submitFocused();
        skillBox.reloadSelection();
    }

    protected void closeSkillChoice() {
        skillBox.cancelCraft();
    }

    protected void openTargetChoice() {
        targetBox.submitFocused();
        targetBox.refreshSelection();
    }

    @Override
    public void render(Renderer g) {

        // Draw order sets layering: background strip, cursor, gauge highlight, buttons, boxes,
        // info panel, then the effects on top.
        g.begin();
        g.drawRect(this.getPosition().x, Display2.getHeight() - boxHeight, this.getSize().x, boxHeight, this.backgroundColor.pack());

        int i = this.getItemCount();

        cursorSprite.draw(g);

        cellHighlight.draw(g);

        for (int index = 0; index < i; index++) {
            this.getChild(index).draw(g);
        }

        // 子を描画
        this.commandBoxGroup.draw(GameThread.instance.currentScene);

        this.infoPanel.draw(GameThread.instance.currentScene);

        for (AnimatedWidget effect : effects) {
            effect.draw(g);
        }
        g.end();

    }

    public void setStateSource(MenuStateSource stateSource) {
        this.stateSource = stateSource;
    }

    /**
     * A command whose flag bit is set becomes 2 whatever mode is asked for, and command 4 asked
     * for 1 keeps its current mode. Example: with commandFlags 9, commands 0 and 3 become 2 and
     * commands 1, 2, 4 take the requested mode; ids outside 0 to 4 always take it.
     */
    protected void applyCommandMode(MenuCommandEntry entry, int mode) {

        switch (entry.commandId) {
            case 0:
                if ((commandFlags & 1) > 0) {
                    entry.mode = 2;
                    return;
                }
                break;
            case 1:
                if ((commandFlags & 2) > 0) {
                    entry.mode = 2;
                    return;
                }
                break;
            case 2:
                if ((commandFlags & 4) > 0) {
                    entry.mode = 2;
                    return;
                }

                break;
            case 3:
                if ((commandFlags & 8) > 0) {
                    entry.mode = 2;
                    return;
                }
                break;
            case 4:
                if ((commandFlags & 0x10) > 0) {
                    entry.mode = 2;
                    return;
                } else if (mode == 1) {

                    return;
                }
                break;
        }
        entry.mode = mode;
    }

    @Override
    public void onChildEvent(Element2 src, int command, int value) {
        // Only itemListBox registers this menu as listener; its event 1 runs executeItemCommand.
        if (src == this.itemListBox) {
            if (command == 1) {
                executeItemCommand();
            }
        } else if (src == this.targetBox) {
            if (command != 1) {
                if (command == 4) {
                }
            }
        }
    }

    /**
     * Must run once before start, update or render; builds the four boxes, adds them to
     * commandBoxGroup, and fills the effects array those methods read.
     */
    public void initBoxes(GameThread system, BattleScreen ml, Battle b, UnitHealthBar[] controlSpecs) {

        this.itemListBox = new ActionTargetSelector(system, b, controlSpecs);
        this.itemListBox.addFlags(1);
        this.itemListBox.addListener(this);

        this.targetBox = new CursorListMenu(1, PlayerInventory.current.bag, system, ml, controlSpecs);
        this.targetBox.orientation = 1;

        this.targetBox.addFlags(1);
        // With closeOnCancel false, a cancel leaves these pickers open; the input handlers close
        // them with their own calls.
        this.targetBox.closeOnCancel = false;

        this.skillBox = new AnimatedItemPicker(ItemPickerWindow.TYPE_INVENTORY, ml, controlSpecs);
        this.skillBox.orientation = 1;

        this.skillBox.addFlags(1);
        this.skillBox.closeOnCancel = false;

        this.itemBox = new AnimatedItemPicker(ItemPickerWindow.TYPE_LIMITED, ml, controlSpecs);
        this.itemBox.orientation = 1;

        this.itemBox.addFlags(1);
        this.itemBox.closeOnCancel = false;

        // Each box is twice the menu button height plus 59 wide.
        itemBox.width = (int) ((2f * MainMenuScreen.buttonHeight) + 35f + 24f);
        skillBox.width = (int) ((2f * MainMenuScreen.buttonHeight) + 35f + 24f);
        targetBox.width = (int) ((2f * MainMenuScreen.buttonHeight) + 35f + 24f);

        this.infoPanel = new Dialog2();
        infoPanel.hide();

        this.commandBoxGroup.add(this.itemListBox);
        this.commandBoxGroup.add(this.targetBox);
        this.commandBoxGroup.add(this.skillBox);
        this.commandBoxGroup.add(this.itemBox);
        this.commandBoxGroup.show();
        this.setSize(BattleCommandButton.buttonSize, BattleCommandButton.buttonSize);

        this.setPadding(padding);

        for (int i = 0; i < effects.length; i++) {
            effects[i] = new AnimatedWidget();
        }

        backgroundColor = new Color2();
        backgroundColor.set(0, 0, 0, 255);
    }

    public void setControlEnabled(boolean v) {
        this.controlEnabled = v;
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        this.rootGroup.destroy();
        this.commandBoxGroup.dispose();
        this.infoPanel.dispose();
        super.destroy();
    }

    /**
     * 0 means not controllable. Otherwise a stateSource decides; without one, the first box
     * holding focus, itself or through a focused child, wins in the order itemBox 4, skillBox 3,
     * targetBox 5, then 2 if itemListBox has focus, else 1.
     */
    protected int getState() {

        int state = 0;
        if (isControllable()) {
            if (stateSource != null) {
                state = stateSource.getSubState();
            } else if (!itemBox.hasFocus() && itemBox.focusChild() == null) {
                if (!skillBox.hasFocus() && skillBox.focusChild() == null) {
                    if (!targetBox.hasFocus() && targetBox.focusChild() == null) {
                        if (itemListBox.hasFocus()) {
                            state = 2;
                        } else {
                            state = 1;
                        }
                    } else {
                        state = 5;
                    }
                } else {
                    state = 3;
                }
            } else {
                state = 4;
            }
        }
        return state;
    }

    /**
     * cursor is looked up as a command id and stored as the selected index. A blocked command
     * leaves the selection alone unless cursor is invalid, so selectCommand(-1), matching no added
     * command, gets a fresh mode-2 entry, clears the selection, hides the cursor and returns
     * false.
     */
    public boolean selectCommand(int cursor) {
        boolean r;
        if (this.findCommand(cursor).mode != 2) {

            super.setSelectedIndex(cursor);
            updateCursor();
            r = true;
        } else {
            if (!this.isValidIndex(cursor)) {
                super.setSelectedIndex(-1);
                updateCursor();
            }
            r = false;
        }
        return r;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

    }

    /**
     * commandFlags keeps its value until the next update recomputes it with control on.
     */
    public void start() {
        log("start() ", 2);

        this.selectCommand(-1);
        this.acceptCommand2();
        initEffects();
    }

    public void stop() {
        log("stop() ", 2);

        this.selectCommand(-1);
        this.setControlEnabled(false);
    }

    /**
     * Positions in effects, which has exactly five slots.
     */
    protected int effectMain = 0;
    protected int effectTurn = 1;
    protected int effectSelect = 2;
    protected int effectTarget = 3;
    protected int effectCancel = 4;

    AnimatedWidget[] effects = new AnimatedWidget[5];
    private MenuCellHighlight cellHighlight = new MenuCellHighlight(this);

    /**
     * New entries start at mode 2 and keep it until resetCommandModes runs, which
     * refreshCommandFlags does only when the flags change.
     */
    public void addCommand(int commandType) {
        MenuCommandEntry entry = new MenuCommandEntry(this);
        entry.commandId = commandType;
        entry.alpha = 255;

        commands.add(entry);
    }

    protected void resetCommandModes(int mode) {
        for (MenuCommandEntry entry : commands) {
            applyCommandMode(entry, mode);
        }
    }

    /**
     * With control off, the flags become 31 at once; if they were not 31 already, boxes for newly
     * blocked commands close and the selection clears during this call.
     */
    protected void refuseCommand2(int resultType) {
        log("refuseCommand() ", 2);
        setControlEnabled(false);
        {
            refreshCommandFlags();
        }
    }

    /**
     * Value 1 << n blocks command id n for n from 0 to 4; 31 blocks all five.
     */
    private int commandFlags = 0;

    protected BattleCommandButton getCommandAt(int index) {
        return (BattleCommandButton) super.getChild(index);
    }

    /**
     * True when index points at one of the command buttons; -1 (nothing selected) is not valid.
     */
    protected boolean isValidIndex(int index) {
        return index >= 0 && index < getItemCount();
    }

    /**
     * Linear search by command id. A miss returns a new mode-2 entry that is not added to
     * commands, so an unknown id reads as blocked and changes to it are lost.
     */
    public MenuCommandEntry findCommand(int index) {
        MenuCommandEntry entry;
        for (Iterator iterator = commands.iterator(); iterator.hasNext(); ) {
            entry = (MenuCommandEntry) iterator.next();
            if (entry.commandId == index) {
                return entry;
            }
        }
        entry = new MenuCommandEntry(this);
        return entry;
    }


    private ArrayList<MenuCommandEntry> commands = new ArrayList<>();

    /**
     * Each frame: recompute flags, advance effects and cursor, let buildTargetList act while the
     * player is hidden and control is on, and drop a finished stateSource so getState falls back
     * to box focus.
     */
    @Override
    public void update() {
        log("update() isControl:" + isControllable(), 5);

        this.refreshCommandFlags();

        for (AnimatedWidget effect : effects) {
            effect.update();
        }

        cursorSprite.update();
        if (PlayerProgress.instance.isHidden && this.controlEnabled) {
            this.buildTargetList();
        }

        if (this.stateSource != null && this.stateSource.isFinished()) {
            this.stateSource = null;
        }
    }
}
