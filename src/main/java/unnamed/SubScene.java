/*
 * Right half of GameScene's selection frame: it uses the same texture and starting size as its
 * parent but runs its own timeline, a FadeTimer that moves its alpha from 0.1 to 0.5.
 */
package unnamed;

class SubScene extends TexturedWidget {
  Appearance alphaState;
  TaskScheduler timeline;
  final GameScene parent;

  SubScene(GameScene widget) {
    this.parent = widget;
  }

  @Override
  public void create() {
    setImage(TextureCache.getInstance().loadImage("select_frame_001.tex"));
    // U starts at 0.5, which picks the texture's right half, while the parent starts at 0.0.
    setUv(0.5f, 0.0f, 0.5f, 1.0f);
    setAlignY(1);
    setAlignX(1);
    setSize(BattleCommandButton.iconSize, BattleCommandButton.iconSize);
    this.alphaState = new Appearance();
    this.timeline = new TaskScheduler();
    this.timeline.schedule(new FadeTimer(this, this, this.alphaState, 0.1f, 0.5f, 20, 1), 0);
  }

  @Override
  public void destroy() {
    super.destroy();
    this.timeline.remove(0);
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    updateOffsets();
  }

  @Override
  public void update() {
    this.timeline.runNext();
  }
}
