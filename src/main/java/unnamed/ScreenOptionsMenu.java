/*
 * Builds the screen options page with OptionsMenu.buildPage from a 23-row table, filling rows 0,
 * 3, 4, 10 and 19 plus the reset text in row 9, with an index list from
 * OptionsMenu.generalIndices. Option boxes act on event 2 and sliders on event 3, each writing one
 * Game.instance value and then calling GameThread.instance.onDestroy(). The orientation box writes
 * Preferences instead and opens a message list. The last panel item restores defaults; event 5
 * resumes GameThread, creates a pending action and closes the page.
 */
package unnamed;

import java.lang.reflect.Array;

public class ScreenOptionsMenu extends BaseMenu implements ComponentListener {
    private Slider contrastSlider;
    private OptionField frameRateSelect;
    private ListPanel menuPanel;
    private OptionField resolutionSelect;
    private OptionField orientationSelect;
    private Slider brightnessSlider;
    /**
     * Holds the message list opened after an orientation change, and is set back to null when that
     * list sends event 5.
     */
    private Dialog2 popupDialog;

    public ScreenOptionsMenu() {
        init();
    }

    private void applySettings() {
        Game.instance.loadGraphicsDefaults();
        GameThread.instance.onDestroy();
        Game platform = Game.instance;
        this.resolutionSelect.setSelectedIndex(platform.dispQuality);
        // orientationSelect is left as it is here; its value is read from Preferences, not from
        // Game.instance.
        this.frameRateSelect.setSelectedIndex(platform.getFrameRate());
        this.contrastSlider.setValue(platform.pcViewDist);
        this.brightnessSlider.setValue(platform.pcViewVol);
    }

    private void init() {
        this.labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        initRows();
        Game platform = Game.instance;
        Object[][] oArr = (Object[][]) Array.newInstance(Object.class, 23, 2);
        String[] strArr = this.labels[9];
        String[] strArr2 = this.labels[10];
        int i = 15;
        for (int i2 = 0; i2 < strArr.length; i2++) {
            // Shared label width: the widest labels[9] string plus 1, at least 15, so widths 12
            // and 40 give 41.
            i = Math.max(GraphicsUtil.measureString(strArr[i2]) + 1, i);
        }
        this.resolutionSelect = new OptionField(strArr[0], i, this.labels[14], 80);
        this.resolutionSelect.setSelectedIndex(platform.dispQuality);
        oArr[0][0] = this.resolutionSelect;
        oArr[0][1] = strArr2[0];
        this.frameRateSelect = new OptionField(strArr[9], i, this.labels[17], 80);
        this.frameRateSelect.setSelectedIndex(Game.instance.getFrameRate());
        oArr[10][0] = this.frameRateSelect;
        oArr[10][1] = strArr2[10];
        this.orientationSelect = new OptionField(strArr[18], i, this.labels[25], 80);
        // Starts from the stored screen_direction; when none is stored it falls back to 1 for a
        // landscape load context and 0 otherwise.
        this.orientationSelect.setSelectedIndex(Preferences.getInstance().getInt("screen_direction", GameThread.instance.getGameLoadContext().isLandscape() ? 1 : 0));
        oArr[19][0] = this.orientationSelect;
        oArr[19][1] = strArr2[19];
        // Unlike the option boxes further down the table, these sliders report their changes
        // through event 3.
        this.contrastSlider = new TouchSlider(strArr[3], i, 80, platform.pcViewDist, 0, 4, 1);
        oArr[3][0] = this.contrastSlider;
        oArr[3][1] = strArr2[3];
        this.brightnessSlider = new TouchSlider(strArr[4], i, 80, platform.pcViewVol, 0, 4, 1);
        oArr[4][0] = this.brightnessSlider;
        oArr[4][1] = strArr2[4];
        int[] iArr = new int[23];
        int fillGeneralIndices = OptionsMenu.generalIndices(iArr);
        // onChildEvent detects the reset by the panel's last item index, not by this text.
        oArr[9][0] = this.labels[6][0];
        oArr[9][1] = this.labels[10][9];
        this.menuPanel = OptionsMenu.buildPage(oArr, iArr, fillGeneralIndices, new CornerFrame(), new Drawable3(this.itemRows[1]), this, this);
    }

    private void setFrameRate(int i) {
        Game.instance.setFrameRate(i);
        GameThread.instance.onDestroy();
    }

    private void setResolution(int i) {
        Game.instance.dispQuality = i;
        GameThread.instance.onDestroy();
    }

    /**
     * Written only to Prefs, without a GameThread.instance.onDestroy() call.
     */
    private void setOrientation(int i) {
        Preferences.getInstance().setInt("screen_direction", i);
    }

    private void setContrast(int i) {
        Game.instance.pcViewDist = i;
        GameThread.instance.onDestroy();
    }

    private void setBrightness(int i) {
        Game.instance.pcViewVol = i;
        GameThread.instance.onDestroy();
    }

    @Override // unnamed.ComponentListener
    public void onChildEvent(Element2 component, int i, int i2) {
        if (component == this.menuPanel) {
            notifyListeners(i, i2);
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
        } else if (component == this.resolutionSelect) {
            if (i == 2) {
                setResolution(this.resolutionSelect.getSelectedIndex());
            }
        } else if (component == this.frameRateSelect) {
            if (i == 2) {
                setFrameRate(this.frameRateSelect.getSelectedIndex());
            }
        } else if (component == this.orientationSelect) {
            if (i == 2) {
                setOrientation(this.orientationSelect.getSelectedIndex());
                // Each orientation change opens a new message list built from message 92 split at
                // line breaks, replacing any earlier reference in popupDialog.
                this.popupDialog = BaseMenu.newOptionList(GraphicsUtil.split(Messages.getText(92), "\n"));
                this.popupDialog.addListener((ComponentListener) this);
                this.popupDialog.setListener(this);
            }
        } else if (component == this.popupDialog) {
            if (i == 5) {
                // Dropping the reference after event 5 means later events from that list no longer
                // match this branch.
                this.popupDialog = null;
            }
        } else if (component == this.contrastSlider) {
            if (i == 3) {
                setContrast(this.contrastSlider.getValue());
            }
        } else if (component == this.brightnessSlider && i == 3) {
            setBrightness(this.brightnessSlider.getValue());
        }
    }

    @Override // unnamed.Component
    public void show() {
        this.focusable = true;
        super.show();
        this.menuPanel.show();
    }
}
