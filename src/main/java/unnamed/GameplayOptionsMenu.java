/*
 * Builds the gameplay options page from a 23-row table of control and caption pairs, filling rows
 * 5, 6, 12, 18, 21 and 22 plus row 9 for the reset text. The table and the index list from
 * OptionsMenu.graphicsIndices go to OptionsMenu.buildPage, which yields the panel. Each control
 * writes one value into Game.instance through a setter; two setters also re-apply settings to
 * GameScreen2.instance. The last panel item restores the defaults and reloads every control, and
 * event 5 resumes GameThread, creates a pending action and closes the page.
 */
package unnamed;

import java.lang.reflect.Array;

public class GameplayOptionsMenu extends BaseMenu implements ComponentListener {
    private OptionSelector sensitivitySlider;
    private OptionField soundModeSelect;
    private OptionField subtitlesSelect;
    private OptionField hintsSelect;
    private OptionField tooltipsSelect;
    private OptionField autoSaveSelect;
    private ListPanel menuPanel;
    int mode = 0;

    public GameplayOptionsMenu() {
        init();
    }

    private void applySettings() {
        Game.instance.loadMiscDefaults();
        GameThread.instance.onDestroy();
        Game platform = Game.instance;
        // Each control is refreshed from Game.instance after the defaults load; every boolean maps
        // true to index 1 and false to index 0.
        this.sensitivitySlider.setIntValue(platform.chatWinLineNum);
        this.soundModeSelect.setSelectedIndex(platform.miniMapSize);
        this.subtitlesSelect.setSelectedIndex(platform.isVisibleGuideArrow() ? 1 : 0);
        this.hintsSelect.setSelectedIndex(platform.isVisibleStallComment() ? 1 : 0);
        this.tooltipsSelect.setSelectedIndex(platform.isVisibleDrawUINow() ? 1 : 0);
        this.autoSaveSelect.setSelectedIndex(!platform.isMailPushNotify() ? 0 : 1);
        // Re-applied to the game screen because chatWinLineNum and miniMapSize, restored above,
        // are also pushed there by their own setters.
        platform.applyToScreen(GameScreen2.instance);
    }

    private void setSubtitles(boolean z) {
        Game.instance.setVisibleGuideArrow(z);
        GameThread.instance.onDestroy();
    }

    /**
     * Unlike most setters here, this one and setTooltips do not call GameThread.instance.onDestroy().
     */
    private void setAutoSave(boolean z) {
        Game.instance.setMailPushNotify(z);
    }

    private void setTooltips(boolean z) {
        Game.instance.setVisibleDrawUINow(z);
    }

