/*
 * Action popup anchored to a target actor on screen. The constructor loads image group 6 and
 * builds one icon and one label bar per entry in the first line of pi_menu.txt. openFor picks a
 * subset of those by action id, positions the popup above the target and shows it. onChildEvent
 * handles the popup's own choices and the confirmation, info and social dialogs it owns.
 * paintContent keeps the popup following the target and closes it when the target is gone, in
 * water or too far away, and dispose releases the dialogs and unloads group 6.
 */
package unnamed;

public class PiMenuScreen extends ChoicePopup implements ComponentListener {

    /**
     * Action ids index iconButtons, barButtons and labels2; menuOrder lists which ones are shown
     * and in what order.
     */
    private static int ACTION_TALK = 3;
    private static int ACTION_TRADE = 4;
    private static int ACTION_INFO = 5;
    private static int ACTION_OWNER = 6;

    private int[] menuOrder;
    private Dialog2 dialog;
    Dialog2 extraDialog;
    private Actor target = null;
    private Dialog2 infoDialog = null;
    protected Bitmap2 iconSheet;
    private Bitmap2 barSheet;
    private String[][] menuText;
    private String[] labels2;
    private Drawable3[] iconButtons;
    private Drawable3[] barButtons;
    private Dialog2 actionMenu;
    private Popup socialMenu;

    public PiMenuScreen() {
        GameThread.runGarbageCollection();
        UiImages.loadGroup(6);
        iconSheet = UiImages.getGroup(6)[0];
        barSheet = UiImages.getGroup(6)[1];
        menuText = GraphicsUtil.readSplitFile("ui/txt/pi_menu.txt", ResourceSource.getInstance());
        labels2 = menuText[0];
        int length = labels2.length;
        int iconSize;
        // Icons are 21 source pixels square on large screens and 17 otherwise, laid side by side
        // in a 7-wide strip, so source x is index times iconSize.
        if (DeviceInfo.isLargeScreen()) {
            iconSize = 21;
        } else {
            iconSize = 17;
        }
        // Bar sprites are stacked 10 pixels apart on a 39 by 70 sheet, one row per entry, each
        // with its own width. The table has seven entries, so the label line must have no more
        // than seven labels.
        int[] barWidths = {27, 24, 25, 39, 31, 23, 16};
        iconButtons = new Drawable3[length];
        barButtons = new Drawable3[length];
        for (int index = 0; index < iconButtons.length; index++) {
            iconButtons[index] = new Drawable3(iconSheet, 0, 0, GraphicsUtil.scaleInt(iconSize), GraphicsUtil.scaleInt(iconSize), index * iconSize, 0, iconSize, iconSize, iconSize * 7, iconSize);
            barButtons[index] = new Drawable3(barSheet, 0, 0, barWidths[index], 10, 0, index * 10, barWidths[index], 10, 39, 70);
        }
        // Initial setup with every entry; openFor replaces it with the chosen subset.
        super.setup(iconButtons, 0, barButtons, labels2);
        // Shows and hides by sliding from the nearest screen edge.
        setDirections(0, 0, 0, 0);
        setDuration(200);
        animMode = 1;
        FrameRenderer renderer = new FrameRenderer();
        // actionMenu asks for confirmation and carries a callbackId saying what happens next,
        // while infoDialog shows plain messages; both share one renderer and report back here.
        actionMenu = new Dialog2(2);
        actionMenu.setLayout(renderer);
        actionMenu.addListener((ComponentListener) this);
        actionMenu.confirmOnZero = true;
        actionMenu.hideOnIdle = true;
        infoDialog = new Dialog2(0);
        infoDialog.setLayout(renderer);
        infoDialog.addListener((ComponentListener) this);
        socialMenu = new Popup(1);
        socialMenu.addListener(this);
        add(socialMenu);
        addListener(this);
    }

