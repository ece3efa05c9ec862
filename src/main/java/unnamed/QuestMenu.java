/*
 * Shows the quest list in a centred 232-pixel panel and, below it, three boxes for the selected
 * quest: reward item names, target names with held and required counts, and description lines.
 * show calls update, which rebuilds the list from UiRefresher.quests and opens a loading dialog.
 * paintContent closes that dialog once UiRefresher.resolveItems returns true, and each frame fades
 * the list, icons and boxes by the current phase. List events set the selection, close the menu,
 * or offer to abort a quest through a yes/no dialog whose yes answer aborts it and rebuilds the
 * list.
 */
package unnamed;

public class QuestMenu extends Widget2 implements ComponentListener {
    /**
     * Quest ids that are never offered for aborting, whatever tryCancel would return.
     */
    private static final int[] blockedIds = { 1004 };
    private Dialog2 loadingDialog;
    private Dialog2 choiceDialog;
    private UiRefresher[] entries;
    /**
     * Index into entries of the quest whose details are drawn; it is set by list focus events and
     * when the abort dialog opens.
     */
    private int selectedIndex;
    /**
     * True from update until UiRefresher.resolveItems reports completion, while the loading dialog
     * stays open.
     */
    private boolean needsRefresh;
    private ListPanel listPanel = null;
    private final int screenWidth = Display2.getWidth();
    private final int screenHeight = Display2.getHeight();
    private final int panelWidth = 232;
    /**
     * Left edge that centres the 232-pixel panel; a 240-pixel screen gives 4.
     */
    private final int panelX = (screenWidth - panelWidth) / 2;
    private Bitmap2[] icons;
    private String[][] menuText;

    public QuestMenu() {
        UiImages.loadGroup(11);
        icons = UiImages.getGroup(11);
        menuText = UiStringTable.getStrings(20);
        Drawable3 iconRect = new Drawable3(icons[0], 0, 0, 38, 10, 0, 0, 38, 10,
                38, 10);
        layoutManager = new EquipShopBackdrop(iconRect, 10);
        layoutManager.applyInsets(this);
        alwaysPaint = true;
        // 一覧にフォーカスがあっても隠れない（隠れると読み込み中の表示が閉じない）
        sticky = true;
        hide();
        setDuration(300);
        setPadding(6, 0, 6, 0);
    }

    /**
     * Draws five 14-pixel rows of the selected quest's reward names in yellow at x 3. Rows past
     * the end of the reward array, or holding null, show message text 458 at x 19 instead. Grid
     * lines and a 101 by 70 grey rectangle are drawn over the rows.
     */
    private void drawItemNames(int x, int y, Graphics graphics, int alpha) {
        graphics.setOrigin(x, y);
        Item[] items = null;
        if (entries[selectedIndex] != null) {
            items = entries[selectedIndex].getRewardItems(false);
        }
        for (int row = 0; row < 5; row++) {
            if (items == null || row > items.length - 1
                    || items[row] == null) {
                graphics.setColor(textColor(alpha));
                GraphicsUtil.drawBaselineText(graphics,
                        MessageUtils.getText(458), 19,
                        row * 14 + 2);
            } else {
                graphics.setColor(Theme.yellowWithAlpha(alpha));
                GraphicsUtil.drawBaselineText(graphics, items[row].name, 3, row * 14 + 2);
            }
        }
        graphics.setColor(textColor(alpha));
        for (int row = 0; row < 5; row++) {
            int lineY = row * 14;
            graphics.drawLine(0, lineY, 101, lineY);
        }
        graphics.setColor(Theme.greyWithAlpha(alpha));
        graphics.drawRect(0, 0, 101, 70);
    }

    /**
     * Draws the five target rows of the selected quest. A row with a target name shows the mob
     * name, or else the name of the item with that row's item id, or an empty string when neither
     * exists. flag is 0 once the held count reaches the target and 1 otherwise, and it selects the
     * digit style. With a positive target, the marker and target are drawn and the held count
     * moves 16 pixels left: holding 3 of 5 draws 3 at 109 and 5 at 125 with flag 1. Rows without a
     * target show message text 459.
     */
    private void drawItemStats(int x, int y, Graphics graphics, int alpha) {
        graphics.setOrigin(x, y);
        for (int row = 0; row < 5; row++) {
            if (entries[selectedIndex] != null
                    && entries[selectedIndex].targetNames[row] != null) {
                String text = entries[selectedIndex].getMobName(row);
                if (text == null) {
                    Item item = UiRefresher
                            .findItem(entries[selectedIndex].getItemId(row));
                    if (item != null) {
                        text = item.name;
                    } else {
                        text = "";
                    }
                }
                graphics.setColor(Theme.yellowWithAlpha(alpha));
                GraphicsUtil.drawBaselineText(graphics, text, 3, row * 14 + 2);
                int extra = 0;
                int value = entries[selectedIndex].getHeldCount(row);
                int flag = 1;
                if (value >= entries[selectedIndex].targetCounts[row]) {
                    flag = 0;
                }
                if (entries[selectedIndex].targetCounts[row] > 0) {
                    DigitRenderer
                            .drawMarker(110, row * 14 + 6, flag, graphics);
                    DigitRenderer.drawNumberCentered(
                            entries[selectedIndex].targetCounts[row], 125, row * 14 + 12,
                            flag, graphics);
                    extra = 16;
                }
                DigitRenderer.drawNumberCentered(value, 125 - extra, row * 14
                        + 12, flag, graphics);
            } else {
                graphics.setColor(textColor(alpha));
                GraphicsUtil.drawBaselineText(graphics, MessageUtils.getText(459),
                        38, row * 14 + 2);
            }
        }
        graphics.setColor(textColor(alpha));
        for (int row = 0; row < 5; row++) {
            int lineY = row * 14;
            graphics.drawLine(0, lineY, 127, lineY);
        }
        graphics.setColor(Theme.greyWithAlpha(alpha));
        graphics.drawRect(0, 0, 127, 70);
    }

