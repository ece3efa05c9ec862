/*
 * Builds and runs a game options menu: a root list whose entries open a sound panel, four settings
 * pages, a seven-row filter panel, a list that toggles name tags, and a record editor. Each
 * control is created from the current values on the shared Game instance and from text rows read
 * by loadText, and this menu registers itself as the listener of the controls and panels.
 * onChildEvent routes each event by which element raised it, writes the new value back into Game,
 * and then usually calls GameThread.instance.onDestroy() or applyToScreen on the screen passed in.
 * The sound panel, the filter panel and each page end in a reset row that reloads one group of
 * defaults and pushes them back into that panel's controls. show() and close() bracket a session,
 * comparing the main menu UI type before and after to decide whether to refresh.
 */
package unnamed;

public class OptionsMenu extends ListPanel implements ComponentListener {

    /**
     * Screen handed to settings.applyToScreen after changes to the chat line count, the minimap
     * size or the filters, and after the graphics page reset.
     */
    private GameScreen2 config = null;
    /**
     * Label margin for the sound and filter rows, and also the lower bound for the shared label
     * width computed in buildPages.
     */
    protected final int titleMarginValue = 15;
    /**
     * Passed as the final size argument to every OptionField and spinner built in this class.
     */
    protected final int rowHeight = 80;
    /**
     * Read once at construction and used to place topMenu, filterMenu and dialogMenu; buildPage
     * reads Display2.getHeight() itself when placing the pages.
     */
    private final int screenHeight = Display2.getHeight();
    private Game settings;
    private Bitmap2 panelTexture;
    /**
     * Four strips cut from panelTexture in the constructor; copies of strips 0, 2 and 1 become the
     * cursor drawables of topMenu, filterMenu and the four pages.
     */
    private final Drawable3[] columnRects;

    private ListPanel topMenu;
    private OptionField displayStyleBox;
    private Slider brightnessRow;
    private Slider contrastRow;
    private ListPanel filterMenu;
    private OptionField filterBoxOne;
    private OptionField filterBoxTwo;
    private OptionField filterBoxThree;
    private OptionField filterBoxFour;
    private OptionField filterBoxFive;
    private OptionField filterBoxSix;
    private OptionField filterBoxSeven;

    private ListPanel generalPage;
    private OptionField frameSkipBox;
    private Slider masterVolume;
    private Slider musicVolume;
    private Slider brightnessSpinner;
    private Slider contrastSpinner;

    private ListPanel graphicsPage;
    private OptionSelector fontSizeSpinner;
    private OptionField languageBox;
    private OptionField shadowBox;
    private OptionField skinBox;
    private OptionField effectsBox;
    private OptionField smoothBox;
    private OptionField vsyncBox;

    private ListPanel systemPage;
    private OptionField resolutionBox;
    private OptionField frameRateBox;
    private Slider soundLevelSpinner;
    private OptionField soundDeviceBox;
    private OptionField displayModeBox;
    private OptionField monitorBox;
    private OptionField cursorBox;
    private OptionField controllerBox;
    /**
     * Main menu UI type captured by show(); close() compares it with the current value. It stays 0
     * if close() runs without a prior show().
     */
    private int cachedFilter;

    private ListPanel audioPage;

    private Dialog2 directionDialog;
    private OptionField screenDirectionBox;

    private ListPanel dialogMenu;
    private OptionField fullscreenBox;

    /**
     * Rows from ui/txt/op_menu.txt, addressed by fixed row numbers: 0 and 1 hold the option labels
     * of the filter and sound toggles, 4 and 5 the name-tag list entries and hints, 6[0] the reset
     * row label, 7/8 and 11/12 the labels and hints of the sound and filter panels, 9/10 the page
     * labels and tooltips, rows between 13 and 28 the option lists of page controls, and 29/30 the
     * root entries and hints.
     */
    protected String[][] menuText;

