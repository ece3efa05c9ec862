package unnamed;

/**
 * Field HUD of the Android build (ObjectFactory2.createGameScreen). The character panel follows
 * the main menu UI type: type 1 is the panel stack of MenuScreen2, any other type the plain menu
 * in its Android form (MailSpecialMenu: the list menu ExtendedMainMenu, the touch pad's options),
 * and the panel is rebuilt when the options change the type.
 */
public class TargetProvider extends GameScreen2
{
  public TargetProvider(GameThread config, String title)
  {
    super(config, title);
  }

  /** 画面に触れて歩く向き (画面の中心から指まで)。触れていなければ 0 */
  private final Vector2 direction = new Vector2(0.0f, 0.0f);
  /** 偽の間は触れても歩かない。指を離すと真に戻る */
  private boolean targeting = true;

  public static TargetProvider getInstance()
  {
    return (TargetProvider) instance;
  }

  /** この Android 版のフィールド画面が出ているか */
  public static boolean isConnected()
  {
    return instance instanceof TargetProvider;
  }

  /** 指がメニューなどに触れたときに偽にして、その指で歩かないようにする */
  public void setTargeting(boolean targeting)
  {
    this.targeting = targeting;
  }

  /**
   * 押さえている指の、画面の中心からのずれ。上に触れると y が負になる。
   */
  public Vector2 getDirection()
  {
    this.direction.x = 0.0f;
    this.direction.y = 0.0f;
    PointerSlot[] slots = PointerSlot.initSlots();
    boolean touching = false;
    for (int i = 0; i < slots.length; i++)
    {
      PointerSlot slot = slots[i];
      if (slot.active && (slot.down || slot.dragged))
      {
        touching = true;
        if (this.targeting)
        {
          this.direction.x = slot.curX - Display2.getWidth() / 2;
          this.direction.y = slot.curY - Display2.getHeight() / 2;
        }
        break;
      }
    }
    if (!touching)
    {
      this.targeting = true;
    }
    return this.direction;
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

  /** The chat window of the Android build can be dragged to resize it (DraggablePanel). */
  protected WrappedTextBox createWindow(int direction, int maxLines, BaseDecorator deco, Font font)
  {
    return GameThread.getSettings().createTextListView(direction, maxLines, deco, font);
  }

  protected MailBaseMenu createCharacterPanel(GameThread config)
  {
    return Game.instance.getMainMenuUIType() == 1 ? new MenuScreen2(config, this) : new MailSpecialMenu(config, this);
  }

  /**
   * Replaces the character panel after the main menu UI type changed; show opens the new panel
   * at once (the options were left with confirm).
   */
  public void refreshChild(boolean show)
  {
    // Taken out without its teardown (removeAt): this runs while the old menu closes its options'
    // panel (MenuScreen.destroy, onRelease), which the teardown would destroy a second time.
    this.windowManager.remove(this.windowManager.indexOf(this.characterPanel));
    this.characterPanel = createCharacterPanel(GameThread.instance);
    this.windowManager.add(this.characterPanel);
    if (show)
    {
      this.characterPanel.show();
    }
  }
}
