/*
 * Provides the sliding panel behind the button menus: attachScene builds the button grid, frame
 * and title bar, subclasses add buttons, and start, slideIn, hide or slideOutLeft queue a slide
 * and set the state. Each update runs the queued slides and then execute, which advances the state
 * once that slide's slot is empty. processFrame, in state 1 while visible, turns pointer input
 * into flags and then reads keys, skipping whatever the flags block.
 */
package unnamed;

/**
 * A sliding menu panel that holds a MenuButtonList of buttons, a frame and a title bar, and runs a
 * small state machine: -1 before any slide, 0 sliding in, 1 idle and usable, 2 hiding, 3 hidden, 4
 * sliding out before destroy.
 */
public class MenuScreen extends UiGroup {
  private static final Vector2 PANEL_SIZE = new Vector2(GraphicsUtil.shrink(300.0f), GraphicsUtil.shrink(350.0f));
  private static final Vector2 BAR_SIZE = new Vector2(GraphicsUtil.shrink(200.0f), GraphicsUtil.shrink(20.0f));
  private static final float MARGIN = GraphicsUtil.shrink(64.0f);
  private static final float SPACING = GraphicsUtil.shrink(8.0f);
  /**
   * Set by attachScene and cleared by destroy.
   */
  private boolean valid;
  MenuHandler listener;
  private MenuButtonList playField;
  private TitlePanel header;
  private UiGroup frame;
  FrameBorder border;
  Appearance transitionTarget;
  Appearance pathTarget;
  private int state;
  /**
   * Bitmask cleared at the start of each checkCollisions: bit 1 blocks cursor moves, 2 blocks
   * isBackPressed, 4 the confirm key and 8 the key 22 check.
   */
  private int flags = 0;
  // 出入りの動き。番号 0 が入り、1 が隠す・出ていく動き
  private TaskScheduler actions = new TaskScheduler();

  private void setUpScene(MenuButtonList scene) {
    playField = scene;
    playField.create();
    playField.setCellSize(MARGIN, MARGIN);
    playField.setColumns(4);
    playField.setSpacing(SPACING);
    playField.setRows(1);
    border = new FrameBorder();
    pathTarget = new Appearance();
    border.create();
    border.setAlignY(1);
    border.setAlignX(1);
    playField.setBorder(border);
    Vector2 size = playField.getContentSize();
    // This runs on the border's own queue, not this menu's slots: over 20 steps the border grows
    // from 1.2 to 1.3 times the content size.
    border.addAction(new PanAction(this, pathTarget, new Transform(size.x * 1.2f, size.y * 1.2f, 1.0f), new Transform(size.x * 1.3f, size.y * 1.3f, 1.0f), 20, 1), 0, 500);
  }

  private void execute() {
    // Each moving state waits for its slot to empty: 0 watches slot 0 and ends at 1 with input on,
    // 2 watches slot 1 and ends hidden at 3, 4 watches slot 1 and destroys the menu.
    switch (state) {
      case 0: {
        if (findChild(0) == null) {
          setState(1);
          playField.setEnabled(true);
        }
        break;
      }
      case 2: {
        if (findChild(1) == null) {
          setState(3);
          setVisible(false);
        }
        break;
      }
      case 4: {
        if (findChild(1) == null) {
          setState(-1);
          destroy();
        }
        break;
      }
    }
  }

  private void setState(final int state) {
    this.state = state;
  }

  public int getSelection() {
    return playField.getSelectedIndex();
  }

  @Override
  public void update() {
    super.update();
    playField.update();
    // Slides run before execute, so a slide that ends this frame changes the state in the same
    // frame.
    actions.runNext();
    execute();
  }

  public boolean isActive() {
    return this.state != 0 && this.state != 3 && this.state != 2 && this.state != 4 && this.state != -1;
  }

  @Override
  public void draw(final Renderer renderer) {
    renderer.begin();
    frame.render(renderer);
    header.render(renderer);
    playField.render(renderer);
  }

  public void setPosition(final Transform position) {
    this.setPosition(position.x, position.y, position.z);
  }

