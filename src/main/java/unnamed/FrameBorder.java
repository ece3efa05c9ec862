/*
 * A selection frame drawn as a nine-patch from a 120x120-pixel area of its texture. It has
 * 18-pixel corners, 84-pixel edges and an 84x84 centre, placed at pixel offsets 0, 18 and 102 on
 * each axis. create loads the texture and fills all nine slices, and update then advances the
 * scheduled actions.
 */
package unnamed;

public class FrameBorder extends NinePatchWidget {
  /** Actions that animate this border; one step runs per update. */
  private final TaskScheduler actions = new TaskScheduler();

  /**
   * The slot and priority are passed straight to the scheduler.
   */
  public void addAction(Task action, int slot, int priority) {
    this.actions.schedule(action, slot, priority);
  }

  @Override
  public void update() {
    this.actions.runNext();
  }

  @Override
  public void create() {
    this.setImage(TextureCache.getInstance().loadImage("select_frame_001.tex"));
    Texture2 asset = this.getTexture();
    // Reciprocals of the texture size turn pixel offsets into normalized UVs, so the image must be
    // set before this point.
    float texWidth = 1.0F / (float) asset.getWidth();
    float texHeight = 1.0F / (float) asset.getHeight();

    // As in the button, uvMin holds a slice's pixel start and uvMax its pixel extent, not an end
    // point. For example, the top-right corner starts at x 102 and spans 18, ending at 120.
    // Display sizes use the same pixel values passed through GraphicsUtil.shrink.
    NinePatchPart patch1 = this.getPatch(0);
    patch1.size.x = GraphicsUtil.shrink(18.0F);
    patch1.size.y = GraphicsUtil.shrink(18.0F);
    patch1.uvMin.x = 0.0F * texWidth;
    patch1.uvMin.y = 0.0F * texHeight;
    patch1.uvMax.x = 18.0F * texWidth;
    patch1.uvMax.y = 18.0F * texHeight;

    NinePatchPart patch2 = this.getPatch(1);
    patch2.size.x = GraphicsUtil.shrink(84.0F);
    patch2.size.y = GraphicsUtil.shrink(18.0F);
    patch2.uvMin.x = 18.0F * texWidth;
    patch2.uvMin.y = 0.0F * texHeight;
    patch2.uvMax.x = 84.0F * texWidth;
    patch2.uvMax.y = 18.0F * texHeight;

    NinePatchPart patch3 = this.getPatch(2);
    patch3.size.x = GraphicsUtil.shrink(18.0F);
    patch3.size.y = GraphicsUtil.shrink(18.0F);
    patch3.uvMin.x = 102.0F * texWidth;
    patch3.uvMin.y = 0.0F * texHeight;
    patch3.uvMax.x = 18.0F * texWidth;
    patch3.uvMax.y = 18.0F * texHeight;

    NinePatchPart patch4 = this.getPatch(3);
    patch4.size.x = GraphicsUtil.shrink(18.0F);
    patch4.size.y = GraphicsUtil.shrink(84.0F);
    patch4.uvMin.x = 0.0F * texWidth;
    patch4.uvMin.y = 18.0F * texHeight;
    patch4.uvMax.x = 18.0F * texWidth;
    patch4.uvMax.y = 84.0F * texHeight;

    NinePatchPart patch5 = this.getPatch(4);
    patch5.size.x = GraphicsUtil.shrink(84.0F);
    patch5.size.y = GraphicsUtil.shrink(84.0F);
    patch5.uvMin.x = 18.0F * texWidth;
    patch5.uvMin.y = 18.0F * texHeight;
    patch5.uvMax.x = 84.0F * texWidth;
    patch5.uvMax.y = 84.0F * texHeight;

    NinePatchPart patch6 = this.getPatch(5);
    patch6.size.x = GraphicsUtil.shrink(18.0F);
    patch6.size.y = GraphicsUtil.shrink(84.0F);
    patch6.uvMin.x = 102.0F * texWidth;
    patch6.uvMin.y = 18.0F * texHeight;
    patch6.uvMax.x = 18.0F * texWidth;
    patch6.uvMax.y = 84.0F * texHeight;

    NinePatchPart patch7 = this.getPatch(6);
    patch7.size.x = GraphicsUtil.shrink(18.0F);
    patch7.size.y = GraphicsUtil.shrink(18.0F);
    patch7.uvMin.x = 0.0F * texWidth;
    patch7.uvMin.y = 102.0F * texHeight;
    patch7.uvMax.x = 18.0F * texWidth;
    patch7.uvMax.y = 18.0F * texHeight;

    NinePatchPart patch8 = this.getPatch(7);
    patch8.size.x = GraphicsUtil.shrink(84.0F);
    patch8.size.y = GraphicsUtil.shrink(18.0F);
    patch8.uvMin.x = 18.0F * texWidth;
    patch8.uvMin.y = 102.0F * texHeight;
    patch8.uvMax.x = 84.0F * texWidth;
    patch8.uvMax.y = 18.0F * texHeight;

    NinePatchPart patch9 = this.getPatch(8);
    patch9.size.x = GraphicsUtil.shrink(18.0F);
    patch9.size.y = GraphicsUtil.shrink(18.0F);
    patch9.uvMin.x = 102.0F * texWidth;
    patch9.uvMin.y = 102.0F * texHeight;
    patch9.uvMax.x = texWidth * 18.0F;
    patch9.uvMax.y = texHeight * 18.0F;
    // The overall size is set to 92x92 directly, not passed through GraphicsUtil.shrink like the
    // slice sizes.
    this.setSize(92.0F, 92.0F);
  }
}
