/*
 * Animated selection frame made of two textured halves: this widget draws the left half of the
 * frame texture and its SubScene child draws the right half at the same place. Size, position and
 * visibility changes are forwarded to the child. Each update first steps this widget's timeline,
 * whose MoveTimer resizes both halves, and then lets the child run its fade.
 */
package unnamed;

class GameScene extends TexturedWidget {
  Appearance alphaState;
  TaskScheduler timeline;
  SubScene subScene;
  final BattleMainMenu layout;

  GameScene(BattleMainMenu layout) {
    this.layout = layout;
  }

  @Override
  public void render(Renderer renderer) {
    super.render(renderer);
    this.subScene.render(renderer);
  }

  @Override
  public void create() {
    // The child must exist before the setSize call below, because the overridden setSize forwards
    // to it.
    this.subScene = new SubScene(this);
    this.subScene.create();
    setImage(TextureCache.getInstance().loadImage("select_frame_001.tex"));
    setUv(0.0f, 0.0f, 0.5f, 1.0f);
    setAlignY(1);
    setAlignX(1);
    setSize(BattleCommandButton.iconSize, BattleCommandButton.iconSize);
    this.alphaState = new Appearance();
    this.timeline = new TaskScheduler();
    // Start and end sizes are read after setSize, so an icon size of 40 makes the frame grow from
    // 44 to 48.8 square.
    this.timeline.schedule(
        new MoveTimer(
            this,
            this,
            this.alphaState,
            new Transform(
                getSize().x * 1.1f,
                getSize().y * 1.1f,
                1.0f),
            new Transform(
                getSize().x * 1.22f,
                getSize().y * 1.22f,
                1.0f),
            20,
            1),
        0);
  }

  @Override
  public void destroy() {
    super.destroy();
    this.subScene.destroy();
    this.timeline.remove(0);
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    this.subScene.setSize(width, height);
    updateOffsets();
  }

  @Override
  public void setPosition(float x, float y, float z) {
    super.setPosition(x, y, z);
    this.subScene.setPosition(x, y, z);
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    this.subScene.setVisible(visible);
  }

  @Override
  public void update() {
    this.timeline.runNext();
    this.subScene.update();
  }
}
