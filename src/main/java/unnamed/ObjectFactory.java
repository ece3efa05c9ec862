/*
 * Centralises construction of the game's screens, dialogs, widgets and helper objects. Each create
 * method passes its arguments to one constructor and returns the new instance, and the factory
 * keeps no state of its own. Overloads with fewer arguments forward fixed values, so a caller that
 * needs a different setup uses the fuller overload. isCompactLayout asks DeviceInfo instead of
 * building anything.
 */
package unnamed;

// ───────────────────────────────────────────────────────────────────────────────
//  ObjectFactory  —  画面部品などを生成するファクトリ
// ───────────────────────────────────────────────────────────────────────────────
public class ObjectFactory {

  public LetWalkTask createLetWalkTask(Actor actor) {
    return new LetWalkTask(actor);
  }

  public WrappedTextBox createTextListView(int width, int height, BaseDecorator d, Font font) {
    return new WrappedTextBox(width,height,d,font);
  }

  public Slider createSpinner(String title, int x, int y, int w, int h, int colCount, int dataCount) {
    return new Slider(title, x, y, w, h, colCount, dataCount);
  }

  /**
   * Scripts 1126/1366: the embedded web page (WebViewScreen) in the given bounds.
   */
  public Element2 createElement(int stateFlags, String name, String text, int x, int y, int w, int h) {
    return new WebViewScreen(stateFlags, name, text, x, y, w, h, new int[] { 2, 0, 1 }, new boolean[] { false, true, false });
  }

  /**
   * Lets callers supply their own attrs and flags arrays, which reach WebViewScreen unchanged; the
   * shorter overload above fixes them to a preset pair.
   */
  public Element2 createElement(int stateFlags, String id, String text, int x, int y, int w, int h,
                                int[] attrs, boolean[] flags) {
    return new WebViewScreen(stateFlags, id, text, x, y, w, h, attrs, flags);
  }

  public BattleResultPanel createBattleWidget(Battle2 battle) {
    return new BattleResultPanel(battle);
  }

  public RenderFlags createRenderFlags(int width, Object attrXml, GameThread game) {
    // Forwards null for both the BattleScreen and the UnitHealthBar array, so callers without
    // battle context need not supply them.
    return createRenderFlags(width,attrXml,game,null,null);
  }
  public RenderFlags createRenderFlags(int width, Object attrXml, GameThread game,BattleScreen menuConfig,UnitHealthBar[] spec) {
    return new RenderFlags(   width,      attrXml,       game,menuConfig,spec);
  }
  public OptionsMenu createOptionsMenu(GameThread game, Game game2, GameScreen2 screen3d, CornerFrame ctx, int applyFlag) {
    return new OptionsMenu(   game,       game2,       screen3d, ctx, applyFlag);
  }

  public ItemPickerWindow createTimerWidget(Drawable3 game2) {
    return new ItemPickerWindow(   game2 );
  }
  public TitleMenuScreen createScrollPanel(GameThread game, TitleScene scene) {
    return new TitleMenuScreen(   game, scene);
  }

  public ShakeWidget createShakeWidget(int w, Bitmap2[] tex) {
    return new ShakeWidget();

  }public BattleScreen createMenuConfig(GameThread a, Battle2 battle) {
    return new BattleScreen(   a,battle);

  }
  public GameScreen2 createGameScreen(GameThread game, String file) {
    return new GameScreen2(   game,file);

  }
  public StatusMenu createUpgradeDialog(int width) {
    return new StatusMenu( width  );

  }
  public NetworkConfig createNetworkConfig() {
    return new NetworkConfig(    );

  }
  public GachaMenu createGachaMenu(int width) {
    return new GachaMenu( width  );

  }
  public ImageDecoder createImageDecoder() {
    return new ImageDecoder();
  }
  public Dialog2 createDialog() {
    return new Dialog2();
  }  public Dialog2 createDialog(int width) {
    return new Dialog2(width);
  }
  /** Small screens get the tighter window layout. */
  public boolean isCompactLayout() {
    // Evaluated on every call, so the answer follows DeviceInfo at that moment rather than being
    // fixed when the factory was built.
    return DeviceInfo.isSmallScreen();
  }

  public InputManager createInputManager() {
    return new InputManager();
  }

}