    private void init() {
        this.labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        initRows();
        // Column 0 of a row holds the control or plain text and column 1 its caption from
        // labels[10]; rows not assigned below stay null.
        Object[][] oArr = (Object[][]) Array.newInstance(Object.class, 23, 2);
        String[] strArr = this.labels[9];
        String[] strArr2 = this.labels[10];
        // i becomes the shared label width: the widest labels[9] string measured plus 1, but at
        // least 15; widths 20 and 33 give 34.
        int i = 15;
        for (int i2 = 0; i2 < strArr.length; i2++) {
            int measureString = GraphicsUtil.measureString(strArr[i2]) + 1;
            if (measureString > i) {
                i = measureString;
            }
        }
        this.sensitivitySlider = new OptionSelector(strArr[5], i, 80, Game.instance.chatWinLineNum, 0, 15, 1, 0, 2);
        oArr[5][0] = this.sensitivitySlider;
        oArr[5][1] = strArr2[5];
        this.soundModeSelect = new OptionField(strArr[6], i, this.labels[13], 80);
        this.soundModeSelect.setSelectedIndex(Game.instance.miniMapSize);
        oArr[6][0] = this.soundModeSelect;
        oArr[6][1] = strArr2[6];
        // From here the label index is one less than the row and caption index, e.g. label 11 with
        // row and caption 12, label 21 with row 22.
        this.subtitlesSelect = new OptionField(strArr[11], i, this.labels[19], 80);
        this.subtitlesSelect.setSelectedIndex(Game.instance.isVisibleGuideArrow() ? 1 : 0);
        oArr[12][0] = this.subtitlesSelect;
        oArr[12][1] = strArr2[12];
        this.hintsSelect = new OptionField(strArr[17], i, this.labels[24], 80);
        this.hintsSelect.setSelectedIndex(Game.instance.isVisibleStallComment() ? 1 : 0);
        oArr[18][0] = this.hintsSelect;
        oArr[18][1] = strArr2[18];
        this.tooltipsSelect = new OptionField(strArr[20], i, this.labels[27], 80);
        this.tooltipsSelect.setSelectedIndex(Game.instance.isVisibleDrawUINow() ? 1 : 0);
        oArr[21][0] = this.tooltipsSelect;
        oArr[21][1] = strArr2[21];
        this.autoSaveSelect = new OptionField(strArr[21], i, this.labels[28], 80);
        this.autoSaveSelect.setSelectedIndex(Game.instance.isMailPushNotify() ? 1 : 0);
        // autoSaveSelect is the only control given addListener(this) in this method.
        this.autoSaveSelect.addListener(this);
        oArr[22][0] = this.autoSaveSelect;
        oArr[22][1] = strArr2[22];
        int[] iArr = new int[23];
        // graphicsIndices fills iArr and returns a count, and both are passed on to buildPage.
        int fillGraphicsIndices = OptionsMenu.graphicsIndices(iArr);
        // onChildEvent triggers the reset on the panel's last item index, not by matching this
        // text.
        oArr[9][0] = this.labels[6][0];
        oArr[9][1] = this.labels[10][9];
        this.menuPanel = OptionsMenu.buildPage(oArr, iArr, fillGraphicsIndices, new CornerFrame(), new Drawable3(this.itemRows[1]), this, this);
    }

    private void setSensitivity(int i) {
        Game.instance.chatWinLineNum = i;
        Game.instance.applyToScreen(GameScreen2.instance);
        GameThread.instance.onDestroy();
    }

    private void setSoundMode(int i) {
        Game.instance.miniMapSize = i;
        Game.instance.applyToScreen(GameScreen2.instance);
        GameThread.instance.onDestroy();
    }

    @Override // unnamed.ComponentListener
    public void onChildEvent(Element2 component, int i, int i2) {
        if (component == this.menuPanel) {
            notifyListeners(i, i2);
        }
        if (component == this.menuPanel) {
            if (i == 1) {
                // The reset is recognised by position: the item index getItemCount() - 1.
                if (i2 == this.menuPanel.getItemCount() - 1) {
                    SaveStore.instance.play("se_submit2");
                    applySettings();
                }
            } else if (i == 5) {
                GameThread.instance.onResume();
                GameActions.createPendingAction();
                close();
            }
        } else if (component == this.sensitivitySlider) {
            if (i == 3) {
                setSensitivity(this.sensitivitySlider.getIntValue());
            }
        } else if (component == this.soundModeSelect) {
            if (i == 2) {
                setSoundMode(this.soundModeSelect.getSelectedIndex());
            }
        } else if (component == this.subtitlesSelect) {
            if (i == 2) {
                setSubtitles(this.subtitlesSelect.getSelectedIndex() != 0);
            }
        } else if (component == this.hintsSelect) {
            if (i == 2) {
                setHints(this.hintsSelect.getSelectedIndex() != 0);
            }
        } else if (component == this.tooltipsSelect) {
            // The tooltips and auto-save boxes react to any event code, not only event 2; index 0
            // maps to false and any other index to true.
            setTooltips(this.tooltipsSelect.getSelectedIndex() != 0);
        } else if (component == this.autoSaveSelect) {
            setAutoSave(this.autoSaveSelect.getSelectedIndex() != 0);
        }
    }

    /**
     * Called from onChildEvent with true for any hintsSelect index other than 0.
     */
    public void setHints(boolean z) {
        Game.instance.setVisibleStallComment(z);
        GameThread.instance.onDestroy();
    }

    @Override // unnamed.Component
    public void show() {
        this.focusable = true;
        super.show();
        this.menuPanel.show();
    }
}
