package unnamed;

/**
 * Widget that displays one frame of the system icon sheet, chosen by type.
 * Depends on texture cache and rendering primitives.
 */
public class SystemIcon extends TexturedWidget
{
   private int iconType;

   /**
    * iconType starts at 0, but no frame is applied until setType is called.
    */
   public SystemIcon()
   {
      super();
      this.iconType = 0;
   }

   private void setIconFrame(int frame)
   {
      // The sheet is two frames wide. frame % 2 picks u 0 or 0.5, and frame / 2 picks the row, so
      // only frames 0 and 1 keep v inside 0..1.
      this.setUv((float)(frame % 2) * 0.5F, (float)(frame / 2) * 1.0F, 0.5F, 1.0F);
   }

   @Override
   public void render(Renderer renderer)
   {
      super.render(renderer);
   }

   @Override
   public void create()
   {
      int image = TextureCache.getInstance().loadImage("system_icon.tex");
      this.setImage(image);
      this.setSize(64.0F, 64.0F);
   }

   @Override
   public void destroy()
   {
      super.destroy();
   }

   public void setType(int type)
   {
      this.iconType = type;
      this.setIconFrame(this.iconType);
   }
}