    // Position of the given action in the current menu, or -1 if it is not shown
    private int findSlot(int value) {
        int index;
        for (index = 0; index < menuOrder.length; index++) {
            if (menuOrder[index] == value) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    public void openFor(Actor target) {
        // Base order is action 2, talk, trade, info. The owner action goes in front only when the
        // target is in the pending store, hostile and no arena exists, shifting the others one
        // place right.
        menuOrder = new int[]{2, ACTION_TALK, ACTION_TRADE, ACTION_INFO};
        if (PendingStore.instance.containsItem(target) && target.isHostile() && !Arena.isCreated()) {
            int[] withOwner = new int[menuOrder.length + 1];
            System.arraycopy(menuOrder, 0, withOwner, 1, menuOrder.length);
            withOwner[0] = ACTION_OWNER;
            menuOrder = withOwner;
        }
        Drawable3[] icons = new Drawable3[menuOrder.length];
        Drawable3[] bars = new Drawable3[menuOrder.length];
        String[] labels = new String[menuOrder.length];
        for (int i = 0; i < menuOrder.length; i++) {
            icons[i] = iconButtons[menuOrder[i]];
            bars[i] = barButtons[menuOrder[i]];
            labels[i] = labels2[menuOrder[i]];
        }
        // The info entry starts selected; findSlot is needed because the owner action moves info
        // from position 3 to 4.
        super.setup(icons, findSlot(ACTION_INFO), bars, labels);
        tooltip.autoSize = false;
        this.target = target;
        // Centred horizontally on the target's screen point, with the popup's bottom edge on it.
        posX = this.target.screenX - width / 2;
        posY = this.target.screenY - height;
        setSelectedIndex(findSlot(ACTION_INFO));
        super.show();
        GraphicsUtil.storePair(menuText[2][0], "");
    }

    @Override
    public void onChildEvent(Element2 source, int event, int data) {
        if (source == this) {
            if (event == 1) {
                // Rows are compared through findSlot, so a choice is matched by action id whatever
                // its position; an id not in menuOrder yields -1.
                if (data == findSlot(1)) {
                    // For a target not yet stored, checks run in order: four or more stored items,
                    // target busy, no open task slot, cooldown running; the first that holds shows
                    // its message. If none holds, actionMenu asks to confirm adding the target by
                    // name with callbackId 0. An already stored target gets menuText[8] with
                    // callbackId 1.
                    if (!PendingStore.instance.containsItem(this.target)) {
                        if (PendingStore.instance.itemCount >= 4) {
                            infoDialog.setMessageLines(menuText[3]);
                            infoDialog.setListener((Listener) this);
                        } else if (TaskManager.instance.isBusy(this.target.actorId)) {
                            infoDialog.setMessageLines(menuText[4]);
                            infoDialog.setListener((Listener) this);
                        } else if (!TaskManager.instance.hasOpenSlot()) {
                            infoDialog.setMessageLines(menuText[5]);
                            infoDialog.setListener((Listener) this);
                        } else if (System.currentTimeMillis() < TaskManager.instance.cooldownEnd) {
                            // The cast applies to the millisecond difference before dividing, and
                            // adding 1 counts a partial second as a whole one: 2500 ms left shows
                            // 3.
                            int remaining = (int) (TaskManager.instance.cooldownEnd - System.currentTimeMillis()) / 1000 + 1;
                            String[] ss = CoreUtil.replaceAll(new String[]{menuText[6][0] + CoreUtil.tagXX + menuText[6][1], menuText[6][2]},
                                    new String[]{"XX", String.valueOf(remaining)});
                            infoDialog.setMessageLines(ss);
                            infoDialog.setListener((Listener) this);
                        } else {
                            String[] ss = CoreUtil.replaceAll(new String[]{CoreUtil.tagXX + menuText[7][0], menuText[7][1]},
                                    new String[]{"XX", this.target.name});
                            actionMenu.setMessageLines(ss);
                            actionMenu.callbackId = 0;
                            actionMenu.setListener((Listener) this);
                        }
                    } else {
                        actionMenu.setMessageLines(menuText[8]);
                        actionMenu.callbackId = 1;
                        actionMenu.setListener((Listener) this);
                    }
                } else if (data == findSlot(2)) {
                    // With no pending actions the message is sent at once and the popup dismissed;
                    // otherwise a hosted dialog shows menuText[9] instead.
                    if (ActionGate.instance.pendingCount <= 0) {
                        GameActions.sendChatMessage(this.target.actorId, this.target.name);
                        dismissMenu();
                    } else {
                        dialog = DialogFactory.createHostedDialog(0, 0, menuText[9], parent, this);
                    }
                } else if (data == findSlot(ACTION_TALK)) {
                    socialMenu.showSimpleMenu(this.target.actorId, this.target.name);
                } else if (data == findSlot(ACTION_TRADE)) {
                    socialMenu.showConfirmMenu(this.target.actorId, this.target.name);
                } else if (data == findSlot(ACTION_OWNER)) {
                    // A non-hostile target just closes the popup.
                    if (this.target.isHostile()) {
                        AggressiveCreature creature = (AggressiveCreature) this.target;
                        BattleSlot pet;
                        // With several buff slots the first non-null one is taken; with one slot
                        // it is used as is, and with none pet stays null so pet mode is not
                        // entered.
                        if (creature.buffs.length > 1) {
                            pet = null;
                            for (int i = 0; i < creature.buffs.length; i++) {
                                if (creature.buffs[i] != null) {
                                    pet = creature.buffs[i];
                                    break;
                                }
                            }
                        } else {
                            pet = creature.buffs.length == 1 ? creature.buffs[0] : null;
                        }
                        if (pet != null) {
                            PetManager.instance.inEvent = false;
                            pet.profile.startRound();
                            PetManager.instance.enterPetMode(pet.profile.id, 2);
                        }
                        GraphicsUtil.storePair("", "");
                    } else {
                        close();
                    }
                }
            } else if (event == 5) {
                AudioEngine.instance.refresh();
                notifyListeners(7, 0);
            }
        } else if (source == actionMenu) {
            if (event == 1) {
                // Only a confirm on the first choice acts. Data 0 stores the target and registers
                // it with the task manager; data 1 enqueues a default entry and opens a notice
                // dialog whose result goes to the parent. Both set callbackId 2, which the later
                // close event (5) turns into dismissing the whole popup. Other choices and event 4
                // set -1, so closing does nothing more.
                if (actionMenu.getSelectedIndex() == 0) {
                    if (data == 0) {
                        PendingStore.instance.enqueueNamed(this.target.name, this.target.actorId);
                        TaskManager.instance.register(this.target.actorId);
                        SaveStore.instance.playSound("se_notice");
                        actionMenu.callbackId = 2;
                    } else if (data == 1) {
                        PendingStore.instance.enqueueDefault();
                        dialog = new Dialog2(0, menuText[10][0]);
                        dialog.addListener((ComponentListener) this);
                        dialog.setListener(parent);
                        actionMenu.callbackId = 2;
                    }
                } else {
                    actionMenu.callbackId = -1;
                }
            } else if (event == 4) {
                actionMenu.callbackId = -1;
            } else if (event == 5 && actionMenu.callbackId == 2) {
                dismissMenu();
            }
        } else if (source == extraDialog) {
        }
        // Checked for every source, after the handling above.
        if (event == 5) {
            if (source == socialMenu && socialMenu.closeRequested) {
                dismissMenu();
            } else if (source == dialog) {
                // A dialog closing with callbackId 3 leaves pet view and dismisses the popup; any
                // closing dialog is disposed and cleared so the next one starts from null.
                if (dialog.callbackId == 3) {
                    PetManager.instance.exitPetView();
                    dismissMenu();
                }
                dialog.dispose();
                dialog = null;
            }
        }
    }

    @Override
    public void dispose() {
        // The null checks let a repeated call skip dialogs already disposed; unloading group 6
        // pairs with the loadGroup in the constructor.
        super.dispose();
        if (actionMenu != null) {
            actionMenu.dispose();
            actionMenu = null;
        }
        if (infoDialog != null) {
            infoDialog.dispose();
            infoDialog = null;
        }
        iconSheet = null;
        barSheet = null;
        UiImages.unloadGroup(6);
        GameThread.runGarbageCollection();
    }

    @Override
    protected void paintContent(Graphics g) {
        // Starts at the left margin and is kept there when the eased x falls below 16.
        int clampedX = 16;
        // Closes on a missing or submerged target, or one more than 20 units from the secondary
        // view, but the rest of this paint still runs.
        if (this.target == null || this.target.inWater || VecMath.distance(GameThread.instance.getSecondaryView().position, this.target.position) > 20.0F) {
            close();
        }
        if (this.target != null) {
            int x = this.posX;
            int y = this.posY;
            int targetX = this.target.screenX - width / 2;
            int targetY = this.target.screenY - height;
            // In attack range the popup moves halfway toward its anchored position each frame, on
            // each axis only when that position keeps it on screen: x 100 heading for 200 gives
            // 150, then 175.
            if (this.target.inAttackRange) {
                if (targetX >= 0 && width + targetX < Display2.getWidth()) {
                    x += (targetX - x) / 2;
                }
                if (targetY >= 0 && height + targetY < Display2.getHeight()) {
                    y = (targetY - y) / 2 + y;
                }
            } else {
                // For an off-screen target, a popup in the left or upper half with a positive
                // coordinate has it halved each frame, sliding toward that edge.
                if (this.target.screenX < 0 || Display2.getWidth() < this.target.screenX) {
                    int half = Display2.getWidth() / 2;
                    if (x < half) {
                        if (x > 0) {
                            x /= 2;
                        }
                    } else if (x < half) {
                        x += (Display2.getWidth() - x) / 2;
                    }
                }
                if (this.target.screenY < 0 || Display2.getHeight() < this.target.screenY) {
                    int half = Display2.getHeight() / 2;
                    if (y < half) {
                        if (y > 0) {
                            y /= 2;
                        }
                    } else if (y < half) {
                        y += (Display2.getHeight() - y) / 2;
                    }
                }
            }
            // Final clamp: x between 16 and screen width minus popup width minus 16, y between 48
            // and screen height minus popup height minus 60. On a 480-wide screen a 100-wide popup
            // stays within 16..364.
            if (x >= 16) {
                clampedX = x > Display2.getWidth() - width - 16 ? Display2.getWidth() - width - 16 : x;
            }
            if (y < 48) {
                y = 48;
            } else if (y > Display2.getHeight() - height - 60) {
                y = Display2.getHeight() - height - 60;
            }
            this.posX = clampedX;
            this.posY = y;
        }
        super.paintContent(g);
    }

    /**
     * Ends the action popup: listeners get event 7 (the HUD then clears its open-menu flag) before
     * the popup closes.
     */
    private void dismissMenu() {
        notifyListeners(7, 0);
        close();
    }
}
