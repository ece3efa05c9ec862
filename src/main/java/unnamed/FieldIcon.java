package unnamed;

/**
 * Displays one frame of the field icon texture sheet.
 * Depends on texture cache, rendering primitives, and platform preferences.
 */
public class FieldIcon extends UiImage
{
   /** Size of the field icon after shrinking. */
   public static final float iconSize = GraphicsUtil.shrink(48.0F);

   /**
    * Reads the shared settings on every call, so the result follows any change to Config.settings.
    */
   public static final boolean isFlagged()
   {
      return Config.settings.flagged;
   }

   private void setIconUv()
   {
      // Fixed sub-rectangle of the sheet, roughly the third column of the second row in thirds.
      setUv(0.6666667F, 0.33333334F, 0.33055556F, 0.33064517F);
   }

   @Override
   public void create()
   {
      int image = TextureCache.getInstance().loadImage("fieldicon02.tex");
      setImage(image);
      setIconUv();
      setSize(iconSize, iconSize);
   }
}