    /**
     * Draws a 231 by 40 grey rectangle with icon 1 at its right edge. For an entry with
     * description lines, each line is drawn in yellow, 12 pixels below the one before.
     */
    private void drawDescription(int x, int y, Graphics graphics, int alpha) {
        graphics.setOrigin(x, y);
        graphics.setColor(Theme.greyWithAlpha(alpha));
        graphics.drawRect(0, 0, 231, 40);
        GraphicsUtil.drawScaledRegion(graphics, icons[1], 209, 1, 22, 39, 0, 0,
                22, 39, 22, 39);
        if (entries[selectedIndex] != null) {
            String[] lines = entries[selectedIndex].getDescription();
            if (entries[selectedIndex] == null || lines == null) return;
            // デスクリプションの表示
            graphics.setColor(Theme.yellowWithAlpha(alpha));
            for (int row = 0; row < lines.length; row++) {
                GraphicsUtil.drawBaselineText(graphics, lines[row], 5, row * 12 + 3);
            }
        }
    }

    // 薄い黄緑色
    private int textColor(int alpha) {
        // The colour channels are fixed and only alpha varies, so the placeholder text and grid
        // fade along with the menu.
        return Graphics.argb(89, 101, 79, alpha);
    }

    private void update() {
        // entries comes from UiRefresher.quests. Index 0 is drawn with a highlight color
        // and uses a different placeholder text.
        entries = UiRefresher.quests;
        TextLabel[] labels = new TextLabel[entries.length];
        // entries needs at least one slot, since labels[0] is always written; empty slots get text
        // 456 for the first and 457 for the rest.
        if (entries[0] != null) {
            labels[0] = new TextLabel(entries[0].title);
        } else {
            labels[0] = new TextLabel(MessageUtils.getText(456));
        }
        // フォントの色を変更
        labels[0].setTextColor(-8353);
        for (int i = 1; i < entries.length; i++) {
            if (entries[i] != null) {
                labels[i] = new TextLabel(entries[i].title);
            } else {
                labels[i] = new TextLabel(MessageUtils.getText(457));
            }
        }
        // The ListPanel is built on the first update only, with GridBorderPainter as its painter;
        // later updates just replace its labels, so its position and listener stay.
        if (listPanel == null) {
            listPanel = new ListPanel(labels, 1, 2,
                    new GridBorderPainter(), 232, null);
            listPanel.alwaysPaint = true;
            listPanel.focusable = true;
            listPanel.setPosition(panelX, insetTop + 8);
            listPanel.setPadding(-1, 0, -1, 0);
            listPanel.addListener(this);
            add(listPanel);
            listPanel.show();
        } else {
            listPanel.replaceItems(labels);
        }
        // Flags the pending load and opens a loading dialog hosted by this menu; paintContent
        // closes it once the items have resolved.
        needsRefresh = true;
        loadingDialog = DialogFactory.createHostedDialog(0, 0,
                menuText[0][0], this, this);
        loadingDialog.sticky = true;
    }

