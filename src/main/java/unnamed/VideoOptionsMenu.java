/*
 * Builds the video options page with OptionsMenu.buildPage from a 23-row table, filling rows 8,
 * 11, 13, 14 and 20 plus the reset text in row 9, with an index list from
 * OptionsMenu.systemIndices. Each option box writes one Game.instance setting and calls
 * GameThread.instance.onDestroy(). detailSelect also governs fullscreenSelect, whose row is
 * enabled only while the detail index is 2 and only when BaseMenu.all() is true. Resetting
 * refreshes fullscreenSelect, vsyncSelect and antialiasSelect only when BaseMenu.all(),
 * GraphicsUtil.isJapanese() and MainMenuScreen.isActiveMode() return true, in that order.
 */
package unnamed;

import java.lang.reflect.Array;

public class VideoOptionsMenu extends BaseMenu implements ComponentListener {
    private OptionField detailSelect;
    private OptionField fullscreenSelect;
    private OptionField antialiasSelect;
    private OptionField vsyncSelect;
    private ListPanel menuPanel;
    private OptionField screenModeSelect;

    public VideoOptionsMenu() {
        init();
    }

    private void applySettings() {
        Game.instance.loadUiDefaults();
        GameThread.instance.onDestroy();
        Game platform = Game.instance;
        // btnCnt is shown through BaseMenu.toSourceIndex and written back through toDisplayIndex
        // in setScreenMode, so the box index and the stored value can differ.
        this.screenModeSelect.setSelectedIndex(BaseMenu.toSourceIndex(platform.btnCnt));
        this.detailSelect.setSelectedIndex(platform.getControlType());
        if (BaseMenu.all()) {
            this.fullscreenSelect.setSelectedIndex(platform.getVirtualPadPosition());
            // layoutBase follows the fullscreen refresh, as it does after a user change in
            // onChildEvent.
            ClientManager.getInstance().layoutBase();
        }
        if (GraphicsUtil.isJapanese()) {
            this.vsyncSelect.setSelectedIndex(platform.getMainMenuUIType());
        }
        if (MainMenuScreen.isActiveMode()) {
            this.antialiasSelect.setSelectedIndex(platform.getBattleUIType());
        }
    }

    private void setFullscreenFlag(boolean z) {
        // Changes the panel row's enabled state and the box's focusability together; when
        // BaseMenu.all() is false nothing changes.
        if (BaseMenu.all()) {
            // The row is looked up by identity in the panel, so this must run only after buildPage
            // has created menuPanel, as init ensures.
            int indexOf = this.menuPanel.getIndexOf(this.fullscreenSelect);
            this.menuPanel.setItemEnabled(indexOf, z);
            this.fullscreenSelect.focusable = z;
        }
    }