  /**
   * setUpScene has to run first, because setSize and setPosition below reach into playField and
   * frame; setPosition also needs header, so header is created before the first setPosition call.
   */
  public void attachScene(final MenuButtonList scene) {
    this.setUpScene(scene);
    super.create();
    this.setSize(MenuScreen.PANEL_SIZE);
    this.frame = new UiGroup();
    this.frame.create();
    this.frame.setSize(this.getSize().x, this.getSize().y);
    this.frame.setAlignX(1);
    this.frame.setAlignY(1);
    this.header = new TitlePanel();
    this.header.create();
    this.header.setSize(MenuScreen.BAR_SIZE);
    this.header.setAlignX(1);
    this.setAlignX(1);
    this.setAlignY(1);
    // Starts one screen width to the left, at half screen height.
    this.setPosition(-Display2.getWidth(), Display2.getHeight() / 2, 0.0f);
    this.valid = true;
    this.setAlpha(229);
    // Every slide writes through this target, so the slide methods need attachScene to have run.
    this.transitionTarget = new Appearance();
  }

  public boolean isBackPressed() {
    // True only when no pointer set bit 2, no direction key is pressed and the input repeat is
    // ready.
    return !this.hasFlag(2) && InputState.instance.getPressedStrafe() == 0 && InputState.instance.getPressedForward() == 0 && InputState.instance.isRepeatReady();
  }

  public void slideIn() {
    if (this.listener != null) {
      this.listener.onDeactivate();
    }
    // Both entry slides end at the same x: here width plus minus half width, in start minus half
    // width plus width, e.g. 240 wide gives 120 for both.
    this.addAction(new SlideAction(this, this.transitionTarget, new Transform(Display2.getWidth(), Display2.getHeight() / 2, 0.0f), new Transform(-Display2.getWidth() / 2, 0.0f, 0.0f), 20, false), 0, 100);
    this.setState(0);
    this.setVisible(true);
    // Buttons stay disabled until execute sees slot 0 empty.
    this.playField.setEnabled(false);
  }

  public void slideOutLeft() {
    this.addAction(new SlideAction(this, this.transitionTarget, new Transform(Display2.getWidth() / 2, Display2.getHeight() / 2, 0.0f), new Transform(-Display2.getWidth(), 0.0f, 0.0f), 20, false), 1, 100);
    this.setState(4);
    this.playField.setEnabled(false);
  }

  public void checkCollisions() {
    this.flags = 0;
    final PointerSlot[] slots = PointerSlot.initSlots();
    int count = 1;
    for (int i = 0; i < count; ++i) {
      final PointerSlot slot = slots[i];
      this.handleInput(slot);
      if (this.playField == null) {
        continue;
      }
      if (slot.pressed && this.playField.intersect(slot.prevDownX, slot.prevDownY, slot.prevDownX, slot.prevDownY)) {
        TargetProvider.getInstance().setTargeting(false);
        // 15 sets all four flag bits, so a pointer on the grid stops every key action in
        // handleInput this frame.
        this.addFlag(15);
      }
      if ((slot.down || slot.dragged) && this.playField.intersect(slot.curX, slot.curY, slot.curX, slot.curY)) {
        TargetProvider.getInstance().setTargeting(false);
        this.addFlag(15);
      }
      if (slot.released && this.playField.intersect(slot.releaseX, slot.releaseY, slot.releaseX, slot.releaseY)) {
        TargetProvider.getInstance().setTargeting(false);
        this.addFlag(15);
      }
      if (this.playField.handleInput(slot) != 2) {
        continue;
      }
      // Bit 2 alone blocks isBackPressed when the grid returns 2 for this slot.
      this.addFlag(2);
    }
  }

  public void handleInput() {
    final InputState input = InputState.instance;
    if (!this.hasFlag(1)) {
      final int forward = input.getPressedForward();
      final int strafe = input.getPressedStrafe();
      if (forward != 0 || strafe != 0) {
        this.playField.moveCursor(strafe, forward);
      }
    }
    if (this.isBackPressed()) {
      this.playField.onPress();
      // 12 sets bits 4 and 8, so neither back nor confirm fires in the frame the grid is pressed.
      this.addFlag(12);
    }
    // Key 22 is checked first and confirm only in the else branch, so one frame fires at most one
    // of onBack and onConfirm.
    if (!this.hasFlag(8) && input.isPressed(22)) {
      if (this.listener != null) {
        this.listener.onBack();
      }
    }
    else if (!this.hasFlag(4) && input.isSneakOrFlag23()) {
      if (this.listener != null) {
        this.listener.onConfirm();
      }
    }
  }

