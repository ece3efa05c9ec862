/*
 * Concrete ObjectFactory whose overrides each build a new instance of one fixed implementation
 * class, mostly passing the arguments straight through; nothing is cached between calls. Three
 * overrides do more. The seven-argument createElement picks fixed int and boolean arrays from the
 * game load context's debug flag. createMenuConfig chooses between two screens, and createDialog
 * with an id sets that id on the new dialog.
 */
package unnamed;

public class ObjectFactory2 extends ObjectFactory {
    @Override
    public LetWalkTask createLetWalkTask(final Actor actor) {
        return new TargetFollowBehavior(actor);
    }

    @Override
    public WrappedTextBox createTextListView(final int n, final int n2, final BaseDecorator baseDecorator, final Font font) {
        return new DraggablePanel(n, n2, baseDecorator, font);
    }

    @Override
    public Slider createSpinner(final String s, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        return new TouchSlider(s, n, n2, n3, n4, n5, n6);
    }

    @Override
    public Element2 createElement(final int n, final String s, final String s2, final int n2, final int n3, final int n4, final int n5) {
        // Same as the nine-argument overload with the arrays supplied: {1, 2, 0} with {false,
        // false, true} when isDebug is true, {2, 0, 1} with {false, true, false} otherwise.
        return GameThread.instance.getGameLoadContext().isDebug() ? new WebViewScreen(n, s, s2, n2, n3, n4, n5, new int[] { 1, 2, 0 }, new boolean[] { false, false, true }) : new WebViewScreen(n, s, s2, n2, n3, n4, n5, new int[] { 2, 0, 1 }, new boolean[] { false, true, false });
    }

    @Override
    public Element2 createElement(final int n, final String s, final String s2, final int n2, final int n3, final int n4, final int n5, final int[] array, final boolean[] array2) {
        return new WebViewScreen(n, s, s2, n2, n3, n4, n5, array, array2);
    }

    @Override
    public BattleResultPanel createBattleWidget(final Battle2 battle2) {
        return new BattleResultPanel(battle2);
    }

    @Override
    public RenderFlags createRenderFlags(final int n, final Object o, final GameThread gameThread, final BattleScreen menuConfig, final UnitHealthBar[] array) {
        return new CursorListMenu(n, o, gameThread, menuConfig, array);
    }

    @Override
    public ItemPickerWindow createTimerWidget(final Drawable3 drawable3) {
        return new AnimatedItemPicker(drawable3);
    }

    @Override
    public TitleMenuScreen createScrollPanel(final GameThread gameThread, final TitleScene titleScene) {
        return new GameScreen(gameThread, titleScene);
    }

    @Override
    public ShakeWidget createShakeWidget(final int n, final Bitmap2[] array) {
        return new ShakingImageButton(n, array);
    }

    @Override
    public BattleScreen createMenuConfig(final GameThread gameThread, final Battle2 battle2) {
        // Decided at each call, so the screen type follows MainMenuScreen.isPrimaryModeActive at
        // that moment, with ArenaScreen as the fallback.
        return MainMenuScreen.isPrimaryModeActive() ? new MainMenuScreen(gameThread, battle2) : new ArenaScreen(gameThread, battle2);
    }

    @Override
    public GameScreen2 createGameScreen(final GameThread gameThread, final String s) {
        return new TargetProvider(gameThread, s);
    }

    @Override
    public StatusMenu createUpgradeDialog(final int n) {
        return new UpgradeWindow(n);
    }

    @Override
    public NetworkConfig createNetworkConfig() {
        return new PlatformConfig();
    }

    @Override
    public GachaMenu createGachaMenu(final int n) {
        return new GachaMenuPaged(n);
    }

    @Override
    public ImageDecoder createImageDecoder() {
        return new ImageDecoder2();
    }

    @Override
    public Dialog2 createDialog() {
        return new ImageOptionDialog();
    }

    @Override
    public Dialog2 createDialog(final int activeMessageId) {
        // The id is applied through setType after construction, so this form differs from the
        // no-argument one only by that call.
        final ImageOptionDialog open = new ImageOptionDialog();
        open.setType(activeMessageId);
        return open;
    }

    @Override
    public InputManager createInputManager() {
        return new DefaultInputManager();
    }
}
