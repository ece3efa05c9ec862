/*
 * A full-screen pet menu that lists the player's pet slots and lets the player pick, buy, name and
 * rename pets. It also runs a timed fade of the title backdrop. Slot picks from the list either
 * open the slot action panel, start naming, or open a picker of bag items that can fill an empty
 * slot. Buys and full reloads return pending Results, which layoutChildren polls each frame while
 * an input-locked wait dialog stays open. Naming goes through tryRename, polled from processInput,
 * and a confirmation dialog whose tag sends the answer to the buy or rename branch of
 * onChildEvent. selectedIndex is the slot shared by all these steps.
 */
package unnamed;

public class PetMenu extends Widget2 implements ComponentListener {

    /**
     * Name entry: the naming dialog's type 15 event starts it with limits 2 and 10, and tryRename
     * reads its finished text.
     */
    private TextRequest textInput;

    private Bitmap2[] petIcons;

    private PetSlotActions slotActions;

    private PetListMenu petList;

    private BaseScreen petSelect;


    private Dialog2 dialog = null;

    /**
     * Request that layoutChildren polls, set by show for the full list and by a confirmed buy; it
     * is null when nothing is waiting.
     */
    private Result pendingLoad;

    /**
     * Rename record sent to the command buffer; it is set back to null at once when the pet's
     * profile is found locally.
     */
    private Result pendingSave;

    /**
     * Rows of menu strings read from pe_menu.txt in init, indexed as row then column; relayout
     * sets the field to null.
     */
    protected String[][] texts;

    private String newName = "";
    public int mode;
    /**
     * Tag given to the confirmation dialog that tryRename builds: 5 after an item is picked to
     * buy, 6 after an unnamed pet is chosen, matching the callbackId values that onChildEvent
     * tests.
     */
    private int dialogAction = 0;

    /**
     * Direction of the backdrop fade: true fades in, false fades out; paintContent reads it with
     * fadeTimer.
     */
    private boolean fadingIn = false;

    /**
     * Set when the slot action panel asks for a fade; the end of that fade calls exitPetView only
     * when fading in.
     */
    private boolean pendingFade = false;

    private int fadeTimer = 0;

    /**
     * Stays -1 until the player picks a slot.
     */
    private int selectedIndex = -1;

    private EquipShopBackdrop titleMenu;

    // Handles a finished name input; returns false when no input was active.
    private boolean tryRename() {
        // Stays true while input is active, even before typing ends, so processInput skips the
        // menu's own input for every frame of name entry.
        boolean captured = true;
        if (textInput.active) {
            if (textInput.done) {
                String newName0 = textInput.takeText();
                if (newName0 != null) {
                    // The name passes through normalize, censor and sanitize; it is accepted only
                    // when sanitize changed nothing and isValid passes, otherwise the texts[5]
                    // error dialog shows.
                    String tmpname = NameUtil.instance.normalize(newName0);
                    String filtered2 = NameUtil.instance.censor(tmpname);
                    String newName1 = NameUtil.sanitize(filtered2);
                    if (newName1.equals(filtered2) && NameUtil.isValid(filtered2)) {
                        // The name is cut to 10, the same limit passed to startDefault; if nothing
                        // is left, no dialog opens and newName stays as it was.
                        String newName2 = GraphicsUtil.truncateText(newName1, 10);
                        if (newName2 != null && newName2.length() > 0) {
                            // The texts[3] lines have their XX tag replaced by the name, so the
                            // confirmation quotes it.
                            String[] msg = CoreUtil.replaceAll(new String[]{CoreUtil.tagXX, texts[3][0], texts[3][1]}, new String[]{
                                    "XX", newName2
                            });
                            newName = newName2;
                            dialog = DialogFactory.createHostedDialog(2, dialogAction, msg, this, this);
                            dialog.closeOnAccept = true;
                        }
                    } else {
                        DialogFactory.createHostedDialog(0, 3, texts[5], this, null);
                    }
                }
            }
        } else {
            captured = false;
        }
        return captured;
    }

    private void onTick() {
    }


