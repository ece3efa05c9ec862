/*
 * A character-creation menu built on UnitCreateMenu. When PlatformConfig.isSupported2() is false,
 * most overrides defer to the superclass, and init only sets a hint and optional touch bars. When
 * it is true, init builds three touch stages: a roster list with action buttons (itemSlots), a
 * server list (modelSlots) and an appearance editor with camera and spin controls (skinSlots).
 * Base-class hooks then route input, drawing and state changes through those stages. The stages
 * share units[cursorIndex], slotPositions and camera. Widget keys set at creation (0–15, 20–21,
 * 30+, 40+, 50+, 60+) are the values the dispatch switches decode, so both sides must change
 * together.
 */
package unnamed;

public class CharaMakeMenu
        extends UnitCreateMenu {
    /**
     * All pixel sizes below pass through GraphicsUtil.shrink, except tileOffset, which is used
     * unscaled.
     */
    private static final Vector2 panelSize = new Vector2(
            GraphicsUtil.shrink(240F), GraphicsUtil.shrink(300F)
    );
    private static final Vector2 buttonSize = new Vector2(
            GraphicsUtil.shrink(110F), GraphicsUtil.shrink(40F)
    );
    private static final Vector2 wideButtonSize = new Vector2(
            GraphicsUtil.shrink(180F), GraphicsUtil.shrink(40F)
    );
    private static final Vector2 bottomButtonSize = new Vector2(
            GraphicsUtil.shrink(120F), GraphicsUtil.shrink(50F)
    );
    private static final Vector2 margin = new Vector2(
            GraphicsUtil.shrink(2F), GraphicsUtil.shrink(2F)
    );
    private static final Vector2 spacing = new Vector2(
            GraphicsUtil.shrink(6F), GraphicsUtil.shrink(6F)
    );
    private static final Vector2 tileSize = new Vector2(
            GraphicsUtil.shrink(25F), GraphicsUtil.shrink(50F)
    );
    private static final Vector2 tileOffset = new Vector2(10F, 10F);
    /**
     * Roster stage: back (key 0), delete (8), commit (9) and the stats list (10); only built on
     * the isSupported2 path.
     */
    private ItemSlots itemSlots;
    /**
     * Server-select stage, hosted in unitList (see getButtonStage).
     */
    private ModelSlots modelSlots;
    /**
     * Edit stage, hosted in commandList: tab buttons, camera and spin buttons, four highlight
     * borders and four groups of appearance cells.
     */
    private SkinSlots skinSlots;
    /**
     * Set by show when the roster has fewer than two slots and the current one is empty;
     * finishPlacement then switches the game UI types and resumes the game thread.
     */
    private boolean refreshPending = false;
    /**
     * The four defaults are replaced by charaMakeDef from game.ini and applied by recruitUnit to
     * poseList, faceList, hairList and weaponList in that order.
     */
    private int defaultHeadIndex = 0;
    private int defaultBodyIndex = 1;
    private int defaultHairIndex = 0;
    private int defaultSkinIndex = 0;
    /**
     * Amount one press of a camera button moves sliderValue; rescaled in createEditStage.
     */
    private float scrollStep = 0.2F;
    /**
     * Camera zoom factor, kept within 0..1 by handleSliderDrag; moveCameraToUnit resets it to this
     * starting value.
     */
    private float sliderValue = 0.22222221F;
    /**
     * Heading change per spin-button event; rescaled in createEditStage.
     */
    private float scrollSpeed = 8F;
    /**
     * Pointer x from the previous drag frame, used to turn the unit by the horizontal movement.
     */
    private int lastTouchX = 0;

    public CharaMakeMenu(TitleScene scene) {
        super(scene);

        init();
    }

    /**
     * Places the edit camera around the current slot from a 0..1 factor, then syncs the two zoom
     * buttons with the limits. Distance is interpolated between 1.2 and 3, and height between 1.5
     * and 0.9, using 1 - factor, so both ends of the slider give the two extremes.
     */
    private void applyCameraAngle(float factor) {
        var invFactor = 1F - factor;
        camera.yaw = TitleScene.lobbyHeadYaw;
        camera.pitch = -10F;
        camera.distance = VecMath.lerpFloat(1.2F, invFactor, 3F);
        var falseHeight = VecMath.lerpFloat(1.5F, invFactor, 0.9F);
        var falseYaw = 0F;
        // Only when GameApp2 is not supported is the orbit angle skewed by 240 / screen width. At
        // width 480 that is 0.5, so angle = yaw + 180 + 3.5; otherwise the angle is yaw + 180.
        if (!GameApp2.instance.isSupported()) {
            falseYaw = 240F / (float) Display2.getWidth();
        }
        var angle = camera.yaw + 180F - -7F * falseYaw;

        // The camera is first rotated about the slot position at distance -distance. It is then
        // pushed out along (sin yaw, cos yaw) and lifted by the interpolated height.
        VecMath.rotateAround(
                camera.position,
                slotPositions[cursorIndex],
                0F,
                angle,
                -camera.distance
        );
        camera.position.offsetBy(
                camera.distance * MathUtil.sin(camera.yaw),
                falseHeight,
                camera.distance * MathUtil.cos(camera.yaw)
        );

        var isMinReached = factor <= 0F;
        var isMaxReached = factor >= 1F;
        var lowerButton = (PlusMinusButton) skinSlots.cameraButtons[0];
        var upperButton = (PlusMinusButton) skinSlots.cameraButtons[1];
        var lowerActive = lowerButton.isOn();
        var upperActive = upperButton.isOn();

        // XOR is true only when the at-limit flag disagrees with isOn(). The button goes to state
        // 2 when the limit is reached while isOn() is false, and back to state 0 once it has moved
        // off the limit while isOn() is true. The upper button follows the same rule.
        if (isMinReached ^ lowerActive) {
            lowerButton.setState(
                    lowerActive ? 0 : 2
            );
        }
        if (isMaxReached ^ upperActive) {
            upperButton.setState(
                    !upperActive ? 2 : 0
            );
        }
    }

    /**
     * Adds the amount to the current unit's heading and wraps it with positiveDegrees. It does no
     * null check itself; handleSliderDrag returns early when the slot is empty.
     */
    private void rotateCharacter(float radians) {
        units[cursorIndex].heading = VecMath.positiveDegrees(
                units[cursorIndex].heading + radians
        );
    }

    /**
     * Builds a ButtonWidget of the standard buttonSize. Callers pair align 0, 1 or 2 with
     * positions measured from the left or top edge, the centre, or the right or bottom edge.
     */
    private ButtonWidget createButton(
            float posX, float posY, String label, int alignX, int alignY) {
        var header = new ButtonWidget();
        header.create();
        header.setText2(label);
        header.setPosition(posX, posY, 0F);
        header.setSize(buttonSize);
        header.setAlignX(alignX);
        header.setAlignY(alignY);
        return header;
    }

    /**
     * Positions a group of cells in a grid of cells gap wide with 6-pixel gutters. Under the load
     * context, the grid hugs the right edge and is filled column by column; otherwise it is
     * centred above the bottom button and filled row by row.
     */
    private void layoutButtons(Widget[] buttons, int maxColumns, float gap) {
        int index = 0;
        int halfWidth = Display2.getWidth() / 2;
        int halfHeight = Display2.getHeight() / 2;
        int total = buttons.length;
        if (GameThread.instance.getGameLoadContext().isEnabled()) {
            // cols cells stack vertically per column, and rows is the column count rounded up.
            // Example: 6 cells, maxColumns 4, gap 40: cols 4, rows 2, step 46, baseX = width - 92,
            // and cell 5 lands at (baseX + 46, baseY + 46).
            var cols = total < maxColumns ? total : maxColumns;
            var rows = (total + cols - 1) / cols;
            var stepX = gap + 6F;
            var baseX = Display2.getWidth() -
                    (rows * 6 + rows * gap);
            // Centres the cols cells of one column on the screen's vertical middle.
            var baseY = halfHeight - (cols * gap + (cols - 1) * 6) / 2F;
            for (; index < total; ++index) {
                var step = index / cols;
                var posX = baseX + step * stepX;
                var indexCols = index % cols;
                var posY = baseY + indexCols * stepX;
                buttons[index].setPosition(posX, posY, 0F);
            }

            return;
        }
        {
            var columns = total < maxColumns ? total : maxColumns;
            var stepY = gap + 6F;
            var rows = (total + columns - 1) / columns;
            // At least two rows of height are always reserved, so a one-row group sits at the same
            // height as a two-row one.
            var rows1 = Math.max(rows, 2);
            var xBase = halfWidth - (columns * gap + 6 * (columns - 1)) / 2F;
            // The grid's top is set so its rows end just above the bottom button's height.
            var yBase = Display2.getHeight() -
                    (rows1 * 6 + rows1 * gap) - bottomButtonSize.y;
            for (; index < total; ++index) {
                var indexCols = index % columns;
                var posX = xBase + indexCols * stepY;
                var step = index / columns;
                var posY = yBase + step * stepY;
                buttons[index].setPosition(posX, posY, 0F);
            }
        }
    }

    /**
     * Feeds one pointer to a roster-stage widget and reports whether it consumed it. Result 1 runs
     * the action for the widget's key, then falls through to default, so any nonzero result
     * returns true.
     */
    private boolean handleMenuTouch(PointerSlot touch, WidgetEntry slot) {
        var acted = false;
        var result = slot.widget.handleInput(touch);
        if (result != 0) {
            switch (result) {
                case 1:
                    switch (slot.key) {
                        case 0:
                            exitMenu();
                            break;
                        // Key 8 is the delete button; it does nothing on an empty slot.
                        case 8:
                            if (units[cursorIndex] != null) {
                                openDeleteMenu();
                            }
                            break;
                        // Key 9: an empty slot opens recruiting; a unit with cost above 0 opens
                        // rename, any other unit shows the info panel.
                        case 9:
                            if (units[cursorIndex] != null) {
                                SaveStore.instance.play("se_submit2");
                                if (units[cursorIndex].cost > 0) {
                                    openRenameMenu();
                                } else {
                                    showInfoPanel();
                                }
                            } else {
                                openRecruitMenu();
                            }
                            break;
                        // Key 10 is the stats list. The old unit is hidden before selectSlot moves
                        // cursorIndex, and then the newly selected unit is shown, or recruiting
                        // opens if its slot is empty.
                        case 10:
                            var index = itemSlots.stats.getSelection();
                            if (units[cursorIndex] != null) {
                                units[cursorIndex].visible = false;
                            }
                            selectSlot(index);
                            if (units[cursorIndex] != null) {
                                SaveStore.instance.play("se_submit2");
                                units[cursorIndex].visible = true;
                            } else {
                                openRecruitMenu();
                            }
                            break;
                        default:
                            break;
                    }

                default:
                    acted = true;
                    break;
            }
        }
        return acted;
    }

    /**
     * unitList is a ButtonListPanel only because createUnitList returns one on the isSupported2
     * path.
     */
    private ButtonListPanel getButtonStage() {
        return (ButtonListPanel) unitList;
    }

    /**
     * Checks only the first pointer slot against each visible roster widget in list order,
     * stopping at the first that consumes it. The exit flag is checked only when no widget took
     * the touch.
     */
    private void handleTouchInput() {
        var touches = PointerSlot.initSlots();
        for (int i = 0; i < 1; ++i) {
            var touch = touches[i];
            for (int j = 0; j < itemSlots.itemList.size(); ++j) {
                var widgetEntry = itemSlots.itemList.getEntry(j);
                if (widgetEntry.widget.isVisible() && handleMenuTouch(touch, widgetEntry)) {
                    return;
                }
            }
        }
        if (InputState.instance.isFlag23Pressed()) {
            exitMenu();
        }
    }

    /**
     * Enables the delete button (key 8) with a white label when the current slot holds a unit, and
     * otherwise sets state 2 with a grey label.
     */
    private void updateConfirmButton() {
        var actionButton = (ButtonWidget) itemSlots.itemList.findWidget(8);
        if (units[cursorIndex] != null) {
            actionButton.setState(0);
            actionButton.setLabelColor(255, 255, 255);
        } else {
            actionButton.setState(2);
            actionButton.setLabelColor(137, 137, 137);
        }
    }

    /**
     * Edit-stage input, run from layoutChildren. Each frame it checks, in order, the four camera
     * buttons, the tab buttons, the appearance cells of the open section, and finally a drag that
     * turns the unit. It only runs while commandList has focus and the slot holds a unit.
     */
    private void handleSliderDrag() {
        if (!commandList.hasFocus() || units[cursorIndex] == null) {
            return;
        }
        var touch = PointerSlot.initSlots()[0];
        if (!touch.down) {
            return;
        }
        if (touch.pressed) {
            lastTouchX = touch.downX;
        }
        for (var i = 0; i < skinSlots.cameraButtons.length; ++i) {
            if (skinSlots.cameraButtons[i] != null) {
                var outcome = skinSlots.cameraButtons[i].handleInput(touch);
                // Any nonzero outcome consumes the touch, but only outcome 2 acts. i + 12 restores
                // the widget key: keys 12 and 13 lower and raise the zoom factor, and keys 14 and
                // 15 turn the unit by +scrollSpeed and -scrollSpeed.
                if (outcome != 0) {
                    if (outcome == 2) {
                        int rotation;
                        float delta;
                        var b = i + 12;
                        switch (b) {
                            case 12:
                            case 13:
                                delta = sliderValue;
                                rotation = b == 13 ? 1 : -1;
                                // Example: sliderValue 0.9 with a step of 0.2 on key 13 clamps to
                                // 1, which also sets the upper button to its limit state in
                                // applyCameraAngle.
                                sliderValue = CoreUtil.clampFloat(
                                        delta + rotation * scrollStep,
                                        0F, 1F
                                );
                                applyCameraAngle(sliderValue);
                                return;
                            case 14:
                            case 15:
                                rotation = b == 14 ? 1 : -1;
                                rotateCharacter(scrollSpeed * rotation);
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
            }
        }

        Widget[][] groups = {
                skinSlots.slots,
                skinSlots.genderCells,
                skinSlots.hairColorCells,
                skinSlots.hairStyleCells,
                skinSlots.skinColorCells
        };
        // Group 0 (the tab buttons) is always tested. Group i from 1 to 4 is only tested while
        // highlights[i - 1] is visible, and showSection makes that border visible together with
        // its cell group.
        for (var i = 0; i < groups.length; ++i) {
            var gate = i - 1;
            if (gate >= 0) {
                if (!skinSlots.highlights[gate].isVisible()) {
                    continue;
                }
            }

            var group = groups[i];
            for (var j = 0; j < group.length; ++j) {
                if (group[j] != null && group[j].handleInput(touch) != 0) {
                    return;
                }
            }
        }

        // Horizontal drag is added to heading one pixel per degree. A 30-pixel drag turns the
        // unit by 30 degrees. lastTouchX is reset on press, so the first drag frame measures from
        // the press point.
        if (touch.dragged) {
            // A released pointer does not rotate, so the final release frame adds no turn.
            if (touch.released) {
                return;
            }
            var dx = touch.downX - lastTouchX;
            lastTouchX = touch.downX;
            units[cursorIndex].heading = VecMath.positiveDegrees(
                    dx + units[cursorIndex].heading
            );
        }
    }

    /**
     * Builds the roster stage. The keys passed to putItem are the ones handleMenuTouch switches
     * on.
     */
    private void createConfirmStage() {
        itemSlots = new ItemSlots(this);
        itemSlots.slots = new ButtonWidget[3];
        var backButton = createButton(
                margin.x, margin.y,
                menuText[8][0], 0, 0
        );
        itemSlots.putItem(backButton, 0);
        itemSlots.slots[0] = backButton;
        var actionButton = createButton(
                Display2.getWidth() - margin.x, margin.y,
                menuText[8][1], 2, 0
        );
        itemSlots.putItem(actionButton, 8);
        itemSlots.slots[1] = actionButton;
        var commitButton = createButton(
                0.5F * Display2.getWidth(), Display2.getHeight() - margin.y,
                menuText[15][0], 1, 2
        );
        commitButton.setType(0);
        itemSlots.putItem(commitButton, 9);
        itemSlots.slots[2] = commitButton;
        // Under the load context, the commit button sits just right of centre and is left-aligned;
        // the stats panel likewise moves next to the centre instead of the left edge.
        if (GameThread.instance.getGameLoadContext().isEnabled()) {
            commitButton.setPosition(
                    Display2.getWidth() * 0.5F + margin.x + 10F,
                    Display2.getHeight() - margin.y, 0F
            );
            commitButton.setAlignX(0);
        }
        var statsPanel = new ItemListPanel();
        statsPanel.create();
        statsPanel.setSize(panelSize);
        if (GameThread.instance.getGameLoadContext().isEnabled()) {
            statsPanel.setPosition(
                    Display2.getWidth() * 0.5F - panelSize.x,
                    Display2.getHeight() * 0.5F - panelSize.y * 0.5F + 20F,
                    0F
            );
        } else {
            statsPanel.setPosition(
                    margin.x, Display2.getHeight() * 0.5F - panelSize.y * 0.5F,
                    0F
            );
        }
        statsPanel.setTitle(menuText[17][0]);
        statsPanel.setSelectionIndex(6);
        itemSlots.putItem(statsPanel, 10);
        itemSlots.stats = statsPanel;
    }

    /**
     * Builds the server-select stage in unitList. Keys 0, 9 and 11 are the ones startLogin
     * decodes.
     */
    private void createSelectStage() {
        modelSlots = new ModelSlots(this);
        modelSlots.slots = new ButtonWidget[2];
        var backButton = createButton(
                margin.x, margin.y, menuText[8][2], 0, 0
        );
        getButtonStage().addEntry(backButton, 0);
        modelSlots.slots[0] = backButton;
        var commitButton = createButton(
                Display2.getWidth() * 0.5F, Display2.getHeight() - margin.y,
                menuText[14][0], 1, 2
        );
        commitButton.setType(0);
        getButtonStage().addEntry(commitButton, 9);
        modelSlots.slots[1] = commitButton;
        if (GameThread.instance.getGameLoadContext().isEnabled()) {
            commitButton.setPosition(
                    Display2.getWidth() * 0.5F + margin.x + 10F,
                    Display2.getHeight() - margin.y, 0F
            );
            commitButton.setAlignX(0);
        }

        var unitEntries = Config.instance;
        var stringTable = UiStringTable.getStrings(22);
        var selectList = new PetListPanel();
        selectList.create();
        selectList.setSize(panelSize);
        if (GameThread.instance.getGameLoadContext().isEnabled()) {
            selectList.setPosition(
                    Display2.getWidth() * 0.5F - panelSize.x,
                    Display2.getHeight() * 0.5F - panelSize.y * 0.5F + 20F,
                    0F
            );
        } else {
            selectList.setPosition(
                    margin.x, Display2.getHeight() * 0.5F - panelSize.y * 0.5F,
                    0F
            );
        }
        selectList.setTitle(stringTable[1][0]);
        selectList.setRowAlignment(6);
        // One row per entry in Config.instance up to serverCount, each carrying that entry's
        // enabled flag and flags value. refreshUnitList rewrites the same rows.
        for (var i = 0; i < unitEntries.serverCount; ++i) {
            var name = formatUnitEntry(unitEntries, i);
            selectList.addRow(name, unitEntries.serverEnabled[i], unitEntries.serverFlags[i]);
        }

        selectList.setRowOffset(0);
        getButtonStage().addEntry(selectList, 11);
        modelSlots.model = selectList;
        getButtonStage().selectIndex(0);
    }

    /**
     * Builds the edit stage. The option arrays read here size the cell groups, so the config load
     * has to come before the cells are created.
     */
    private void createEditStage() {
        // Both rates scale with the frame duration: at 100 they stay at 0.2 and 8, and at 50 they
        // become 0.1 and 4.
        scrollStep = 0.2F * (float) GameThread.currentFrameDuration
                / 100F;
        scrollSpeed = 8F * (float) GameThread.currentFrameDuration
                / 100F;

        try {
            var props = new PropertyMap(ResourceSource.instance, "game/game.ini");
            var boyStyles = props.getIntArray("boyHairStyle");
            var girlStyles = props.getIntArray("girlHairStyle");
            var hairColors = props.getIntArray("hairColor");
            var skinColors = props.getIntArray("skinColor");
            var defaults = props.getIntArray("charaMakeDef");

            // The five arrays are applied only if all were found; otherwise, or if loading throws,
            // the arrays and defaults already in place are kept and only a message is printed.
            if (boyStyles != null && girlStyles != null && hairColors != null &&
                    skinColors != null && defaults != null) {
                bodyOptions = boyStyles;
                bodyOptionsAlt = girlStyles;
                headOptions = hairColors;
                weaponOptions = skinColors;
                defaultHeadIndex = defaults[0];
                defaultBodyIndex = defaults[1];
                defaultHairIndex = defaults[2];
                defaultSkinIndex = defaults[3];
            }
        } catch (Exception ex) {
            System.err.println("load failed character settings.");
        }

        skinSlots = new SkinSlots(this);
        skinSlots.slots = new ButtonWidget[7];
        var backButton = createButton(
                margin.x, margin.y, menuText[8][2], 0, 0
        );
        getEditStageView().addItem(backButton, 0);
        skinSlots.slots[0] = backButton;
        // previousY becomes margin + back button y + button height, the first free line below the
        // back button.
        var previousY = margin.y;
        var rightX = margin.x;
        previousY += backButton.getTransform().y + buttonSize.y;
        var nextY = previousY;
        var nameButton = createButton(
                0.5F * Display2.getWidth(), margin.y,
                menuText[4][0], 1, 0
        );
        nameButton.setSize(wideButtonSize);
        getEditStageView().addItem(nameButton, 1);
        skinSlots.slots[1] = nameButton;
        // Outside the load context, the name button drops below the back button and the tab column
        // moves to the right edge; under it, the column stays at the left margin.
        if (!GameThread.instance.getGameLoadContext().isEnabled()) {
            nameButton.setPosition(
                    Display2.getWidth() * 0.5F, nextY, 0F
            );
            rightX = Display2.getWidth() -
                    buttonSize.x - margin.x;
        }

        nextY = nameButton.getTransform().y + nameButton.getSize().y;
        var finishButton = createButton(
                0.5F * Display2.getWidth(), Display2.getHeight() - margin.y,
                menuText[8][4], 1, 2
        );
        finishButton.setSize(bottomButtonSize);
        finishButton.setType(0);
        getEditStageView().addItem(finishButton, 2);
        skinSlots.slots[2] = finishButton;
        // When GameApp2 is supported, the four tab buttons are centred vertically as a block of 4
        // buttons and 3 gaps; otherwise they start one spacing below the name button.
        if (GameApp2.instance.isSupported()) {
            nextY = (Display2.getHeight() - (4 * buttonSize.y + 3 * spacing.y)) / 2F;
        } else {
            nextY += spacing.y;
        }
        var poseButton = createButton(
                rightX, nextY, menuText[4][1], 0, 0
        );
        poseButton.setEnabled(false);
        getEditStageView().addItem(poseButton, 3);
        skinSlots.slots[3] = poseButton;
        nextY += poseButton.getSize().y + spacing.y;
        var bodyButton = createButton(
                rightX, nextY, menuText[4][3], 0, 0
        );
        bodyButton.setEnabled(false);
        getEditStageView().addItem(bodyButton, 4);
        skinSlots.slots[4] = bodyButton;
        nextY += bodyButton.getSize().y + spacing.y;
        var statusButton = createButton(
                rightX, nextY, menuText[4][2], 0, 0
        );
        statusButton.setEnabled(false);
        getEditStageView().addItem(statusButton, 5);
        skinSlots.slots[5] = statusButton;
        nextY += statusButton.getSize().y + spacing.y;
        var historyButton = createButton(
                rightX, nextY, menuText[4][4], 0, 0
        );
        historyButton.setEnabled(false);
        getEditStageView().addItem(historyButton, 6);
        skinSlots.slots[6] = historyButton;
        // Camera buttons: index 0 (key 12) at the top-right corner, and index 1 (key 13) one
        // button width plus margin to its left. The spin buttons, keys 14 and 15, sit either side
        // of the finish button at half its width plus spacing plus tileOffset.x from the centre.
        skinSlots.cameraButtons = new TexturedWidget[4];
        var topRightX = Display2.getWidth() - margin.x;
        nextY = margin.y;
        var upButton = createSliderItem(topRightX, nextY, 0, 2, 0);
        getEditStageView().addItem(upButton, 12);
        skinSlots.cameraButtons[0] = upButton;
        var downButton = createSliderItem(
                topRightX - (PlusMinusButton.BUTTON_SIZE + margin.x), nextY,
                1, 2, 0
        );
        getEditStageView().addItem(downButton, 13);
        skinSlots.cameraButtons[1] = downButton;
        topRightX = 0.5F * Display2.getWidth() + 0.5F * bottomButtonSize.x +
                spacing.x;
        topRightX += tileOffset.x;
        nextY = Display2.getHeight() - margin.y;
        var rotateClockwise = createSpinItem(topRightX, nextY, 2, 0, 2);
        getEditStageView().addItem(rotateClockwise, 14);
        skinSlots.cameraButtons[2] = rotateClockwise;
        topRightX = 0.5F * Display2.getWidth() - 0.5F * bottomButtonSize.x -
                spacing.x;
        topRightX -= tileOffset.x;
        var rotateCounter = createSpinItem(topRightX, nextY, 3, 2, 2);
        getEditStageView().addItem(rotateCounter, 15);
        skinSlots.cameraButtons[3] = rotateCounter;
        // highlights[i] marks the chosen cell of group i in the order genderCells, hairColorCells,
        // hairStyleCells, skinColorCells, and uses keys 60 to 63.
        var borderCount = 4;
        skinSlots.highlights = new PulsingHighlight[4];
        for (var i = 0; i < borderCount; ++i) {
            var border = new PulsingHighlight(this);
            getEditStageView().addItem(border, 60 + i);
            skinSlots.highlights[i] = border;
        }

        skinSlots.genderCells = new CharaEditCell[2];
        var tabButton1 = new CharaEditCell();
        tabButton1.create();
        tabButton1.setType(0);
        getEditStageView().addItem(tabButton1, 20);
        skinSlots.genderCells[0] = tabButton1;
        var tabButton2 = new CharaEditCell();
        tabButton2.create();
        tabButton2.setType(1);
        getEditStageView().addItem(tabButton2, 21);
        skinSlots.genderCells[1] = tabButton2;
        layoutButtons(skinSlots.genderCells, 4, CharaEditCell.ICON_SIZE);
        // Cell keys are 30 + i, 40 + i and 50 + i. onEmptyAction decodes them by testing the 30
        // block before the 40 and 50 blocks.
        skinSlots.hairColorCells = new CharaEditSlotA[headOptions.length];
        for (int i = 0; i < headOptions.length; ++i) {
            var headButton = createBodyItem(i);
            getEditStageView().addItem(headButton, 30 + i);
            skinSlots.hairColorCells[i] = headButton;
        }

        layoutButtons(skinSlots.hairColorCells, 4, CharaEditSlotA.ICON_SIZE);
        skinSlots.hairStyleCells = new CharaEditSlotB[bodyOptions.length];
        for (int i = 0; i < bodyOptions.length; ++i) {
            var hairButton = createHairItem(i);
            getEditStageView().addItem(hairButton, 40 + i);
            skinSlots.hairStyleCells[i] = hairButton;
        }

        layoutButtons(skinSlots.hairStyleCells, 4, CharaEditSlotB.ICON_SIZE);
        skinSlots.skinColorCells = new CharaEditSlotC[weaponOptions.length];
        for (int i = 0; i < weaponOptions.length; ++i) {
            var weaponButton = createSkinItem(i);
            getEditStageView().addItem(weaponButton, 50 + i);
            skinSlots.skinColorCells[i] = weaponButton;
        }

        layoutButtons(skinSlots.skinColorCells, 4, CharaEditSlotC.ICON_SIZE);
    }

    /**
     * commandList is an ItemMenu2 only because createCommandList returns one on the isSupported2
     * path.
     */
    private ItemMenu2 getEditStageView() {
        return (ItemMenu2) commandList;
    }

    /**
     * Builds a zoom button from the given frame, with an input threshold of 5.
     */
    private TexturedWidget createSliderItem(
            float posX, float posY, int frame, int alignX, int alignY) {
        var slider = new PlusMinusButton();
        slider.create();
        slider.setFrame(frame, 0);
        slider.setAlignX(alignX);
        slider.setAlignY(alignY);
        slider.setPosition(posX, posY, 0F);
        slider.setThreshold(5F);
        return slider;
    }

    /**
     * Builds a spin button as a CursorWidget with charaedit_01.tex, sized to tileSize with an
     * input threshold of 5.
     */
    private TexturedWidget createSpinItem(
            float posX, float posY, int frame, int alignX, int alignY) {
        var spinner = new CursorWidget();
        spinner.setTexture("charaedit_01.tex");
        spinner.create();
        spinner.setFrame(frame);
        spinner.setSize(tileSize);
        spinner.scroll(tileSize.x + tileOffset.x, tileSize.y + tileOffset.y);
        spinner.setAlignX(alignX);
        spinner.setAlignY(alignY);
        spinner.setPosition(posX, posY, 0F);
        spinner.setThreshold(5F);
        return spinner;
    }

    /**
     * Runs from the constructor. Off the isSupported2 path, it sets the hint text and, when touch
     * is enabled, attaches four touch bars around commandList and binds unitList. On that path it
     * builds the roster, select and edit stages in that order.
     */
    private void init() {
        if (!PlatformConfig.isSupported2()) {
            hintPanel.setText(menuText[6][0]);
            if (InputManager.instance.touchEnabled) {
                var touchRegions = InputManager.instance.createBinding(
                        new boolean[]{true, true, true, true},
                        new int[][]{
                                {0, -28 - 2},
                                {0, commandList.getHeight() + 2},
                                {commandList.getWidth() - 28 + 0 -
                                        28 -
                                        2, commandList.getHeight() +
                                          2},
                                {commandList.getWidth() - 28 + 0,
                                        commandList.getHeight() + 2}
                        },
                        0, commandList
                );
                commandList.setBars(touchRegions);
                commandList.detachable = true;
                unitList.bind(
                        new boolean[]{true, true, false, false}
                );
            }
        } else {
            createConfirmStage();
            createSelectStage();
            createEditStage();
        }
    }

    /**
     * Draws the roster stage, giving every widget the alpha the message bar reports for 255 at its
     * current phase, so the stage fades along with it.
     */
    private void drawStage(Graphics canvas) {
        canvas.begin();
        var alpha = messageBar.scaleByPhase(255);

        for (var i = 0; i < itemSlots.itemList.size(); ++i) {
            var slot = itemSlots.itemList.getEntry(i);
            slot.widget.setAlpha(alpha);
            slot.widget.draw(canvas);
        }
    }

    private void selectBody(int index, boolean syncChoice) {
        // Each select method moves highlight i onto the chosen cell of the group at the same index
        // used by showSection.
        Transform cell = skinSlots.genderCells[index].getTransform();
        skinSlots.highlights[0].setPosition(cell.x, cell.y, cell.z);
        if (syncChoice) {
            setPose(index);
        }
        // After the pose changes, the hair-style cells are given their types again so they reflect
        // the new mode.
        CharaEditCell.setMode(units[cursorIndex].pose);
        for (var i = 0; i < skinSlots.hairStyleCells.length; ++i) {
            skinSlots.hairStyleCells[i].setType(i);
        }
    }

    /**
     * Moves highlight 1 onto a hairColorCells cell, and applies setHeadOption only when syncChoice
     * is true.
     */
    private void selectHairStyle(int index, boolean syncChoice) {
        Transform cell = skinSlots.hairColorCells[index].getTransform();
        skinSlots.highlights[1].setPosition(cell.x, cell.y, cell.z);
        if (syncChoice) {
            setHeadOption(index);
        }
    }

    /**
     * Moves highlight 2 onto a hairStyleCells cell, and applies setBodyOption only when syncChoice
     * is true.
     */
    private void selectHairColor(int index, boolean syncChoice) {
        Transform cell = skinSlots.hairStyleCells[index].getTransform();
        skinSlots.highlights[2].setPosition(cell.x, cell.y, cell.z);
        if (syncChoice) {
            setBodyOption(index);
        }
    }

    /**
     * Moves highlight 3 onto a skinColorCells cell, and applies setWeaponOption only when
     * syncChoice is true.
     */
    private void selectSkinColor(int index, boolean syncChoice) {
        Transform cell = skinSlots.skinColorCells[index].getTransform();
        skinSlots.highlights[3].setPosition(cell.x, cell.y, cell.z);
        if (syncChoice) {
            setWeaponOption(index);
        }
    }

    private CharaEditSlotA createBodyItem(int index) {
        var item = new CharaEditSlotA();
        item.create();
        item.setType(index);
        return item;
    }

    private CharaEditSlotB createHairItem(int index) {
        var item = new CharaEditSlotB();
        item.create();
        item.setType(index);
        return item;
    }

    private CharaEditSlotC createSkinItem(int index) {
        var item = new CharaEditSlotC();
        item.create();
        item.setType(index);
        return item;
    }

    /**
     * Opens one edit section. Panel 1 to 4 maps to tab slot 3 to 6 and to cell group 0 to 3. Any
     * other value, including -1 and 0, clears every tab and hides every group and highlight.
     */
    private void showSection(int panel) {
        var rowIndex = -1;
        var mainGroup = (TexturedWidget[]) null;
        Widget[][] groups = {
                skinSlots.genderCells,
                skinSlots.hairColorCells,
                skinSlots.hairStyleCells,
                skinSlots.skinColorCells
        };
        switch (panel) {
            case -1:
                rowIndex = -1;
                break;
            case 0:
                rowIndex = -1;
                break;
            case 1:
                rowIndex = 3;
                mainGroup = skinSlots.genderCells;
                break;
            case 2:
                rowIndex = 4;
                mainGroup = skinSlots.hairColorCells;
                break;
            case 3:
                rowIndex = 5;
                mainGroup = skinSlots.hairStyleCells;
                break;
            case 4:
                rowIndex = 6;
                mainGroup = skinSlots.skinColorCells;
                break;
            default:
                rowIndex = -1;
                break;
        }
        // All four tabs are reset to state 0 before the chosen one is set to 1, so exactly one tab
        // is marked at most.
        for (var i = 0; i < 4; ++i) {
            skinSlots.slots[i + 3].setState(0);
        }
        if (rowIndex > -1) {
            skinSlots.slots[rowIndex].setState(1);
        }

        // Group i and highlights[i] share one visibility flag. Example: showSection(2) shows only
        // hairColorCells and highlights[1], and marks slot 4.
        for (var i = 0; i < groups.length; ++i) {
            var group = groups[i];
            var isActive = false;
            if (group == mainGroup) {
                isActive = true;
            }
            for (int j = 0; j < group.length; ++j) {
                group[j].setVisible(isActive);
            }

            skinSlots.highlights[i].setVisible(isActive);
        }
    }

    /**
     * On the isSupported2 path, the unit list becomes a ButtonListPanel; getButtonStage's cast
     * relies on this.
     */
    @Override
    protected ListPanel createUnitList(
            Object[] slots, int columns,
            int alignX, int width, BaseDecorator decorator,
            int alignY) {
        if (PlatformConfig.isSupported2()) {
            return new ButtonListPanel(
                    slots, columns, alignX, width, decorator, alignY
            );
        }
        return super.createUnitList(
                slots, columns, alignX, width,
                decorator, alignY
        );
    }

    @Override
    protected WrappedTextBox createMessageBar(
            int width, int spacing, BaseDecorator decorator) {
        if (PlatformConfig.isSupported2()) {
            return new BlankScroll(this, width, spacing, decorator);
        }
        return super.createMessageBar(width, spacing, decorator);
    }

    /**
     * On the isSupported2 path, roster input goes through handleTouchInput, while edit-stage input
     * runs from layoutChildren.
     */
    @Override
    protected void handleInput() {
        if (!PlatformConfig.isSupported2()) {
            super.handleInput();
            return;
        }
        handleTouchInput();
    }

    @Override
    protected void layoutChildren() {
        if (!PlatformConfig.isSupported2()) {
            super.layoutChildren();
            return;
        }
        handleSliderDrag();
    }

    /**
     * After the base recruit, the four lists get the configured defaults. The highlights are then
     * placed without reapplying the choices (syncChoice false), the pose section is opened and the
     * roster list is hidden.
     */
    @Override
    protected void recruitUnit() {
        super.recruitUnit();
        if (PlatformConfig.isSupported2()) {
            poseList.setSelectedIndex(defaultHeadIndex);
            faceList.setSelectedIndex(defaultBodyIndex);
            hairList.setSelectedIndex(defaultHairIndex);
            weaponList.setSelectedIndex(defaultSkinIndex);
            skinSlots.slots[1].setText2(menuText[18][0]);
            selectBody(poseList.getSelectedIndex(), false);
            selectHairStyle(hairList.getSelectedIndex(), false);
            selectHairColor(faceList.getSelectedIndex(), false);
            selectSkinColor(weaponList.getSelectedIndex(), false);
            showSection(1);
            itemSlots.itemList.setVisible(false);
        }
    }

    /**
     * Resets zoom to its starting factor, then places the unit ahead of the camera. Its horizontal
     * offset is the negative of the one added in applyCameraAngle, so the unit lands at the
     * rotated point, raised by distance * sin(-pitch).
     */
    @Override
    protected void moveCameraToUnit() {
        if (!PlatformConfig.isSupported2()) {
            super.moveCameraToUnit();
            return;
        }
        sliderValue = 0.22222221F;
        applyCameraAngle(sliderValue);
        if (units[cursorIndex] != null) {
            var targetPosition = new Vector3(camera.position);
            targetPosition.offsetBy(
                    camera.distance * -MathUtil.sin(camera.yaw),
                    camera.distance * MathUtil.sin(-camera.pitch),
                    camera.distance * -MathUtil.cos(camera.yaw)
            );
            units[cursorIndex].setPosition(targetPosition);
        }
    }

    /**
     * After a successful dismissal, the slot's stats row shows the same empty label that show
     * uses, and the delete button is greyed.
     */
    @Override
    protected boolean dismissUnit() {
        var result = super.dismissUnit();
        if (PlatformConfig.isSupported2() && result) {
            itemSlots.stats.renameItem(
                    cursorIndex, menuText[16][0]
            );
            updateConfirmButton();
        }
        return result;
    }

    @Override
    protected UnitStatusPanel createDetailPanel() {
        if (PlatformConfig.isSupported2()) {
            return new BlankDetailPanel(this);
        }
        return super.createDetailPanel();
    }

    /**
     * Swipe fallback: only when the base class left the cursor unchanged, a released pointer in an
     * edge strip moves it. Each strip is Theme.panelLeft + 32 wide, left for back and right for
     * forward, and the first match flashes that strip and returns.
     */
    @Override
    protected void moveCursor() {
        var oldIndex = cursorIndex;
        super.moveCursor();
        if (InputManager.instance.swipeEnabled) {
            if (oldIndex == cursorIndex) {
                var screenMargin = Theme.panelLeft + 32;
                var screenHeight = Display2.getHeight();
                for (var i = 0;
                     i < PointerSlot.initSlots().length; ++i) {
                    var touch = PointerSlot.initSlots()[i];
                    if (!touch.released) {
                        continue;
                    }
                    var releaseX = touch.releaseX;
                    var releaseY = touch.releaseY;

                    // Under the load context, releases below the screen's upper half are ignored.
                    var minY = 0;
                    if (GameThread.instance.getGameLoadContext().isEnabled()) {
                        minY = Display2.getHeight() / 2;
                    }
                    if (releaseY < 0 || releaseY > 0 + screenHeight - minY) {
                        continue;
                    }

                    // a release on the left or right edge strip moves the cursor
                    if (cursorIndex > 0 && releaseX >= 0 &&
                            releaseX <= 0 + screenMargin) {
                        --cursorIndex;
                        HudPainter.spawnParticle(
                                0, 0,
                                screenMargin, screenHeight
                        );
                        return;
                    }
                    var maxX = Display2.getWidth() - screenMargin;
                    if (cursorIndex < units.length - 1 && releaseX >= maxX &&
                            releaseX <= maxX + screenMargin) {
                        ++cursorIndex;
                        HudPainter.spawnParticle(
                                maxX, 0,
                                screenMargin, screenHeight
                        );
                        return;
                    }
                }
            }
        }
    }

    /**
     * Showing the info panel hides the roster list and sets the server list's row spacing to 0.
     */
    @Override
    protected void showInfoPanel() {
        super.showInfoPanel();
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.setVisible(false);
            modelSlots.model.setRowSpacing(0);
        }
    }

    /**
     * After a rename, the current slot's stats row is rebuilt from the renamed unit.
     */
    @Override
    protected void confirmRename() {
        super.confirmRename();
        if (PlatformConfig.isSupported2()) {
            itemSlots.stats.setItemAt(
                    cursorIndex, (Player) units[cursorIndex]
            );
        }
    }

    /**
     * The roster list is destroyed before the superclass disposes the rest.
     */
    @Override
    public void dispose() {
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.destroy();
        }
        super.dispose();
    }

    @Override
    protected LabelWidget createHintPanel(BaseDecorator parent) {
        if (PlatformConfig.isSupported2()) {
            return new BlankPanel(this, parent);
        }
        return super.createHintPanel(parent);
    }

    @Override
    protected ListPanel createCommandList(Object[] slots,
                                          BaseDecorator origin,
                                          Element2 selectTexImage,
                                          String[] labels) {
        if (PlatformConfig.isSupported2()) {
            return new ItemMenu2(slots, origin, selectTexImage, labels);
        }
        return super.createCommandList(slots, origin, selectTexImage, labels);
    }

    @Override
    public void close() {
        super.close();
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.setVisible(false);
        }
    }

    /**
     * On the isSupported2 path, the roster stage is drawn first, then the children over it.
     */
    @Override
    public void draw(Graphics canvas) {
        if (!PlatformConfig.isSupported2()) {
            super.draw(canvas);
            return;
        }

        drawStage(canvas);
        drawChildren(canvas);
    }

    @Override
    public void hide() {
        super.hide();
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.setVisible(false);
        }
    }

    /**
     * On the isSupported2 path, rebuilds the stats list with one row per slot and snaps the lobby
     * head position to the ground height. Every unit is moved there and hidden except the current
     * one, which selectSlot then frames.
     */
    @Override
    public void show() {
        super.show();
        if (units.length < 2 && units[cursorIndex] == null) {
            refreshPending = true;
        }
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.setVisible(true);
            itemSlots.stats.removeAll();
            int i;
            for (i = 0; i < units.length; ++i) {
                if (units[i] != null) {
                    itemSlots.stats.addItem((Player) units[i]);
                } else {
                    itemSlots.stats.addLabel(menuText[16][0]);
                }
            }

            itemSlots.stats.setScroll(cursorIndex);
            float y = TitleScene.lobbyHeadPos.getY();
            float height = game.getCamera().heightAt(
                    TitleScene.lobbyHeadPos.getX(), y, TitleScene.lobbyHeadPos.getZ(),
                    y
            );
            TitleScene.lobbyHeadPos.setY(height);
            slotPositions[0].copyFrom(TitleScene.lobbyHeadPos);

            // Each entry is assigned the same Vector3 object as entry 0, not a copy, so every slot
            // shares one position.
            for (i = 1; i < units.length; ++i) {
                slotPositions[i] = slotPositions[0];
            }

            for (i = 0; i < units.length; ++i) {
                if (units[i] != null) {
                    units[i].position.copyFrom(slotPositions[0]);
                    units[i].visible = false;
                }
            }

            if (units[cursorIndex] != null) {
                units[cursorIndex].visible = true;
            }
            selectSlot(cursorIndex);
            camera.resetState();
        }
    }

    @Override
    public void start() {
        super.start();
        camera.resetState();
    }

    /**
     * Frames the selected slot with a fixed camera at distance 2.85 and height 0.9. The same skew
     * as applyCameraAngle applies: at width 480 without GameApp2 support, 240 / 480 = 0.5, so
     * angle = yaw + 180 - 7.25. The unit is then placed ahead of the camera.
     */
    @Override
    protected void selectSlot(int index) {
        super.selectSlot(index);
        if (!PlatformConfig.isSupported2()) {
            return;
        }
        var isCanvasSized = 1F;
        if (!GameApp2.instance.isSupported()) {
            isCanvasSized = 240F / (float) Display2.getWidth();
        }
        camera.yaw = TitleScene.lobbyHeadYaw;
        camera.pitch = -10F;
        camera.distance = 2.85F;
        var angle = camera.yaw + 180F - 14.5F * isCanvasSized;
        VecMath.rotateAround(
                camera.position, slotPositions[cursorIndex], 0F,
                angle, -camera.distance
        );
        camera.position.offsetBy(
                camera.distance * MathUtil.sin(camera.yaw), 0.9F,
                camera.distance * MathUtil.cos(camera.yaw)
        );
        if (units[cursorIndex] != null) {
            var targetPosition = new Vector3(camera.position);
            targetPosition.offsetBy(
                    camera.distance * -MathUtil.sin(camera.yaw),
                    camera.distance * MathUtil.sin(-camera.pitch),
                    camera.distance * -MathUtil.cos(camera.yaw)
            );
            units[cursorIndex].setPosition(targetPosition);
        }
        updateConfirmButton();
    }

    /**
     * Closing the edit stage after removal returns the player to the visible roster list.
     */
    @Override
    protected void removeUnit(int index) {
        super.removeUnit(index);
        if (PlatformConfig.isSupported2()) {
            SaveStore.instance.play("se_clic");
            commandList.close();
            itemSlots.itemList.setVisible(true);
        }
    }

    /**
     * Decodes edit-stage keys set in createEditStage: 0 back, 1 name, 2 finish, 3 to 6 section
     * tabs, 20 and 21 gender cells. Offset ranges map keys to cell indices; for example key 42
     * gives selectHairColor(2, true).
     */
    @Override
    protected void onEmptyAction(int index) {
        if (PlatformConfig.isSupported2()) {
            switch (index) {
                case 0:
                    removeUnit(index);
                    break;
                case 1:
                    applyNameInput();
                    // applyNameInput runs first so the name button shows the updated name.
                    skinSlots.slots[1].setText2(units[cursorIndex].name);
                    break;
                case 2:
                    showPlaceWarning(index);
                    break;
                case 3:
                    SaveStore.instance.play("se_submit2");
                    showSection(1);
                    break;
                case 4:
                    SaveStore.instance.play("se_submit2");
                    showSection(2);
                    break;
                case 5:
                    SaveStore.instance.play("se_submit2");
                    showSection(3);
                    break;
                case 6:
                    SaveStore.instance.play("se_submit2");
                    showSection(4);
                    break;
                case 20:
                case 21:
                    SaveStore.instance.play("se_submit2");
                    selectBody(index - 20, true);
                    break;
                default:
                    if (30 <= index && index < headOptions.length + 30) {
                        SaveStore.instance.play("se_submit2");
                        selectHairStyle(index - 30, true);
                    } else if (40 <= index && index < bodyOptions.length + 40) {
                        SaveStore.instance.play("se_submit2");
                        selectHairColor(index - 40, true);
                    } else if (50 <= index && index < weaponOptions.length + 50) {
                        SaveStore.instance.play("se_submit2");
                        selectSkinColor(index - 50, true);
                    }
            }
        }
    }

    @Override
    protected void showPlaceWarning(int index) {
        super.showPlaceWarning(index);
        if (PlatformConfig.isSupported2()) {
            // ItemMenu2 updates, draws and feeds input only to its own widgets, never to a child
            // dialog, so this menu hosts the warning, as it does its other dialogs.
            commandList.removeChildAll(placeMenu);
            placeMenu.setListener(this);
        }
    }

    /**
     * When refreshPending is set, placing the unit also sets the game UI types and resumes the
     * game thread. Unless forceEnd is set, the roster list returns with the slot's row refreshed.
     */
    @Override
    protected void finishPlacement(int index) {
        super.finishPlacement(index);
        if (PlatformConfig.isSupported2()) {
            if (refreshPending) {
                Game.instance.setBattleUIType(1);
                Game.instance.setMainMenuUIType(1);
                Game.instance.setVirtualPadPosition(2);
                Game.instance.setVisibleDrawUINow(false);
                GameThread.instance.onResume();
            }
            if (!forceEnd) {
                itemSlots.itemList.setVisible(true);
                itemSlots.stats.setItemAt(
                        cursorIndex, (Player) units[cursorIndex]
                );
            }
        }
    }

    /**
     * Keeps the same list position across a pose change. The unit's bodyIndex is found in
     * bodyOptions when the current pose equals genderOptions[0], and in bodyOptionsAlt otherwise.
     * That position is passed to setBodyOption after the new pose is set.
     */
    @Override
    protected void setPose(int gender) {
        var box = CoreUtil.indexOf(
                units[cursorIndex].pose == genderOptions[0] ? bodyOptions : bodyOptionsAlt,
                units[cursorIndex].bodyIndex
        );
        units[cursorIndex].pose = genderOptions[gender];
        setBodyOption(box);
        units[cursorIndex].selectName("Guts Pose");
        units[cursorIndex].idleFrame = 1;
    }

    /**
     * Decodes select-stage keys: 0 cancels, 9 copies the server list's selection into unitList
     * before logging in, and 11 only plays a sound. With forceEnd set, the base login runs
     * directly.
     */
    @Override
    protected void startLogin(int index) {
        if (!PlatformConfig.isSupported2()) {
            super.startLogin(index);
            return;
        }

        if (forceEnd) {
            super.startLogin(index);
        } else {
            switch (index) { // picked item
                case 0:
                    cancelUnitList(index);
                    break;
                case 9:
                    unitList.setPickedIndex(modelSlots.model.getSelectedIndex());
                    super.startLogin(index);
                    break;
                case 11:
                    SaveStore.instance.play("se_submit2");
                    break;
            }
        }
    }

    @Override
    protected void cancelUnitList(int index) {
        super.cancelUnitList(index);
        if (PlatformConfig.isSupported2()) {
            itemSlots.itemList.setVisible(true);
        }
    }

    /**
     * Rows below serverCount are rewritten from Config.instance, and rows past it are unchecked.
     */
    @Override
    protected void refreshUnitList(int index) {
        super.refreshUnitList(index);
        if (PlatformConfig.isSupported2()) {
            var unitEntries = Config.instance;

            for (int i = 0; i < unitList.getItemCount(); ++i) {
                if (i < unitEntries.serverCount) {
                    modelSlots.model.setRow(
                            i,
                            formatUnitEntry(
                                    unitEntries, i
                            ),
                            unitEntries.serverEnabled[i],
                            unitEntries.serverFlags[i]
                    );
                } else {
                    modelSlots.model.setRowChecked(i, false);
                }
            }
        }
    }
}