    private void init() {
        boolean z = false;
        this.labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        initRows();
        Game platform = Game.instance;
        Object[][] oArr = (Object[][]) Array.newInstance(Object.class, 23, 2);
        String[] strArr = this.labels[9];
        String[] strArr2 = this.labels[10];
        int i = 15;
        // Shared label width: the widest labels[9] string plus 1, at least 15, so a widest width
        // of 30 gives 31.
        for (int i2 = 0; i2 < strArr.length; i2++) {
            i = Math.max(GraphicsUtil.measureString(strArr[i2]) + 1, i);
        }
        this.screenModeSelect = new OptionField(strArr[8], i, this.labels[16], 80);
        this.screenModeSelect.setSelectedIndex(BaseMenu.toSourceIndex(platform.btnCnt));
        oArr[8][0] = this.screenModeSelect;
        oArr[8][1] = strArr2[8];
        // Label and row indices differ for these boxes: label 12 feeds row 13, 13 feeds 14, 10
        // feeds 11 and 19 feeds 20, while screen mode uses 8 for both.
        this.antialiasSelect = new OptionField(strArr[12], i, this.labels[20], 80);
        this.antialiasSelect.setSelectedIndex(platform.getBattleUIType());
        oArr[13][0] = this.antialiasSelect;
        oArr[13][1] = strArr2[13];
        this.vsyncSelect = new OptionField(strArr[13], i, this.labels[21], 80);
        this.vsyncSelect.setSelectedIndex(platform.getMainMenuUIType());
        oArr[14][0] = this.vsyncSelect;
        oArr[14][1] = strArr2[14];
        this.detailSelect = new OptionField(strArr[10], i, this.labels[18], 80);
        this.detailSelect.setSelectedIndex(platform.getControlType());
        oArr[11][0] = this.detailSelect;
        oArr[11][1] = strArr2[11];
        this.fullscreenSelect = new OptionField(strArr[19], i, this.labels[26], 80);
        this.fullscreenSelect.setSelectedIndex(platform.getVirtualPadPosition());
        oArr[20][0] = this.fullscreenSelect;
        oArr[20][1] = strArr2[20];
        int[] iArr = new int[23];
        int fillSystemIndices = OptionsMenu.systemIndices(iArr);
        oArr[9][0] = this.labels[6][0];
        oArr[9][1] = this.labels[10][9];
        this.menuPanel = OptionsMenu.buildPage(oArr, iArr, fillSystemIndices, new CornerFrame(), new Drawable3(this.itemRows[1]), this, this);
        // fullscreenSelect starts enabled only when the stored control type is 2; type 0 or 1
        // disables it.
        if (platform.getControlType() == 2) {
            z = true;
        }
        setFullscreenFlag(z);
    }

    private void setFullscreen(int i) {
        Game.instance.setVirtualPadPosition(i);
        GameThread.instance.onDestroy();
    }

    private void setDetailLevel(int i) {
        Game.instance.setControlType(i);
        GameThread.instance.onDestroy();
    }

    private void setScreenMode(int i) {
        Game.instance.btnCnt = toDisplayIndex(i);
        GameThread.instance.onDestroy();
    }

    private void setVsync(int i) {
        Game.instance.setMainMenuUIType(i);
        GameThread.instance.onDestroy();
    }

    private void setAntialias(int i) {
        Game.instance.setBattleUIType(i);
        GameThread.instance.onDestroy();
    }

    /**
     * Panel events are forwarded to this menu's listeners before any handling. Event 1 on the last
     * panel item restores defaults. Event 5 resumes GameThread, creates the pending action, then
     * closes. Option boxes act only on event 2.
     */
    @Override // unnamed.ComponentListener
    public void onChildEvent(Element2 component, int i, int i2) {
        boolean z = true;
        if (component == this.menuPanel) {
            notifyListeners(i, i2);
            if (i == 1) {
                if (i2 == this.menuPanel.getItemCount() - 1) {
                    SaveStore.instance.play("se_submit2");
                    applySettings();
                }
            } else if (i == 5) {
                GameThread.instance.onResume();
                GameActions.createPendingAction();
                close();
            }
        } else if (component == this.screenModeSelect) {
            if (i == 2) {
                setScreenMode(this.screenModeSelect.getSelectedIndex());
            }
        } else if (component == this.vsyncSelect) {
            if (i == 2) {
                setVsync(this.vsyncSelect.getSelectedIndex());
            }
        } else if (component == this.antialiasSelect) {
            if (i == 2) {
                setAntialias(this.antialiasSelect.getSelectedIndex());
            }
        } else if (component == this.detailSelect) {
            if (i == 2) {
                setDetailLevel(this.detailSelect.getSelectedIndex());
                // The fullscreen row follows the new detail index: 2 enables it and any other
                // index disables it.
                if (this.detailSelect.getSelectedIndex() != 2) {
                    z = false;
                }
                setFullscreenFlag(z);
            }
        } else if (component == this.fullscreenSelect && i == 2) {
            setFullscreen(this.fullscreenSelect.getSelectedIndex());
            // layoutBase runs after every fullscreen change, as in the reset path.
            ClientManager.getInstance().layoutBase();
        }
    }

    @Override // unnamed.Component
    public void show() {
        this.focusable = true;
        super.show();
        this.menuPanel.show();
    }
}