    @Override
    public void onChildEvent(Element2 receiver, int type, int param) {

        if (receiver == this) {
            if (type == 5) {
                PetManager.instance.clearCurrentPet();
                System.out.println("pet: PetSlotMenu componentAction type " + type + " param " + param);
            }
        } else if (receiver == petList) {
            if (type == 1 || type == 4098) {
                // The list is resized past slotCount to whole rows, so the padding cells can be
                // picked; picking one shows texts[0].
                if (param >= PetManager.slotCount) {
                    DialogFactory.createHostedDialog(0, 2, texts[0], this, null);
                } else if (petList.petIds[param] != 0L) {
                    // Flag bits 2 and 3 each block the pick and show a message instead; neither
                    // path changes selectedIndex.
                    if (CoreUtil.testBit(petList.petFlags[param], 2)) {
                        dialog = DialogFactory.createHostedDialog(0, 2, petList.petDescriptions[param] + "\u304c\u9023\u308c\u3066\u3044\u307e\u3059", this, null);
                        dialog.closeOnAccept = true;
                    } else if (CoreUtil.testBit(petList.petFlags[param], 3)) {
                        dialog = DialogFactory.createHostedDialog(0, 2, "\u9060\u5f81\u4e2d\u3067\u3059", this, null);
                        dialog.closeOnAccept = true;
                    } else {
                        // The switch is requested before naming, so an unnamed pet is already
                        // current when its naming dialog opens.
                        PetManager.instance.requestPetSwitch(petList.petIds[param]);

                        if (petList.petNames[param].length() == 0) {
                            // Unnamed pet: ask for a name first
                            dialog = DialogFactory.createHostedDialog(0, 4, texts[4], this, this);
                            dialogAction = 6;
                        } else {
                            slotActions.open((((petList.petIds[param]))), (((petList.petFlags[param]))));
                            petList.hide();
                        }
                        // selectedIndex is the slot that later handlers write to: the slot-action
                        // close, the buy and rename confirms, and the load completion in
                        // layoutChildren. It must be set before any of those run.
                        selectedIndex = param;
                    }
                } else {
                    // Empty slot: offer the items that can fill it
                    petSelect.clearItems();
                    // Only stacks in the current bag that CardFilter accepts are offered, with
                    // their counts hidden.
                    ItemBag tasiBag = PlayerInventory.current.bag;

                    for (int i = 0; i < tasiBag.itemCount(); ++i) {
                        Unit itemStack = tasiBag.itemAt(i);
                        if (CardFilter.accepts((itemStack.item.typeCode))) {
                            ItemCell cell = new ItemCell(itemStack, 144, 12);
                            cell.showCount = false;
                            petSelect.addItem(cell);
                        }
                    }

                    // If no stack qualifies, texts[2] shows and selectedIndex keeps its old value.
                    if (petSelect.getItemCount() > 0) {
                        selectedIndex = param;
                        petList.hide();
                        petSelect.show();
                    } else {
                        dialog = DialogFactory.createHostedDialog(0, 3, texts[2], this, null);
                        dialog.closeOnAccept = true;
                    }
                }
            }
            else if (type == 5) {
                close();
                PetManager.instance.clearCurrentPet();
                System.out.println("pet: PetSlotMenu componentAction type " + type + " param " + param);
            }
            else if (type == 4) {
                // Starts a fade-out from full: at fadeTimer 150 the backdrop draws at
                // alpha*150/300, half strength.
                fadingIn = false;
                fadeTimer = 0;
            }
        } else if (receiver == petSelect) {
            if (type == 4) {
                petList.show();
            } else if (type == 1) {
                // Picking an item asks for a name first; tag 5 sends the later confirmation to the
                // buy branch.
                dialog = DialogFactory.createHostedDialog(0, 4, texts[4], this, this);
                dialogAction = 5;
            }
        } else if (receiver == slotActions) {
            if (type == 4) {
                // When the panel closes, the chosen slot is refreshed from the live actor's
                // profile, or else from the stored data. If neither exists, the pet is gone, so
                // the slot is emptied and the current pet is detached.
                if (PetManager.instance.isPetReady()) {
                    BattleSlot petActor = PetManager.instance.findPetActor((((petList.petIds[selectedIndex]))));
                    Pet pet;
                    if (petActor != null) {
                        pet = (Pet) petActor.profile;
                    } else {
                        pet = null;
                    }
                    if (pet == null) {
                        pet = (Pet) PetManager.instance.findPetData((((petList.petIds[selectedIndex]))));
                    }
                    if (pet == null) {
                        petList.petIds[selectedIndex] = (0L);
                        petList.petIconIndex[selectedIndex] = 0;
                        petList.petNames[selectedIndex] = ("");
                        petList.petLevels[selectedIndex] = 0;
                        petList.petFlags[selectedIndex] = 0;
                        NpcSet.instance.detach(PetManager.instance.currentPet);
                        PetManager.instance.currentPet = null;
                    } else {
                        petList.petNames[selectedIndex] = (pet.name);
                        petList.petLevels[selectedIndex] = (((short) pet.rank));
                        // Every slot whose pet has stored data gets its flags replaced by that
                        // profile's tier; the other slots keep their flags.
                        for (int i1 = 0; i1 < petList.petIds.length; i1++) {
                            PlayerProfile pp = PetManager.instance.findPetData((((petList.petIds[i1]))));
                            if (pp != null) {
                                petList.petFlags[i1] = pp.getTier();
                            }
                        }
                        petList.petFlags[selectedIndex] = pet.getTier();
                    }
                    // loadState(null) is followed by refresh each time a slot changes, so the list
                    // redraws from its arrays.
                    petList.loadState(null);
                    petList.refresh();
                }
                // The list returns even when the pet is not ready and no slot was refreshed.
                petList.show();
            } else if (type == 4099) {
                // Types 4099 and 4100 restart the timer in the two directions; pendingFade makes
                // layoutChildren act once when the timer reaches its limit.
                fadingIn = true;
                fadeTimer = 0;
                pendingFade = true;
            } else if (type == 4100) {
                fadingIn = false;
                fadeTimer = 0;
                pendingFade = true;
            }
        } else if (receiver == dialog) {
            if (dialog.callbackId == 5) {
                // buy
                if (type == 1) {
                    // Only the dialog's first choice, index 0, confirms.
                    if (dialog.getSelectedIndex() == 0) {
                        Unit item = ((ItemCell) petSelect.getSelectedItem()).getItem();
                        petSelect.close();
                        petList.show();
                        // buyPet receives the slot, the chosen stack and the confirmed name;
                        // openDialog(7) then waits until layoutChildren fills the slot.
                        pendingLoad = (PetManager.instance.buyPet(selectedIndex, item, newName));
                        openDialog(7);
                    }
                }
            } else if (dialog.callbackId == 4) {
                // name
                if (type == 15) {
                    textInput.startDefault(2, 10);
                }
            } else if (dialog.callbackId == 6) {
                if (type == 1) {
                    if (dialog.getSelectedIndex() == 0) {
                        // The list shows the new name before the send completes. emptyArgs carries
                        // this menu, the pet id as a Long, and the name.
                        petList.petNames[selectedIndex] = newName;
                        petList.loadState(null);
                        petList.refresh();
                        pendingSave = CommandBuffer.currentInstance.sendStringRecord(petList.petIds[selectedIndex], newName, 0L, (byte) 0);
                        pendingSave.emptyArgs = new Object[]{this, new Long((((petList.petIds[selectedIndex])))), newName};
                        PlayerProfile pp = PetManager.instance.findPetData((((petList.petIds[selectedIndex]))));
                        // A pet with a local profile is renamed in place and its pending send is
                        // dropped.
                        if (pp != null) {
                            pp.name = newName;
                            pendingSave = null;
                        }
                        slotActions.open((((petList.petIds[selectedIndex]))), (((petList.petFlags[selectedIndex]))));
                        petList.hide();
                    }
                }
            }
        }
    }

