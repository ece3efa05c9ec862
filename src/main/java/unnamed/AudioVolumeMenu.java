/*
 * Builds a vertical ListPanel holding a sound toggle, two volume sliders and a reset text row, and
 * writes each user change straight into Game.instance. Child components report to onChildEvent,
 * which routes by identity to a setter; every setter, like the reset, calls
 * GameThread.instance.onDestroy() after writing. Panel events are forwarded to this menu's own
 * listeners before they are acted on.
 */
package unnamed;

public class AudioVolumeMenu extends BaseMenu implements ComponentListener {
    /**
     * Index 0 stands for Game.instance.soundOn being true and any other index for false, both when
     * the toggle is filled and when it is read back.
     */
    OptionField muteToggle;
    Slider musicVolumeSlider;
    Slider effectVolumeSlider;
    ListPanel menuPanel;
    /**
     * Read only by init, which the constructor calls after this field is initialised, so init sees
     * 0.
     */
    int mode = 0;

    public AudioVolumeMenu() {
        init();
    }

    private void applySettings() {
        // The defaults load first so the three controls below are refreshed from the restored
        // values rather than the old ones.
        Game.instance.loadSoundDefaults();
        this.muteToggle.setSelectedIndex(Game.instance.soundOn ? 0 : 1);
        this.musicVolumeSlider.setValue(Game.instance.bgmVolume);
        this.effectVolumeSlider.setValue(Game.instance.seVolume);
        GameThread.instance.onDestroy();
    }

    private void setMute(boolean z) {
        Game.instance.soundOn = z;
        GameThread.instance.onDestroy();
    }

    private void init() {
        this.labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
        initRows();
        this.muteToggle = new OptionField(this.labels[7][0], Theme.colorWhite, 15, this.labels[1], 80);
        this.muteToggle.setSelectedIndex(Game.instance.soundOn ? 0 : 1);
        this.muteToggle.addListener(this);
        // Each slider starts from its stored volume and receives 0, 100 and 10 as its last three
        // arguments.
        this.musicVolumeSlider = GameThread.getSettings().createSpinner(this.labels[7][1], 15, 80, Game.instance.bgmVolume, 0, 100, 10);
        this.musicVolumeSlider.addListener(this);
        this.effectVolumeSlider = GameThread.getSettings().createSpinner(this.labels[7][2], 15, 80, Game.instance.seVolume, 0, 100, 10);
        this.effectVolumeSlider.addListener(this);
        // The reset entry is the plain string labels[6][0]; onChildEvent finds it by comparing the
        // selected item's text, so no other row may share that text.
        this.menuPanel = new ListPanel(new Object[]{this.muteToggle, this.musicVolumeSlider, this.effectVolumeSlider, this.labels[6][0]}, new CornerFrame(), new Drawable3(this.itemRows[0]), this.labels[8]);
        this.menuPanel.titleMargin = -1;
        this.menuPanel.orientation = 1;
        if (this.mode == 0) {
            ListPanel baseScreen = this.menuPanel;
            // Centred vertically, then raised by 8: a display height of 240 and a panel height of
            // 100 give (240 - 100) / 2 - 8 = 62.
            baseScreen.posY = ((Display2.getHeight() - this.menuPanel.getHeight()) / 2) - 8;
        } else {
            ListPanel baseScreen2 = this.menuPanel;
            baseScreen2.posY = ((Display2.getHeight() - this.menuPanel.getHeight()) - Theme.defaultFont.getHeight()) - 6;
        }
        this.menuPanel.addListener(this);
        this.menuPanel.setPadding(4, 4, 3, 0);
        this.menuPanel.wrap = true;
        this.menuPanel.bind(new boolean[]{true, true, false, false});
    }

    private void setMusicVolume(int i) {
        Game.instance.bgmVolume = i;
        GameThread.instance.onDestroy();
    }

    private void setEffectVolume(int i) {
        Game.instance.seVolume = i;
        GameThread.instance.onDestroy();
    }

    @Override // unnamed.ComponentListener
    public void onChildEvent(Element2 component, int i, int i2) {
        boolean z = true;
        if (component == this.menuPanel) {
            // Forwarding happens first, so this menu's listeners also see event 5 before visible
            // is cleared.
            notifyListeners(i, i2);
        }
        if (component == this.menuPanel) {
            if (i == 1) {
                if (this.menuPanel.getSelectedItem().toString().equals(this.labels[6][0])) {
                    SaveStore.instance.play("se_submit2");
                    applySettings();
                }
            } else if (i == 5) {
                // Event 5 only hides the menu; it does not resume GameThread or close, as the
                // table-built option pages do.
                this.visible = false;
            }
        } else if (component == this.muteToggle) {
            // The toggle acts only on event 2 and the sliders only on event 3; other codes from
            // them are ignored.
            if (i == 2) {
                if (this.muteToggle.getSelectedIndex() != 0) {
                    z = false;
                }
                setMute(z);
            }
        } else if (component == this.musicVolumeSlider) {
            if (i == 3) {
                setMusicVolume(this.musicVolumeSlider.getValue());
            }
        } else if (component == this.effectVolumeSlider && i == 3) {
            setEffectVolume(this.effectVolumeSlider.getValue());
        }
    }

    @Override // unnamed.Component
    public void processInput() {
        this.menuPanel.processInput();
    }

    @Override // unnamed.Component
    public void relayout() {
        super.relayout();
        this.menuPanel.relayout();
    }

    @Override // unnamed.Component
    protected void paintContent(Graphics graphics) {
        this.menuPanel.draw(graphics);
    }

    @Override // unnamed.Component
    public void show() {
        this.focusable = true;
        super.show();
        this.menuPanel.show();
    }
}
