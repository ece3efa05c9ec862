/*
 * A textured cursor that carries a CursorSprite: setSize and setPosition forward to the sprite,
 * and handleInput delegates to it. create must run first, because it builds the sprite and the
 * scheduler that setSize, layoutCursor and update use. update runs one scheduled task per call,
 * which is how the tween started by layoutCursor advances.
 */
package unnamed;

/**
 * In-game cursor widget
 */
public class CursorWidget extends TexturedWidget {

  public static final Vector2 CURSOR_SIZE = new Vector2(GraphicsUtil.shrink(36.0F), GraphicsUtil.shrink(48.0F));
  Appearance renderer;
  Widget sprite;
  private TaskScheduler timeline;
  /**
   * Read only by create, so setTexture must be called before create to take effect.
   */
  private String texture2 = "arrow_cursor_001.tex";
  /**
   * Accumulates frame durations while the sprite reports action 2; any other result resets it to
   * 0.
   */
  private int pressCount = 0;

  @Override
  public void setThreshold(float value) {
    sprite.setThreshold(value);
  }

  public void layoutCursor() {
    float width = this.getSize().x;
    float height = this.getSize().y;
    this.renderer = new Appearance();
    // This widget is passed as both owner and sprite, so each tween step resizes the cursor itself
    // and, through setSize, its sprite. The size goes from 90% to 10% of the current size; for
    // example, 40x50 tweens from 36x45 to 4x5.
    CursorTween tween = new CursorTween(this, this, renderer, new Transform(width * 0.9F, 0.9F * height, 1.0F), new Transform(width * 0.1F, height * 0.1F, 1.0F), 10, 1);
    this.timeline.schedule(tween, 0);
  }

  public int getPressCount() {
    return this.pressCount;
  }

  @Override
  public int handleInput(PointerSlot slot) {
    int result = this.sprite.handleInput(slot);
    switch (result) {
      case 2:
        this.pressCount += GameThread.currentFrameDuration;
        this.setAlpha(128);
        break;
      default:
        this.pressCount = 0;
        this.setAlpha(255);
    }

    return result;
  }

  @Override
  public void create() {
    this.sprite = new CursorSprite(this);
    this.sprite.setAlignX(1);
    this.sprite.setAlignY(1);
    // setFrame reads the texture size, so the image is loaded first.
    this.setImage(TextureCache.getInstance().loadImage(this.texture2));
    this.setFrame(0);
    this.setSize(CursorWidget.CURSOR_SIZE);
    this.timeline = new TaskScheduler();
  }

  public void scroll(float dx, float dy) {
    this.sprite.setSize(dx, dy);
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    this.sprite.setSize(width, height);
  }

  public void setTexture(String name) {
    this.texture2 = name;
  }

  @Override
  public void setPosition(float x, float y, float z) {
    super.setPosition(x, y, z);
    Vector2 pos = this.getPosition();
    Vector2 size = this.getSize();
    // The sprite is placed at the stored position plus the arguments plus half the cursor's size,
    // at the same depth.
    this.sprite.setPosition(pos.x + x + size.x * 0.5F, pos.y + y + size.y * 0.5F, z);
  }

  public void setFrame(int frame) {
    // Frames 0 and 1 stop one texel short of the far edges, for example 63/64 on a 64-pixel
    // texture. Frame 2 covers the whole texture, and frame 3 starts at u = 1 with a negative
    // width. Other values leave the UVs unchanged.
    int width = this.getTexture().getWidth();
    int height = this.getTexture().getHeight();
    switch (frame) {
      case 0:
        this.setUv(0.0F, 0.0F, (float) (width - 1) / (float) width, (float) (height - 1) / (float) height);
        break;
      case 1:
        // vertically flipped
        this.setUv(0.0F, 1.0F, (float) (width - 1) / (float) width, -((float) (height - 1)) / (float) height);
        break;
      case 2:
        this.setUv(0.0F, 0.0F, 1.0F, 1.0F);
        break;
      case 3:
        // horizontally flipped
        this.setUv(1.0F, 0.0F, -1.0F, 1.0F);
    }

  }

  @Override
  public void update() {
    this.timeline.runNext();
  }
}