    @Override
    protected void layoutChildren() {

        // Polling happens only while a wait dialog exists, so a result with no dialog is never
        // read.
        if (pendingLoad != null && dialog != null) {
            if (dialog.callbackId == 7) {
                if (pendingLoad.isDone()) {
                    dialog.close();
                    dialog = null;
                    // For a buy, emptyArgs[1] holds the new pet's id, and the slot is filled from
                    // that profile.
                    PlayerProfile pp = PetManager.instance.findPetData(((Long) pendingLoad.emptyArgs[1]));

                    petList.petIds[selectedIndex] = ((((pp.id))));
                    petList.petIconIndex[selectedIndex] = ((((pp.type))));
                    petList.petNames[selectedIndex] = ((pp.name));
                    // The shown level comes from rankIndex, not the raw rank used in the slot
                    // action branch.
                    petList.petLevels[selectedIndex] = (((short) PlayerProfile.rankIndex(pp.rank, pp.canRetry())));
                    petList.petFlags[selectedIndex] = ((((pp.getTier()))));
                    petList.loadState(null);
                    petList.refresh();

                    pendingLoad = null;
                }
            } else if (dialog.callbackId == 1) {
                // Mode 1 is the full load from show: the whole list loads from the result.
                if (pendingLoad.isDone()) {
                    petList.loadState(pendingLoad);
                    petList.refresh();

                    dialog.close();
                    dialog = null;
                    pendingLoad = null;
                } else if (InputState.instance.isSneakOrFlag23()) {
                    dialog.close();
                    dialog = null;
                    pendingLoad = null;

                    petList.close();

                    fadingIn = false;
                    fadeTimer = 0;
                }
            }
        }


        // fadeTimer counts up by frame duration and is clamped at 300, the same length passed to
        // setDuration.
        fadeTimer += GameThread.currentFrameDuration;

        // The clamp ends the fade, and pendingFade is cleared whatever the direction.
        if (fadeTimer > 300) {
            fadeTimer = 300;

            if (pendingFade && fadingIn) {
                PetManager.instance.exitPetView();
            }
            pendingFade = false;
        }

        // onTick runs before the base layout, and it is empty.
        onTick();
        super.layoutChildren();
    }

