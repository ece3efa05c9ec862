package unnamed;

/**
 * Field icon that shows one frame of the field icon sheet.
 * Depends on the texture manager and widget layout primitives for rendering the icon states.
 * Draws a translucent dark overlay over the icon while it is not valid.
 */
public class FieldIconWidget extends UiImage
{
   private int frameType;
   /** Pixel dimensions of the rendered icon. */
   public static final float iconWidth = GraphicsUtil.shrink(48.0F);
   public static final float iconHeight = GraphicsUtil.shrink(48.0F);
   private Color2 tint;

   /**
    * True only while slotLimit is non-zero and no Arena has been created.
    */
   public static final boolean isSelectionVisible()
   {
      return RaidData.instance.slotLimit != 0 && !Arena.isCreated();
   }

   @Override
   public void render(Renderer renderer)
   {
      super.render(renderer);
      // tint is only created in create(), so create must run before an invalid widget is rendered.
      // The overlay is black at alpha 128 over the full bounds.
      if(!this.isValid())
      {
         float[] bounds = this.getBounds();
         Vector2 size = this.getSize();
         renderer.drawRect(bounds[0], bounds[1], size.x, size.y, this.tint.pack());
      }
   }

   @Override
   public void create()
   {
      int image = TextureCache.getInstance().loadImage("fieldicon02.tex");
      this.setImage(image);
      this.setType(6);
      this.setSize(iconWidth, iconHeight);
      this.tint = new Color2();
      this.tint.set(0, 0, 0, 128);
   }

   protected void setFrame(int frame)
   {
      // Three columns of width 0.33055556 and rows of height 0.33333334. Type 6, set in create,
      // gives column 0, row 2: u 0, v 0.6667.
      this.setUv((float)(frame % 3) * 0.33055556F, (float)(frame / 3) * 0.33333334F, 0.33055556F, 0.33333334F);
   }

   public void setType(int type)
   {
      this.frameType = type;
      this.setFrame(this.frameType);
   }
}
