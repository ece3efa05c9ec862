package unnamed;

/**
 * Field HUD of the Android build (ObjectFactory2.createGameScreen). The character panel follows
 * the main menu UI type: type 1 is the panel stack of MenuScreen2, any other type the plain
 * MailBaseMenu, and the panel is rebuilt when the options change the type.
 */
public class TargetProvider extends GameScreen2
{
  public TargetProvider(GameThread config, String title)
  {
    super(config, title);
  }

  public static TargetProvider getInstance()
  {
    return (TargetProvider) instance;
  }

  /** Height of the slot bar above the chat window. */
  public int getListHeight()
  {
    return this.slotBar.getHeight();
  }

  public int getChatHeight()
  {
    return this.mainWindow.getHeight();
  }

  protected MailBaseMenu createCharacterPanel(GameThread config)
  {
    return Game.instance.getMainMenuUIType() == 1 ? new MenuScreen2(config, this) : super.createCharacterPanel(config);
  }

  /**
   * Replaces the character panel after the main menu UI type changed; show opens the new panel
   * at once (the options were left with confirm).
   */
  public void refreshChild(boolean show)
  {
    this.windowManager.remove(this.characterPanel);
    this.characterPanel = createCharacterPanel(GameThread.instance);
    this.windowManager.add(this.characterPanel);
    if (show)
    {
      this.characterPanel.show();
    }
  }
}