    @Override
    public void relayout() {
        super.relayout();


        // relayout drops the list and the texts, unloads image group 11 and collects garbage.
        // petSelect is then laid out again and the icon alpha is reset.
        petList = null;
        UiImages.unloadGroup(11);
        GameThread.runGarbageCollection();

        texts = null;

        petSelect.relayout();

        UiImages.firstIcon.setAlpha(255);
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);

        if (visible) {
            // The count label is anchored 124 pixels left of the list's right edge and 8 pixels
            // above its bottom edge.
            int x = petList.widgetX + petList.width - 124, y = petList.widgetY + petList.height - 8;

            String[] items = new String[]{"\u6240\u6301\u6570:", Integer.toString(PetManager.instance.spawnCount), "/", Integer.toString(PetManager.slotCount)};

            int dw = Theme.defaultFont.stringWidth("000");
            // The owned count is right-aligned to a fixed edge one "000" width past 62. With "000"
            // 18 wide and "7" 6 wide, it starts at 74 and ends at 80.
            int[] itemX = new int[]{14, dw + 62 - Theme.defaultFont.stringWidth(items[1]), 82, dw + 86 - Theme.defaultFont.stringWidth(items[2])};

            for (int a = 0; a < items.length; ++a) {
                GraphicsUtil.drawShadowText(items[a], x + itemX[a], y + Theme.defaultFont.getAscent() + 1, Theme.colorWhite, Theme.colorDark, g);
            }
        }
    }

    @Override
    protected void paintContent(Graphics g) {

        if (visible) {
            int threshold = 300;
            // scaleByPhase sets the icon alpha for this frame, and the fade multiplies that value.
            int alpha = scaleByPhase(255);
            UiImages.firstIcon.setAlpha(alpha);

            // The backdrop is drawn throughout a fade-in and until a fade-out reaches 300, after
            // which it is skipped.
            if (fadingIn || fadeTimer < threshold) {
                setAlpha(fadingIn ? alpha * fadeTimer / threshold : alpha * (threshold - fadeTimer) / threshold);

                titleMenu.paintItem(this, g);
            }

            g.setOrigin(0, 0);

            // The icon alpha is put back to 255 after painting.
            UiImages.firstIcon.setAlpha(255);
        }
    }


    @Override
    public void processInput() {
        // The base class handles input only when no name entry is active.
        if (!tryRename()) {
            super.processInput();
        }
    }

    @Override
    public void show() {
        // Each show restarts the fade-in and reloads all pets. The wait dialog in mode 1 blocks
        // until layoutChildren sees the result.
        super.show();

        fadingIn = true;
        fadeTimer = 0;

        petList.show();

        // Each show requests every pet again and opens the mode 1 wait dialog.
        pendingLoad = PetManager.instance.requestAllPets();
        openDialog(1);
    }


    public PetMenu() {
        // The no-argument constructor uses mode 7.
        init(7);
    }

    public PetMenu(int mode) {
        init(mode);
    }


    protected void init(int mode) {

        // The menu fills the display as an overlay.
        overlay = true;
        int w = Display2.getWidth(), h = Display2.getHeight();
        width = w;
        height = h;

        this.mode = mode;
        texts = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
        // Image group 21 is loaded here; its element 2 serves as the list's border texture and the
        // shared ItemSlot sprite sheet.
        UiImages.loadGroup(21);
        petIcons = UiImages.getGroup(21);
        GameThread.runGarbageCollection();


        textInput = new TextRequest();
        TextLabel menuButton = new TextLabel(texts[37][0]);
        menuButton.width = 0x60;

        titleMenu = new EquipShopBackdrop(menuButton, 12);
        titleMenu.applyInsets(this);

        int[] menuMargins = titleMenu.getInsets();


        // In landscape the content starts below the title button, and its right edge sits 56
        // pixels in from the screen edge.
        if (GameThread.instance.getGameLoadContext().isLandscape()) {
            insetTop = menuMargins[0] + menuButton.getHeight()+2;
            insetRight = width - 56;
        } else {
            insetTop = menuMargins[0];
            insetLeft = 0;
            insetRight = w;
        }

        petList = new PetListMenu(Theme.padding, petIcons[2]);
        petList.setPadding(4, 2, 3, 0);
        petList.setDuration(300);

        // The list keeps a 4 pixel margin on each side; in touch portrait the footer height is
        // also subtracted.
        if (DeviceInfo.isTouchScreen()) {
            if (GameThread.instance.getGameLoadContext().isLandscape()) {
                petList.width = ((w - (64)));
                petList.height = ((h - (menuMargins[0] + 8 + 8)));
                petList.setPosition(4, (menuMargins[0] + 4));
            } else {
                petList.width = ((w - (8)));
                petList.height = ((h - (menuMargins[0] + GameThread.instance.getGameLoadContext().getFooterHeight() + 8 + 8)));
                petList.setPosition(4, (menuMargins[0] + 4));
            }
        } else {
            petList.width = ((w - (8)));
            petList.height = ((h - (menuMargins[0] + 8 + 4)));
            petList.setPosition(4, (menuMargins[0] + 4));
        }

        // The list stays out while the wait dialogs it hosts hold the focus.
        petList.sticky = true;
        petList.widgetX = ((2));
        petList.widgetY = ((h - (2)));
        petList.addListener(this);
        petList.overlay = true;

        add(petList);

        ItemSlot.spriteSheet = petIcons[2];
        petList.borderTexture = petIcons[2];

        // Round up to whole rows, capped at the box limit
        int m = (PetManager.slotCount + petList.getVisibleCells()) / petList.getVisibleCells() * petList.getVisibleCells();
        // With slotCount 10 and 4 visible cells, (10+4)/4*4 gives 12; with slotCount 8 it also
        // gives 12, so a full extra row is added when slotCount is an exact multiple.
        int n = m > PetManager.maxBoxSlots ? PetManager.maxBoxSlots : m;

        petList.resize(n);

        slotActions = new PetSlotActions();
        slotActions.mode = mode;
        // The slot action panel shares the title backdrop and this menu's mode.
        slotActions.init(titleMenu, false);
        slotActions.addListener(this);

        add(slotActions);

        petSelect = new BaseScreen();
        petSelect.initWith(7, 12 * 12, new CornerFrame(16, 0), new TextLabel(texts[37][1]), 0);
        petSelect.addListener(this);

        petSelect.titleMargin = 2;
        petSelect.setPadding(4, 8, 4, 8);
        petSelect.widgetY = ((h - (2)));


        if (GameThread.instance.getGameLoadContext().isLandscape()) {
            petSelect.setPosition(insetRight - (petSelect.width+2), insetTop + 10);
        } else {
            petSelect.setPosition(insetRight - (petSelect.width + 2), insetTop + 10);
        }
        petSelect.overlay = true;


        add(petSelect);

        // Any current pet is detached when the menu is built.
        NpcSet.instance.detach(PetManager.instance.currentPet);
        PetManager.instance.currentPet = null;
    }

    /**
     * The dialog's mode tags which request it waits on (1 for the full load, 7 for a buy).
     * layoutChildren closes it only for those modes. Its listener is petList, not this menu.
     */
    public void openDialog(int type) {
        dialog = DialogFactory.createHostedDialog(0, 0, UiStringTable.getStrings(32)[0][0], petList, null);
        dialog.callbackId = type;
        dialog.indented = true;
        // The dialog blocks input, so it leaves only through layoutChildren's result or abort
        // checks.
        dialog.inputLocked = true;
        dialog.show();
    }
}
