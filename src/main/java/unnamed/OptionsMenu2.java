/*
 * Builds an options page from the rows of ui/txt/op_menu.txt with three sliders and two option
 * fields, each bound to one camera setting on Game.instance. onChildEvent routes each control
 * change to a setter that writes the setting and calls GameThread.instance.onResume. Events from
 * the page list reach this menu's listeners first; the last entry then reloads defaults into the
 * controls, and type 5 closes the menu.
 */
package unnamed;

public class OptionsMenu2 extends BaseMenu implements ComponentListener {
  private Slider volumeSlider;
  private OptionField vibrateToggle;
  private OptionField languageChooser;
  private Slider brightnessSlider;
  private ListPanel mainList;
  private Slider soundSlider;

  private void applySettings() {
    // Defaults are loaded first and then copied back into every control, so the page shows the
    // values just restored.
    Game.instance.loadCameraDefaults();
    GameThread.instance.onResume();
    final Game settings = Game.instance;
    this.soundSlider.setValue(settings.cameraPitch);
    this.volumeSlider.setValue(settings.cameraDist);
    // Index 1 means on, matching setVibrate, which treats any non-zero index as true.
    this.vibrateToggle.setSelectedIndex(settings.isCameraTrackBack() ? 1 : 0);
    this.languageChooser.setSelectedIndex(settings.getCameraTrackType());
    this.brightnessSlider.setValue(settings.getCameraTrackRate());
  }

  private void setVibrate(final boolean vibrate) {
    Game.instance.setCameraTrackBack(vibrate);
    GameThread.instance.onResume();
  }

  private void init() {
    labels = GraphicsUtil.readSplitFile("ui/txt/op_menu.txt", ResourceSource.getInstance());
    initRows();
    final Game settings = Game.instance;
    final Object[][] items = new Object[23][2];
    final String[] captions = labels[9];
    final String[] descriptions = labels[10];
    // Label width is the widest caption plus 1, never below 15.
    int labelWidth = 15;
    for (int i = 0; i < captions.length; ++i)
    {
      labelWidth = Math.max(GraphicsUtil.measureString(captions[i]) + 1, labelWidth);
    }
    // Each row pairs a control in column 0 with its description text in column 1.
    items[1][0] = (soundSlider = new Slider(captions[1], labelWidth, 80, settings.cameraPitch, 0, 4, 1));
    items[1][1] = descriptions[1];
    items[2][0] = (volumeSlider = new Slider(captions[2], labelWidth, 80, settings.cameraDist, 0, 4, 1));
    items[2][1] = descriptions[2];
    // From here the caption index runs one below the row and description index, e.g. row 15 uses
    // captions[14] and descriptions[15].
    items[15][0] = (vibrateToggle = new OptionField(captions[14], labelWidth, labels[22], 80));
    vibrateToggle.setSelectedIndex(settings.isCameraTrackBack() ? 1 : 0);
    items[15][1] = descriptions[15];
    items[16][0] = (languageChooser = new OptionField(captions[15], labelWidth, labels[22], 80));
    languageChooser.setSelectedIndex(settings.getCameraTrackType());
    items[16][1] = descriptions[16];
    items[17][0] = (brightnessSlider = new Slider(captions[16], labelWidth, 80, settings.getCameraTrackRate(), 0, 4, 1));
    items[17][1] = descriptions[17];
    final int[] audioIndices = new int[23];
    // audioIndices fills the array and returns how many entries it set; both go to buildPage.
    final int audioCount = OptionsMenu.audioIndices(audioIndices);
    // Row 9 holds a plain text label instead of a control.
    items[9][0] = labels[6][0];
    items[9][1] = labels[10][9];
    // initRows has already run, so itemRows[1] exists to copy.
    mainList = OptionsMenu.buildPage(items, audioIndices, audioCount, new CornerFrame(), new Drawable3(itemRows[1]), this, this);
  }

  private void setLanguage(final int language) {
    Game.instance.setCameraTrackType(language);
    GameThread.instance.onResume();
  }

  private void setBrightness(final int brightness) {
    Game.instance.setCameraTrackRate(brightness);
    GameThread.instance.onResume();
  }

  private void setSoundVolume(final int soundVolume) {
    Game.instance.cameraPitch = soundVolume;
    GameThread.instance.onResume();
  }

  private void setMusicVolume(final int musicVolume) {
    Game.instance.cameraDist = musicVolume;
    GameThread.instance.onResume();
  }

  @Override
  public void onChildEvent(final Element2 source, final int type, final int value) {
    if (source == this.mainList)
    {
      this.notifyListeners(type, value);
      if (type == 1)
      {
        if (value == this.mainList.getItemCount() - 1)
        {
          SaveStore.instance.play("se_submit2");
          this.applySettings();
        }
      }
      else if (type == 5)
      {
        GameThread.instance.onResume();
        GameActions.createPendingAction();
        this.close();
      }
    }
    else if (source == this.soundSlider)
    {
      // Sliders report changes as type 3 and option fields as type 2; other types from them are
      // ignored.
      if (type == 3)
      {
        this.setSoundVolume(this.soundSlider.getValue());
      }
    }
    else if (source == this.volumeSlider)
    {
      if (type == 3)
      {
        this.setMusicVolume(this.volumeSlider.getValue());
      }
    }
    else if (source == this.vibrateToggle)
    {
      if (type == 2)
      {
        setVibrate(this.vibrateToggle.getSelectedIndex() != 0);
      }
    }
    else if (source == this.languageChooser)
    {
      if (type == 2)
      {
        setLanguage(this.languageChooser.getSelectedIndex());
      }
    }
    else if (source == this.brightnessSlider)
    {
      if (type == 3)
      {
        setBrightness(this.brightnessSlider.getValue());
      }
    }
  }

  public OptionsMenu2() {
    this.init();
  }

  @Override
  public void show() {
    // focusable has to be set before super.show, which requests focus.
    this.focusable = true;
    super.show();
    this.mainList.show();
  }
}