    /**
     * From the list, event 2 records the focused index and event 4 closes the menu. Event 1 opens
     * the abort dialog only when IoUtil.getMidByte returns 0 and the entry exists with type 0.
     */
    @Override
    public void onChildEvent(Element2 source, int event, int index) {
        if (source == listPanel) {
            if (event == 2) {
                selectedIndex = index;
                // キャンセル
            } else if (event == 4) {
                close();
                // クエストの破棄を表示
            } else if (event == 1 && IoUtil.getMidByte() == 0
                    && entries[index] != null
                    && entries[index].type == 0) {
                boolean allowed = true;
                // このクエストはキャンセルできない
                for (int blockedIndex = 0; blockedIndex < blockedIds.length; blockedIndex++) {
                    if (entries[index].id == blockedIds[blockedIndex]) {
                        allowed = false;
                        break;
                    }
                }
                // このクエストはキャンセルできるか
                if (allowed) {
                    QuestManager quests = QuestManager.instance;
                    // Looks up the quest's index in QuestManager.questIds and lets tryCancel
                    // decide. If no id matches, or tryCancel throws and the error is reported,
                    // allowed stays true.
                    for (int questIndex = 0; questIndex < quests.questIds.length; questIndex++) {
                        if (quests.questIds[questIndex] == entries[index].id) {
                            try {
                                allowed = QuestManager.instance
                                        .tryCancel(questIndex);
                            } catch (Exception exception) {
                                GameThread.reportErrorWith(
                                        menuText[2][0], exception);
                            }
                            break;
                        }
                    }
                }
                if (allowed) {
                    SaveStore.instance.play("se_submit2");
                    selectedIndex = index;
                    // ダイアログの生成
                    choiceDialog = GameThread.getSettings().createDialog();
                    FrameRenderer frame = new FrameRenderer();
                    frame.setInsets(8, 8, 28, 28);
                    choiceDialog.setLayout(frame);
                    choiceDialog.setType(2);
                    choiceDialog.setAlpha(255);
                    choiceDialog.addListener((ComponentListener) this);
                    // The options are the abort prompt, prefixed with CoreUtil.tagXX, and the
                    // second text from menuText[1]; each XX in them becomes the quest title.
                    String[] choices = new String[] {
                            CoreUtil.tagXX + menuText[1][0],
                            menuText[1][1] };
                    // 置き換える
                    choices = CoreUtil.replaceAll(choices, new String[] {
                            "XX", entries[selectedIndex].title });
                    // 選択肢の出力
                    choiceDialog.setOptions(choices);
                    // The dialog is added under listPanel and reports back to onChildEvent through
                    // the listener registered above.
                    listPanel.add(choiceDialog);
                    choiceDialog.show();
                }
                return;
            }
        } else if (source == choiceDialog) {
            // From the dialog, event 1 with choice 0 aborts the quest, reloads all quests and
            // calls update, which also reopens the loading dialog. Event 5 detaches the dialog and
            // drops it, so a later abort request builds a new one.
            if (event == 1) {
                // クエストを捨てる
                if (choiceDialog.getSelectedIndex() == 0) {
                    QuestManager.instance.abortQuest(entries[selectedIndex].id);
                    UiRefresher.loadAllQuests();
                    // 一覧を更新
                    update();
                }
                // ダイアログを閉じる
            } else if (event == 5) {
                listPanel.remove(choiceDialog);
                choiceDialog.relayout();
                choiceDialog = null;
            }
        }
    }

    /**
     * After the base relayout, drops the icon array, unloads image group 11 and runs garbage
     * collection, then resets the shared first icon to full alpha.
     */
    @Override
    public void relayout() {
        super.relayout();
        icons = null;
        // 未使用画像をメモリから削除
        UiImages.unloadGroup(11);
        GameThread.runGarbageCollection();
        UiImages.firstIcon.setAlpha(255);
    }

    /**
     * Closes the loading dialog once resolveItems succeeds, then applies one phase-scaled alpha to
     * the list, the icons, the shared first icon and this menu before painting. The names box
     * starts at panelX and the stats box at screenWidth minus 128 minus panelX, so with a centred
     * panel the 128-pixel stats box ends at the panel's right edge. With panelX 4 on a 240-pixel
     * screen it spans 108 to 236. The first icon's alpha goes back to 255 at the end.
     */
    @Override
    protected void paintContent(Graphics graphics) {
        // 読み込み処理が終わったら
        if (needsRefresh && UiRefresher.resolveItems()) {
            needsRefresh = false;
            loadingDialog.close();
        }
        // アルファ値の変更
        int alpha = scaleByPhase(255);
        listPanel.setAlpha(alpha);
        for (int i = 0; i < icons.length; i++) {
            icons[i].setAlpha(alpha);
        }
        UiImages.firstIcon.setAlpha(alpha);
        setAlpha(alpha);
        // タイトルの表示
        layoutManager.paintItem(this, graphics);
        int listBottom = listPanel.posY + listPanel.getHeight() + 8;
        // 項目名の表示
        drawItemNames(panelX, listBottom, graphics, alpha);
        // 項目パラメータの表示
        drawItemStats(screenWidth - 128 - panelX, listPanel.posY
                + listPanel.getHeight() + 8, graphics, alpha);
        // デスクリプト表示
        drawDescription(panelX, screenHeight - insetBottom - 4 - 42,
                graphics, alpha);
        // 原点を戻す
        graphics.setOrigin(0, 0);
        UiImages.firstIcon.setAlpha(255);
    }

    /**
     * Rebuilds the list after the base show, so each showing reads the current quest data.
     */
    @Override
    public void show() {
        super.show();
        update();
    }
}