    /**
     * Order matters here: the text comes first because every control reads menuText, then the root
     * list, then the bitmap group 7 needed by the strips, then topMenu, the four pages, filterMenu
     * and dialogMenu, each added as a child.
     */
    public OptionsMenu(GameThread thread, Game settings, GameScreen2 screen, CornerFrame theme, int layout) {
        loadText();
        Drawable3 cursor = new Drawable3(UiImages.getGroup(5)[1], 0, 0, 27, 10, 0, 30, 27, 10, 39, 80);
        super.initItems(this.menuText[29], theme, cursor, this.menuText[30]);
        addListener(this);
        bind(new boolean[] { true, true, false, false });
        // This works on the shared Game.instance and not on the settings argument.
        this.settings = Game.instance;
        config = screen;

        // Group 7 supplies panelTexture, and every strip in columnRects draws from that bitmap.
        GameThread.runGarbageCollection();
        UiImages.loadGroup(7);
        panelTexture = UiImages.getGroup(7)[0];
        // Strip i takes its size from rowHeights[i] and starts i*10 down the texture; for example,
        // strip 2 uses 21 at offset 20.
        int[] rowHeights = new int[] { 25, 54, 21, 37 };
        columnRects = new Drawable3[4];
        for (int i = 0; i < columnRects.length; i++) {
            columnRects[i] = new Drawable3(panelTexture, 0, 0, rowHeights[i], 10, 0, i * 10, rowHeights[i], 10, 54, 40);
        }

        displayStyleBox = new OptionField(menuText[7][0], Theme.colorWhite, titleMarginValue, menuText[1], rowHeight);
        // Index 0 means sound on and index 1 off; layoutChildren and the topMenu reset use the
        // same mapping.
        displayStyleBox.setSelectedIndex(!this.settings.soundOn ? 1 : 0);
        displayStyleBox.addListener(this);
        // Seeded from bgmVolume; onChildEvent writes changes back, and layoutChildren re-syncs the
        // spinner whenever bgmVolume differs from it.
        brightnessRow = GameThread.getSettings().createSpinner(menuText[7][1], titleMarginValue, rowHeight, this.settings.bgmVolume, 0, 100, 10);
        brightnessRow.addListener(this);
        contrastRow = GameThread.getSettings().createSpinner(menuText[7][2], titleMarginValue, rowHeight, this.settings.seVolume, 0, 100, 10);
        contrastRow.addListener(this);

        // The plain string at the end is the reset row. onChildEvent recognises it by comparing
        // the selected item's text with menuText[6][0], so no other row may print that same text.
        Object[] items = new Object[] { displayStyleBox, brightnessRow, contrastRow, menuText[6][0] };
        topMenu = new ListPanel(items, theme, new Drawable3(columnRects[0]), this.menuText[8]);
        topMenu.titleMargin = -1;
        topMenu.alignment = 1;
        // Layout 0 centres the panel and lifts it by 8: a screen height of 480 and a panel height
        // of 200 give posY 132. Other layouts put the panel's bottom one font line plus 6 above
        // the screen bottom.
        if (layout == 0) {
            topMenu.posY = (screenHeight - topMenu.getHeight()) / 2 - 8;
        } else {
            topMenu.posY = (screenHeight - topMenu.getHeight() - Theme.defaultFont.getHeight() - 6);
        }
        topMenu.addListener(this);
        topMenu.setPadding(4, 4, 3, 0);
        topMenu.wrap = true;
        add(topMenu);
        topMenu.bind(new boolean[] { true, true, false, false });

        // buildPages adds the four pages as children through buildPage, which places them between
        // topMenu and filterMenu in add order.
        buildPages(layout, theme);

        // Each filter box maps to one bit of settings.filter, showing index 0 when the bit is set
        // and 1 when it is clear. Boxes One to Seven use masks 1, 4, 32, 16, 2, 8 and 128, and
        // onChildEvent writes back to the matching bits 0, 2, 5, 4, 1, 3 and 7.
        filterBoxOne = new OptionField(menuText[11][0], Theme.colorWhite, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 1) == 0) {
            filterBoxOne.setSelectedIndex(1);
        }
        filterBoxOne.addListener(this);
        filterBoxTwo = new OptionField(menuText[11][1], Theme.colorBlue, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 4) == 0) {
            filterBoxTwo.setSelectedIndex(1);
        }
        filterBoxTwo.addListener(this);
        filterBoxThree = new OptionField(menuText[11][2], Theme.colorAmber, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 32) == 0) {
            filterBoxThree.setSelectedIndex(1);
        }
        filterBoxThree.addListener(this);
        filterBoxFour = new OptionField(menuText[11][3], Theme.colorLightBrown, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 16) == 0) {
            filterBoxFour.setSelectedIndex(1);
        }
        filterBoxFour.addListener(this);
        filterBoxFive = new OptionField(menuText[11][4], Theme.colorGold, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 2) == 0) {
            filterBoxFive.setSelectedIndex(1);
        }
        filterBoxFive.addListener(this);
        filterBoxSix = new OptionField(menuText[11][5], Theme.colorGreen, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 8) == 0) {
            filterBoxSix.setSelectedIndex(1);
        }
        filterBoxSix.addListener(this);
        filterBoxSeven = new OptionField(menuText[11][6], Theme.colorGold, titleMarginValue, menuText[0], rowHeight);
        if ((this.settings.filter & 128) == 0) {
            filterBoxSeven.setSelectedIndex(1);
        }
        filterBoxSeven.addListener(this);
        // As with topMenu, the closing string is the reset row, which onChildEvent recognises by
        // its text.
        Object[] items2 = new Object[] { filterBoxOne, filterBoxTwo, filterBoxThree, filterBoxFour, filterBoxFive, filterBoxSix, filterBoxSeven, menuText[6][0] };
        filterMenu = new ListPanel(items2, theme, new Drawable3(columnRects[2]), menuText[12]);
        filterMenu.titleMargin = -1;
        filterMenu.alignment = 1;
        if (layout == 0) {
            filterMenu.posY = (screenHeight - filterMenu.getHeight()) / 2 - 8;
        } else {
            filterMenu.posY = (screenHeight - filterMenu.getHeight() - Theme.defaultFont.getHeight() - 6);
        }
        filterMenu.addListener(this);
        filterMenu.setPadding(4, 4, 3, 0);
        filterMenu.wrap = true;
        add(filterMenu);
        filterMenu.bind(new boolean[] { true, true, false, false });

        // Built from plain strings, with no cursor drawable and no reset row; onChildEvent reads
        // only its selected index.
        dialogMenu = new ListPanel(menuText[4], theme, null, menuText[5]);
        dialogMenu.alignment = 1;
        if (layout == 0) {
            dialogMenu.posY = (screenHeight - dialogMenu.getHeight()) / 2 - 8;
        } else {
            dialogMenu.posY = (screenHeight - dialogMenu.getHeight() - Theme.defaultFont.getHeight() - 6);
        }
        dialogMenu.addListener(this);
        dialogMenu.setPadding(4, 4, 3, 0);
        add(dialogMenu);
        dialogMenu.bind(new boolean[] { true, true, false, false });
    }

    /**
     * Assembles a page from a table of {widget, tooltip} rows. order[0..length-1] picks the rows
     * in display order, and row 9, which must hold the reset label and its hint, is appended last.
     * Only the picked widgets get observer as their listener, since the reset entry is a String.
     * Each picked row must hold a ListenableWidget, or the cast fails. The page is centred on the
     * current display height and added to listener as a child.
     */
    public static ListPanel buildPage(Object[][] data, int[] order, int length, CornerFrame theme, Element2 element, ComponentListener observer, Listener listener) {
        Object[] items = new Object[length + 1];
        String[] hints = new String[length + 1];
        for (int i = 0; i < length; i++) {
            items[i] = data[order[i]][0];
            // Each \\n sequence in the tooltip text is replaced by <br>; the reset hint is used
            // unchanged.
            hints[i] = GraphicsUtil.replaceAll((String) data[order[i]][1], "\\n", "<br>");
            ((ListenableWidget) items[i]).addListener(observer);
        }
        items[length] = data[9][0];
        hints[length] = (String) data[9][1];
        // At most six rows are shown at once: a five-control page plus its reset row fits exactly,
        // while larger pages still show six.
        int visibleRows = Math.min(items.length, 6);
        ListPanel page = new ListPanel(items, visibleRows, theme, element, hints);
        page.setHeaderMode(true);
        page.wrap = true;
        page.titleMargin = -1;
        page.alignment = 1;
        page.posY = (Display2.getHeight() - page.getHeight()) / 2 - 8;
        page.setPadding(4, 4, 3, 0);
        page.bind(new boolean[] { true, true, false, false });
        page.addListener(observer);
        listener.add(page);
        return page;
    }

    /**
     * Fills four 23-row tables indexed by label number, so each control sits at a fixed slot, and
     * then lets the index functions choose which slots each page shows. Slot 9 of every table is
     * reserved for the reset row. Every control is created and seeded from settings, including
     * those that systemIndices leaves off the system page.
     */
    private void buildPages(int textFlag, CornerFrame theme) {
        Object[][] generalTable = new Object[23][2];
        Object[][] videoTable = new Object[23][2];
        Object[][] systemTable = new Object[23][2];
        Object[][] soundTable = new Object[23][2];
        String[] labels = menuText[9];
        String[] tooltips = menuText[10];
        // All labels share one width: the widest measured label plus 1, but never less than
        // titleMarginValue. Measured widths of 40 and 62 give 63.
        int labelWidth = titleMarginValue;
        for (int i = 0; i < labels.length; i++) {
            labelWidth = Math.max(GraphicsUtil.measureString(labels[i]) + 1, labelWidth);
        }

        frameSkipBox = new OptionField(labels[0], labelWidth, menuText[14], rowHeight);
        frameSkipBox.setSelectedIndex(settings.dispQuality);
        generalTable[0][0] = frameSkipBox;
        generalTable[0][1] = tooltips[0];

        frameRateBox = new OptionField(labels[10], labelWidth, menuText[17], rowHeight);
        frameRateBox.setSelectedIndex(settings.getFrameRate());
        generalTable[10][0] = frameRateBox;
        generalTable[10][1] = tooltips[10];

        screenDirectionBox = new OptionField(labels[18], labelWidth, menuText[25], rowHeight);
        // When no direction has been stored, the default is 1 if the game load context is in debug
        // mode and 0 otherwise.
        screenDirectionBox.setSelectedIndex(Preferences.getInstance().getInt("screen_direction", GameThread.instance.getGameLoadContext().isDebug() ? 1 : 0));
        generalTable[19][0] = screenDirectionBox;
        generalTable[19][1] = tooltips[19];

        brightnessSpinner = GameThread.getSettings().createSpinner(labels[3], labelWidth, rowHeight, settings.pcViewDist, 0, 4, 1);
        generalTable[3][0] = brightnessSpinner;
        generalTable[3][1] = tooltips[3];

        contrastSpinner = GameThread.getSettings().createSpinner(labels[4], labelWidth, rowHeight, settings.pcViewVol, 0, 4, 1);
        generalTable[4][0] = contrastSpinner;
        generalTable[4][1] = tooltips[4];

        fontSizeSpinner = new OptionSelector(labels[5], labelWidth, rowHeight, settings.chatWinLineNum, 0, 15, 1, 0, 2);
        videoTable[5][0] = fontSizeSpinner;
        videoTable[5][1] = tooltips[5];

        languageBox = new OptionField(labels[6], labelWidth, menuText[13], rowHeight);
        languageBox.setSelectedIndex(settings.miniMapSize);
        videoTable[6][0] = languageBox;
        videoTable[6][1] = tooltips[6];

        shadowBox = new OptionField(labels[11], labelWidth, menuText[19], rowHeight);
        shadowBox.setSelectedIndex(settings.isVisibleGuideArrow() ? 1 : 0);
        videoTable[12][0] = shadowBox;
        videoTable[12][1] = tooltips[12];

        smoothBox = new OptionField(labels[17], labelWidth, menuText[24], rowHeight);
        smoothBox.setSelectedIndex(settings.isVisibleStallComment() ? 1 : 0);
        videoTable[18][0] = smoothBox;
        videoTable[18][1] = tooltips[18];

        vsyncBox = new OptionField(labels[20], labelWidth, menuText[27], rowHeight);
        vsyncBox.setSelectedIndex(settings.isVisibleDrawUINow() ? 1 : 0);
        videoTable[21][0] = vsyncBox;
        videoTable[21][1] = tooltips[21];

        fullscreenBox = new OptionField(labels[21], labelWidth, menuText[28], rowHeight);
        fullscreenBox.setSelectedIndex(settings.isMailPushNotify() ? 1 : 0);
        fullscreenBox.addListener(this);
        videoTable[22][0] = fullscreenBox;
        videoTable[22][1] = tooltips[22];

        resolutionBox = new OptionField(labels[8], labelWidth, menuText[16], rowHeight);
        // btnCnt is stored in display form and converted with BaseMenu.toSourceIndex for the box;
        // onChildEvent converts it back with toDisplayIndex.
        resolutionBox.setSelectedIndex(BaseMenu.toSourceIndex(settings.btnCnt));
        systemTable[8][0] = resolutionBox;
        systemTable[8][1] = tooltips[8];

        displayModeBox = new OptionField(labels[10], labelWidth, menuText[18], rowHeight);
        displayModeBox.setSelectedIndex(settings.getControlType());
        systemTable[11][0] = displayModeBox;
        systemTable[11][1] = tooltips[11];

        monitorBox = new OptionField(labels[19], labelWidth, menuText[26], rowHeight);
        monitorBox.setSelectedIndex(settings.getVirtualPadPosition());
        systemTable[20][0] = monitorBox;
        systemTable[20][1] = tooltips[20];

        cursorBox = new OptionField(labels[12], labelWidth, menuText[20], rowHeight);
        cursorBox.setSelectedIndex(settings.getBattleUIType());
        systemTable[13][0] = cursorBox;
        systemTable[13][1] = tooltips[13];

        controllerBox = new OptionField(labels[13], labelWidth, menuText[21], rowHeight);
        controllerBox.setSelectedIndex(settings.getMainMenuUIType());
        systemTable[14][0] = controllerBox;
        systemTable[14][1] = tooltips[14];

        masterVolume = GameThread.getSettings().createSpinner(labels[1], labelWidth, rowHeight, settings.cameraPitch, 0, 4, 1);
        soundTable[1][0] = masterVolume;
        soundTable[1][1] = tooltips[1];

        musicVolume = GameThread.getSettings().createSpinner(labels[2], labelWidth, rowHeight, settings.cameraDist, 0, 4, 1);
        soundTable[2][0] = musicVolume;
        soundTable[2][1] = tooltips[2];

        effectsBox = new OptionField(labels[14], labelWidth, menuText[22], rowHeight);
        effectsBox.setSelectedIndex(settings.isCameraTrackBack() ? 1 : 0);
        soundTable[15][0] = effectsBox;
        soundTable[15][1] = tooltips[15];

        soundDeviceBox = new OptionField(labels[15], labelWidth, menuText[23], rowHeight);
        soundDeviceBox.setSelectedIndex(settings.getCameraTrackType());
        soundTable[16][0] = soundDeviceBox;
        soundTable[16][1] = tooltips[16];

        soundLevelSpinner = GameThread.getSettings().createSpinner(labels[16], labelWidth, rowHeight, settings.getCameraTrackRate(), 0, 4, 1);
        soundTable[17][0] = soundLevelSpinner;
        soundTable[17][1] = tooltips[17];

        // All four pages share one frame and one cursor drawable copied from strip 1.
        CornerFrame submenuTheme = new CornerFrame();
        Drawable3 submenuAnchor = new Drawable3(columnRects[1]);
        int[] generalOrder = new int[23];
        // Each index function fills the order array and returns how many slots it wrote; the
        // 23-slot array has room for any of them.
        int generalCount = generalIndices(generalOrder);
        generalTable[9][0] = menuText[6][0];
        generalTable[9][1] = menuText[10][9];
        // Passing this as both observer and listener lets this menu receive the page's events and
        // hold the page as its child.
        generalPage = buildPage(generalTable, generalOrder, generalCount, submenuTheme, submenuAnchor, this, this);

        int[] videoOrder = new int[23];
        int videoCount = graphicsIndices(videoOrder);
        videoTable[9][0] = menuText[6][0];
        videoTable[9][1] = menuText[10][9];
        graphicsPage = buildPage(videoTable, videoOrder, videoCount, submenuTheme, submenuAnchor, this, this);

        int[] systemOrder = new int[23];
        int systemCount = systemIndices(systemOrder);
        systemTable[9][0] = menuText[6][0];
        systemTable[9][1] = menuText[10][9];
        systemPage = buildPage(systemTable, systemOrder, systemCount, submenuTheme, submenuAnchor, this, this);

        int[] soundOrder = new int[23];
        int soundCount = audioIndices(soundOrder);
        soundTable[9][0] = menuText[6][0];
        soundTable[9][1] = menuText[10][9];
        audioPage = buildPage(soundTable, soundOrder, soundCount, submenuTheme, submenuAnchor, this, this);
    }

    /**
     * General page slots in display order: frameSkipBox at 0, frameRateBox at 10,
     * screenDirectionBox at 19, then brightnessSpinner and contrastSpinner at 3 and 4.
     */
    public static int generalIndices(int[] indices) {
        indices[0] = 0;
        indices[1] = 10;
        indices[2] = 19;
        indices[3] = 3;
        indices[4] = 4;
        return 5;
    }

    /**
     * Graphics page slots: fontSizeSpinner, languageBox, shadowBox, smoothBox, vsyncBox and
     * fullscreenBox.
     */
    public static int graphicsIndices(int[] indices) {
        indices[0] = 5;
        indices[1] = 6;
        indices[2] = 12;
        indices[3] = 18;
        indices[4] = 21;
        indices[5] = 22;
        return 6;
    }

    /**
     * The system page's rows depend on runtime state: the monitor row only when
     * BaseMenu.all(), the controller row only when TargetProvider is connected, and the
     * cursor row only in MainMenuScreen's active mode. The count ranges from 2 to 5, and the next
     * free slot is always at the current count.
     */
    public static int systemIndices(int[] indices) {
        indices[0] = 8;
        indices[1] = 11;
        int count;
        if (BaseMenu.all()) {
            count = 3;
            indices[2] = 20;
        } else {
            count = 2;
        }
        // Example: with BaseMenu.all() false, TargetProvider connected and active mode on, the
        // indices become 8, 11, 14, 13 and the count is 4.
        if (TargetProvider.isConnected()) {
            indices[count] = 14;
            count++;
        }
        if (MainMenuScreen.isActiveMode()) {
            indices[count] = 13;
            count++;
        }
        return count;
    }

    /**
     * Audio page slots: masterVolume, musicVolume, effectsBox, soundDeviceBox and
     * soundLevelSpinner.
     */
    public static int audioIndices(int[] indices) {
        indices[0] = 1;
        indices[1] = 2;
        indices[2] = 15;
        indices[3] = 16;
        indices[4] = 17;
        return 5;
    }

    /**
     * Routes each event by the identity of the element that raised it, and the else-if chain lets
     * at most one branch run. Lists act on type 1, the monitor and direction boxes act only on
     * type 2, and type 5 is handled on the root and on directionDialog. Most widget branches
     * ignore the type and copy the widget's value into settings.
     */
    @Override
    public void onChildEvent(Element2 element, int type, int action) {
        if (element == this) {
            // Root actions 0 to 3 open the four pages, 4 the sound panel, 5 the filter panel and 6
            // a new RecordEditorDialog child; any other value does nothing.
            if (type == 1) {
                if (action == 0) {
                    generalPage.show();
                } else if (action == 1) {
                    graphicsPage.show();
                } else if (action == 2) {
                    systemPage.show();
                } else if (action == 3) {
                    audioPage.show();
                } else if (action == 4) {
                    topMenu.show();
                } else if (action == 5) {
                    filterMenu.show();
                } else if (action == 6) {
                    add(new RecordEditorDialog());
                }
            } else if (type == 5) {
                // Type 5 on the root resumes the game thread and queues a pending action.
                GameThread.instance.onResume();
                GameActions.createPendingAction();
            }
        } else if (element == dialogMenu) {
            if (type == 1) {
                if (dialogMenu.getSelectedIndex() == 0) {
                    settings.setVisibleNameTags(false);
                } else {
                    settings.setVisibleNameTags(true);
                }
                dialogMenu.close();
            }
        } else if (element == topMenu) {
            // The sound panel's widgets report through their own branches below, so only the reset
            // row is handled here.
            if (type == 1 && topMenu.getSelectedItem().toString().equals(menuText[6][0])) {
                SaveStore.instance.play("se_submit2");
                settings.loadSoundDefaults();
                // After the sound defaults load, the three controls are set from settings so they
                // show the restored values.
                displayStyleBox.setSelectedIndex(!settings.soundOn ? 1 : 0);
                brightnessRow.setValue(settings.bgmVolume);
                contrastRow.setValue(settings.seVolume);
                GameThread.instance.onDestroy();
            }
        } else if (element == displayStyleBox) {
            // Index 0 means sound on, matching the constructor.
            settings.soundOn = displayStyleBox.getSelectedIndex() != 0 ? false : true;
            GameThread.instance.onDestroy();
        } else if (element == brightnessRow) {
            settings.bgmVolume = brightnessRow.getValue();
            GameThread.instance.onDestroy();
        } else if (element == contrastRow) {
            settings.seVolume = contrastRow.getValue();
            GameThread.instance.onDestroy();
        } else if (element == generalPage) {
            // buildPage always appends the reset row last, so it sits at getItemCount() - 1; on
            // this five-control page that is action 5.
            if (type == 1 && action == generalPage.getItemCount() - 1) {
                SaveStore.instance.play("se_submit2");
                settings.loadGraphicsDefaults();
                GameThread.instance.onDestroy();
                frameSkipBox.setSelectedIndex(settings.dispQuality);
                frameRateBox.setSelectedIndex(settings.getFrameRate());
                brightnessSpinner.setValue(settings.pcViewDist);
                contrastSpinner.setValue(settings.pcViewVol);
            }
        } else if (element == graphicsPage) {
            if (type == 1 && action == graphicsPage.getItemCount() - 1) {
                SaveStore.instance.play("se_submit2");
                settings.loadMiscDefaults();
                GameThread.instance.onDestroy();
                fontSizeSpinner.setIntValue(settings.chatWinLineNum);
                languageBox.setSelectedIndex(settings.miniMapSize);
                shadowBox.setSelectedIndex(settings.isVisibleGuideArrow() ? 1 : 0);
                smoothBox.setSelectedIndex(settings.isVisibleStallComment() ? 1 : 0);
                vsyncBox.setSelectedIndex(settings.isVisibleDrawUINow() ? 1 : 0);
                fullscreenBox.setSelectedIndex(!settings.isMailPushNotify() ? 0 : 1);
                // Unlike the general reset, this one also pushes the restored values to config, as
                // the chat line and minimap handlers do.
                settings.applyToScreen(config);
            }
        } else if (element == systemPage) {
            if (type == 1 && action == systemPage.getItemCount() - 1) {
                SaveStore.instance.play("se_submit2");
                settings.loadUiDefaults();
                GameThread.instance.onDestroy();
                // The optional rows are refreshed under the same conditions that systemIndices
                // uses, so only controls shown on the page are touched; a monitor reset also
                // re-lays out the client base.
                resolutionBox.setSelectedIndex(BaseMenu.toSourceIndex(settings.btnCnt));
                displayModeBox.setSelectedIndex(settings.getControlType());
                if (BaseMenu.all()) {
                    monitorBox.setSelectedIndex(settings.getVirtualPadPosition());
                    ClientManager.getInstance().layoutBase();
                }
                if (TargetProvider.isConnected()) {
                    controllerBox.setSelectedIndex(settings.getMainMenuUIType());
                }
                if (MainMenuScreen.isActiveMode()) {
                    cursorBox.setSelectedIndex(settings.getBattleUIType());
                }
            }
        } else if (element == audioPage) {
            if (type == 1 && action == audioPage.getItemCount() - 1) {
                SaveStore.instance.play("se_submit2");
                settings.loadCameraDefaults();
                GameThread.instance.onDestroy();
                masterVolume.setValue(settings.cameraPitch);
                musicVolume.setValue(settings.cameraDist);
                effectsBox.setSelectedIndex(!settings.isCameraTrackBack() ? 0 : 1);
                soundDeviceBox.setSelectedIndex(settings.getCameraTrackType());
                soundLevelSpinner.setValue(settings.getCameraTrackRate());
            }
        } else if (element == frameSkipBox) {
            settings.dispQuality = frameSkipBox.getSelectedIndex();
            GameThread.instance.onDestroy();
        } else if (element == masterVolume) {
            settings.cameraPitch = masterVolume.getValue();
            GameThread.instance.onDestroy();
        } else if (element == musicVolume) {
            settings.cameraDist = musicVolume.getValue();
            GameThread.instance.onDestroy();
        } else if (element == brightnessSpinner) {
            settings.pcViewDist = brightnessSpinner.getValue();
            GameThread.instance.onDestroy();
        } else if (element == contrastSpinner) {
            settings.pcViewVol = contrastSpinner.getValue();
            GameThread.instance.onDestroy();
        } else if (element == fontSizeSpinner) {
            settings.chatWinLineNum = fontSizeSpinner.getIntValue();
            settings.applyToScreen(config);
        } else if (element == languageBox) {
            settings.miniMapSize = languageBox.getSelectedIndex();
            settings.applyToScreen(config);
        } else if (element == skinBox) {
            settings.chatWinMove = skinBox.getSelectedIndex();
        } else if (element == shadowBox) {
            settings.setVisibleGuideArrow(shadowBox.getSelectedIndex() != 0 ? true : false);
            GameThread.instance.onDestroy();
        } else if (element == effectsBox) {
            settings.setCameraTrackBack(effectsBox.getSelectedIndex() != 0);
            GameThread.instance.onDestroy();
        } else if (element == smoothBox) {
            settings.setVisibleStallComment(smoothBox.getSelectedIndex() != 0 ? true : false);
        } else if (element == vsyncBox) {
            settings.setVisibleDrawUINow(vsyncBox.getSelectedIndex() != 0);
        } else if (element == resolutionBox) {
            // Stored in display form, the inverse of the toSourceIndex conversion used to seed the
            // box.
            settings.btnCnt = BaseMenu.toDisplayIndex(resolutionBox.getSelectedIndex());
        } else if (element == frameRateBox) {
            settings.setFrameRate(frameRateBox.getSelectedIndex());
            GameThread.instance.onDestroy();
        } else if (element == displayModeBox) {
            settings.setControlType(displayModeBox.getSelectedIndex());
            GameThread.instance.onDestroy();
            // Outside debug mode, the monitor row is usable only while display mode index 2 is
            // chosen, and both the row's enabled state and the box's focus follow that choice.
            if (!GameThread.instance.getGameLoadContext().isDebug()) {
                boolean enabled = displayModeBox.getSelectedIndex() == 2;
                int rowIndex = systemPage.indexOfItem(monitorBox);
                systemPage.setItemEnabled(rowIndex, enabled);
                monitorBox.focusable = enabled;
            }
        } else if (element == monitorBox) {
            // Only type 2 events store the monitor position and trigger the base re-layout.
            if (type == 2) {
                settings.setVirtualPadPosition(monitorBox.getSelectedIndex());
                GameThread.instance.onDestroy();
                ClientManager.getInstance().layoutBase();
            }
        } else if (element == cursorBox) {
            settings.setBattleUIType(cursorBox.getSelectedIndex());
            GameThread.instance.onDestroy();
        } else if (element == controllerBox) {
            settings.setMainMenuUIType(controllerBox.getSelectedIndex());
            GameThread.instance.onDestroy();
        } else if (element == soundDeviceBox) {
            settings.setCameraTrackType(soundDeviceBox.getSelectedIndex());
            GameThread.instance.onDestroy();
        } else if (element == soundLevelSpinner) {
            settings.setCameraTrackRate(soundLevelSpinner.getValue());
            GameThread.instance.onDestroy();
        } else if (element == screenDirectionBox) {
            // The chosen direction is stored in preferences at once. Then an option list is opened
            // from message 92 split on newlines, with this menu as both its component listener and
            // its listener.
            if (type == 2) {
                Preferences.getInstance().setInt("screen_direction", screenDirectionBox.getSelectedIndex());
                directionDialog = BaseMenu.newOptionList(GraphicsUtil.split(Messages.getText(92), "\n"));
                directionDialog.addListener((ComponentListener) this);
                directionDialog.setListener((Listener) this);
            }
        } else if (element == directionDialog) {
            // Type 1 closes the list. On type 5 the field is cleared and graphicsPage is laid out
            // again, so this branch stops matching until a new dialog is opened.
            if (type == 1) {
                directionDialog.close();
            } else if (type == 5) {
                directionDialog = null;
                graphicsPage.relayout();
            }
        } else if (element == fullscreenBox) {
            settings.setMailPushNotify(fullscreenBox.getSelectedIndex() != 0 ? true : false);
        } else if (element == filterMenu) {
            if (type == 1 && filterMenu.getSelectedItem().toString().equals(menuText[6][0])) {
                SaveStore.instance.play("se_submit2");
                settings.loadFilterDefault();
                // Each box is set from the same mask used in the constructor, where a set bit
                // gives index 0.
                filterBoxOne.setSelectedIndex((settings.filter & 1) != 0 ? 0 : 1);
                filterBoxThree.setSelectedIndex((settings.filter & 32) != 0 ? 0 : 1);
                filterBoxFour.setSelectedIndex((settings.filter & 16) != 0 ? 0 : 1);
                filterBoxTwo.setSelectedIndex((settings.filter & 4) != 0 ? 0 : 1);
                filterBoxFive.setSelectedIndex((settings.filter & 2) != 0 ? 0 : 1);
                filterBoxSix.setSelectedIndex((settings.filter & 8) != 0 ? 0 : 1);
                filterBoxSeven.setSelectedIndex((settings.filter & 128) == 0 ? 1 : 0);
                settings.applyToScreen(config);
            }
        } else if (element == filterBoxOne) {
            // Index 0 sets the bit and any other index clears it, and the filter is pushed to
            // config right away.
            settings.filter = CoreUtil.setBit(settings.filter, 0, filterBoxOne.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxThree) {
            // Bit 5 matches the constructor mask 32 for filterBoxThree, with bit n standing for 1
            // << n; a filter of 1 becomes 33 when this box is switched to index 0.
            settings.filter = CoreUtil.setBit(settings.filter, 5, filterBoxThree.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxFour) {
            settings.filter = CoreUtil.setBit(settings.filter, 4, filterBoxFour.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxTwo) {
            settings.filter = CoreUtil.setBit(settings.filter, 2, filterBoxTwo.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxFive) {
            settings.filter = CoreUtil.setBit(settings.filter, 1, filterBoxFive.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxSix) {
            settings.filter = CoreUtil.setBit(settings.filter, 3, filterBoxSix.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        } else if (element == filterBoxSeven) {
            settings.filter = CoreUtil.setBit(settings.filter, 7, filterBoxSeven.getSelectedIndex() != 0 ? false : true);
            settings.applyToScreen(config);
        }
    }

    /**
     * Reads every menu row at once. When the platform shows no shop button, rows 29 and 30, the
     * root entries and their hints, each lose their last entry, so a seven-entry row becomes six.
     * Those rows must not be empty, or the shorter array's size is negative and the allocation
     * throws.
     */
    protected void loadText() {
        this.menuText = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        if (!PlatformConfig.instance().showsShopButton()) {
            for (int i = 29; i <= 30; i++) {
                String[] opts = new String[menuText[i].length - 1];
                System.arraycopy(menuText[i], 0, opts, 0, opts.length);
                menuText[i] = opts;
            }
        }
    }

    /**
     * Bitmap group 7 is released with the menu; panelTexture and the strips cut from it were built
     * in the constructor.
     */
    @Override
    public void relayout() {
        super.relayout();
        // Here runGarbageCollection() follows the unload, the reverse of the constructor, where it
        // comes before loadGroup(7).
        UiImages.unloadGroup(7);
        GameThread.runGarbageCollection();
    }

    @Override
    public void close() {
        // A refresh happens only when the main menu UI type changed during this session, through
        // controllerBox.
        if (cachedFilter != settings.getMainMenuUIType()) {
            TargetProvider.getInstance().refreshChild(true);
            GameActions.createPendingAction();
        }
        super.close();
    }

    /**
     * Each frame, only controls whose value differs from settings are updated.
     */
    @Override
    public void layoutChildren() {
        // Index 0 means sound on, so a mismatch is when (index == 0) differs from soundOn; for
        // example, index 0 with soundOn false selects index 1.
        if (displayStyleBox.getSelectedIndex() == 0 != settings.soundOn) {
            displayStyleBox.setSelectedIndex(!settings.soundOn ? 1 : 0);
        }
        if (brightnessRow.getValue() != settings.bgmVolume) {
            brightnessRow.setValue(settings.bgmVolume);
        }
        if (contrastRow.getValue() != settings.seVolume) {
            contrastRow.setValue(settings.seVolume);
        }
        super.layoutChildren();
    }

    @Override
    public void show() {
        // The snapshot is taken before super.show(), so close() can detect a change made while the
        // menu was open.
        this.cachedFilter = settings.getMainMenuUIType();
        super.show();
    }

}