  public void finishLayout() {
    playField.finishLayout();
  }

  public void addButton(final int label, final String hint, final boolean enabled) {
    playField.addButton(label, hint, enabled);
  }

  public void setListener(final MenuHandler listener) {
    this.listener = listener;
    playField.setListener(listener);
  }

  @Override
  public void create() {
    this.attachScene(new MenuButtonList());
  }

  public void setTitle(final String text) {
    header.setTitle(text);
  }

  @Override
  public void destroy() {
    if (listener != null) {
      listener.onRelease();
    }
    playField.destroy();
    super.destroy();
    frame.destroy();
    header.destroy();
    valid = false;
  }

  @Override
  public void setSize(final float width, final float height) {
    super.setSize(width, height);
    // frame is still null during attachScene's own setSize call, made before frame is built.
    if (frame != null) {
      this.frame.setSize(this.getSize().x, this.getSize().y);
      this.frame.setAlignX(1);
      this.frame.setAlignY(1);
    }
  }

  public void hide() {
    if (listener != null) {
      listener.onRefresh();
    }
    // Slides from half width by a full width to leave on the right; slideOutLeft moves by minus a
    // width to leave on the left.
    addAction(new SlideAction(this, this.transitionTarget, new Transform(Display2.getWidth() / 2, Display2.getHeight() / 2, 0.0f), new Transform(Display2.getWidth(), 0.0f, 0.0f), 20, false), 1, 100);
    setState(2);
    playField.setEnabled(false);
  }

  public boolean isValid() {
    return this.valid;
  }

  public void processFrame() {
    // Collisions go first because they reset and set the flags that handleInput checks.
    if (this.isActive() && this.isVisible()) {
      this.checkCollisions();
      this.handleInput();
    }
  }

  @Override
  public void setPosition(final float x, final float y, final float z) {
    super.setPosition(x, y, z);
    final Transform pos = this.getTransform();
    // Header sits 10 below the panel's top edge and the grid 32 below it: with height 200 and y
    // 100 they go to 10 and 32.
    float headerOffset = -this.getSize().y / 2.0f + 10.0f;
    header.setPosition(pos.x, headerOffset + pos.y, 0.0f);
    float contentOffset = -this.getSize().y / 2.0f + 32.0f;
    playField.setPosition(pos.x, contentOffset + pos.y, pos.z);
    frame.setPosition(this.getTransform().x, this.getTransform().y, 0.0f);
  }

  public void setButtonCount(final int count) {
    this.playField.setButtonCount(count);
  }

  @Override
  public void setVisible(final boolean visible) {
    super.setVisible(visible);
    playField.setVisible(visible);
  }

  public void start() {
    if (listener != null) {
      listener.onActivate();
    }
    this.addAction(new SlideAction(this, this.transitionTarget, new Transform(-Display2.getWidth() / 2, Display2.getHeight() / 2, 0.0f), new Transform(Display2.getWidth(), 0.0f, 0.0f), 20, false), 0, 100);
    this.setState(0);
    this.playField.setEnabled(false);
  }

  /**
   * Queues a slide under a slot number; the slot stays taken until the slide has run out.
   */
  public void addAction(final Task action, final int slot, final int priority) {
    actions.schedule(action, slot, priority);
  }

  public Task findChild(final int slot) {
    return actions.getTask(slot);
  }

  protected void addFlag(final int flag) {
    this.flags |= flag;
  }

  protected boolean hasFlag(final int flag) {
    return (this.flags & flag) != 0x0;
  }

  public MenuButton getButton(final int label) {
    return playField.getButton(label);
  }

  public boolean setButtonChecked(final int label, final boolean checked) {
    final MenuButtonItem button = playField.findItem(label);
    // No item with that label gives false and changes nothing; otherwise the grid is refreshed.
    if (button != null) {
      button.enabled = checked;
      playField.refresh();
      return true;
    }
    return false;
  }

  {
    this.state = -1;
  }
}
