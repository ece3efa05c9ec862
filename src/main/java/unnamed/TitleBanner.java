/*
 * Draws a title overlay: a translucent full-width strip, the rectTitle image centred on it, and a
 * periodically expanding, fading copy of that image. update advances tick for the pulse and frame
 * for the fade. It also raises ready for one update when pointer input returns 1 while the banner
 * is shown and not just clicked. show and hide reverse the fade from its current point. create
 * must run before render.
 */
package unnamed;

public class TitleBanner extends TexturedWidget {
  private static final float BANNER_HEIGHT = GraphicsUtil.shrink(43.0F);
  private static final float BANNER_TOP = GraphicsUtil.shrink(128.0F);
  private static final float BAR_HEIGHT = GraphicsUtil.shrink(48.0F);
  /**
   * Each count is an integer quotient by GameThread.getFps(), replaced by 1 when it truncates to
   * 0, so the later division and modulo stay defined.
   */
  private static final int FADE_FRAMES = 18 / GameThread.getFps() == 0 ? 1 : 18 / GameThread.getFps();
  private static final int PULSE_FRAMES = 60 / GameThread.getFps() == 0 ? 1 : 60 / GameThread.getFps();
  private static final int PULSE_PERIOD = 186 / GameThread.getFps() != 0 ? 186 / GameThread.getFps() : 1;
  private Vector2 barSize;
  private Texture2 region;
  private int textureId;
  private boolean ready;
  private boolean visible;
  private boolean clicked;
  private int tick;
  private int frame;

  public TitleBanner() {
    this.region = null;
    this.textureId = 0;
    this.ready = false;
    this.visible = true;
    this.clicked = false;
    this.tick = 0;
    this.frame = 0;
  }

  @Override
  public void render(Renderer renderer) {
    Color2 part = new Color2(this.getColor());
    // bar runs from 0 to 1 as frame climbs to FADE_FRAMES, and is inverted while hidden, so the
    // same counter fades the banner out.
    float bar = (float) this.frame / FADE_FRAMES;
    if (!this.visible) {
      bar = 1.0F - bar;
    }

    part.alpha = (int) (this.getColor().alpha * 0.6F * bar);
    NinePatchSlice cursor = GameScreen.rectCursor;
    this.region.bind(0);
    renderer.drawQuad(0.0F, (float) Display2.getHeight() - BANNER_TOP - BANNER_HEIGHT * 0.5F,
            (float) Display2.getWidth(),
            BANNER_HEIGHT, cursor.uvMin.x, cursor.uvMin.y, cursor.uvMax.x, cursor.uvMax.y,
            part.pack());
    NinePatchSlice title = GameScreen.rectTitle;
    float num = 0.5F * ((float) Display2.getWidth() - this.barSize.x);
    float den = (float) Display2.getHeight() - BANNER_TOP - this.barSize.y * 0.5F;
    float width = this.barSize.x;
    float height = this.barSize.y;
    part.alpha = (int) ((float) this.getColor().alpha * bar);
    renderer.drawQuad(num, den, width, height, title.uvMin.x, title.uvMin.y, title.uvMax.x,
            title.uvMax.y,
            part.pack());
    // expanding, fading copy of the title drawn once per pulse period
    float pulse = (float) (this.tick % PULSE_PERIOD) / PULSE_FRAMES;
    // Only ticks 0 through PULSE_FRAMES of each period show the copy. It grows up to 40 percent
    // larger about its centre while its alpha falls from half to zero.
    if (pulse <= 1.0F) {
      part.alpha = (int) ((1.0F - pulse) * bar * (float) this.getColor().alpha * 0.5F);
      renderer.setDepthMode(2);
      renderer.drawQuad(num - width * pulse * 0.4F * 0.5F, den - height * pulse * 0.4F * 0.5F,
              width + width * pulse * 0.4F, height + pulse * height * 0.4F, title.uvMin.x, title.uvMin.y,
              title.uvMax.x, title.uvMax.y, part.pack());
      renderer.setDepthMode(1);
    }

    this.region.unbind(0);
  }

  public boolean isReady() {
    return this.ready;
  }

  public void resetTick() {
    this.tick = 0;
  }

  public void markClicked() {
    this.ready = false;
    this.clicked = true;
  }

  @Override
  public void create() {
    this.setSize((float) Display2.getWidth(), (float) Display2.getHeight());
    this.textureId = TextureCache.getInstance().loadImage("title_ui.tex");
    this.region = TextureCache.getInstance().getTexture(this.textureId);
    this.barSize = new Vector2();
    // ratio scales the rectTitle region, measured in designSize units, to BAR_HEIGHT tall, and the
    // width uses the same ratio to keep its shape.
    float ratio = BAR_HEIGHT / (GameScreen.rectTitle.uvMax.y * GameScreen.designSize.y);
    this.barSize.x = ratio * (GameScreen.rectTitle.uvMax.x * GameScreen.designSize.x);
    this.barSize.y = BAR_HEIGHT;
  }

  @Override
  public void destroy() {
    TextureCache.getInstance().release(this.textureId);
    this.textureId = 0;
    this.region = null;
    this.barSize = null;
    super.destroy();
  }

  public void hide() {
    this.visible = false;
    // Mirroring frame keeps the opacity continuous: with FADE_FRAMES 9, frame 3 while shown (bar
    // 1/3) becomes 6 while hidden, and 1 - 6/9 is again 1/3.
    this.frame = FADE_FRAMES - this.frame;
  }

  public void show() {
    this.visible = true;
    this.frame = FADE_FRAMES - this.frame;
  }

  @Override
  public void update() {
    // ready lasts for one update only, so isReady must be read between updates.
    this.ready = false;
    ++this.tick;
    ++this.frame;
    if (this.frame > FADE_FRAMES) {
      this.frame = FADE_FRAMES;
    }

    int result = this.handleInput(PointerSlot.initSlots()[0]);
    if (this.visible && !this.clicked && result == 1) {
      this.ready = true;
    }

    // A markClicked call suppresses ready for the next update only.
    this.clicked = false;
  }
}
