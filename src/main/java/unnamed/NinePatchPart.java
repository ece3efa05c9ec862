/*
 * Holds one cell of a nine-slice image: its offset from the widget, size, texture-coordinate
 * rectangle, color and visibility. Color starts opaque white, the vectors start at zero and
 * visible starts true.
 */
package unnamed;

public class NinePatchPart {
   public Vector2 offset;
   public Vector2 size;
   public Vector2 uvMin;
   public Vector2 uvMax;
   public Color2 color;

   public int state;

   public Texture2 texture;
   /** TextureCache id of the texture (MainSpriteScene loads and releases it). */
   public int imageId;
   public boolean visible;

   public NinePatchPart() {
      offset = new Vector2(0.0f, 0.0f);
      size = new Vector2(0.0f, 0.0f);
      uvMin = new Vector2(0.0f, 0.0f);
      uvMax = new Vector2(0.0f, 0.0f);
      color = new Color2(255, 255, 255, 255);
      this.state = 0;
      this.texture = null;
      this.visible = true;
   }

}
