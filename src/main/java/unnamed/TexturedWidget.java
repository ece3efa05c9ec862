/*
 * Draws one textured quad whose texture comes from TextureCache by id. The widget holds one
 * reference to that id and gives it back on destroy or when another image is set.
 */
package unnamed;

public class TexturedWidget extends Widget {
   private Color2 color;
   private int imageId;
   private Texture2 texture;
   private Vector2 uvMin;
   private Vector2 uvMax;

   public TexturedWidget() {
      this.color = new Color2(255, 255, 255, 255);
      this.imageId = 0;
      this.texture = null;
      this.uvMin = new Vector2(0.0f, 0.0f);
      this.uvMax = new Vector2(0.0f, 0.0f);
   }

   @Override
   public void setColor(int r, int g, int b) {
      this.color.setRgb(r, g, b);
   }

   public Color2 getColor() {
      return this.color;
   }

   protected Texture2 getTexture() {
      return this.texture;
   }

   /**
    * Draws nothing while the texture is null, as it is until setImage gets an id that TextureCache
    * resolves.
    */
   @Override
   protected void render(Renderer r) {
      Transform transform = getTransform();
      Vector2 size = getSize();
      Vector2 pos = getPosition();
      Texture2 tex = getTexture();
      if (tex != null) {
         tex.bind(0);
         r.drawQuad(transform.x + pos.x, transform.y + pos.y,
            size.x, size.y, this.uvMin.x,
            this.uvMin.y, this.uvMax.x, this.uvMax.y, this.getColor().pack());
         tex.unbind(0);
      }
   }

   @Override
   public void destroy() {
      TextureCache.getInstance().release(this.imageId);
      this.imageId = 0;
      this.texture = null;
      super.destroy();
   }

   public void setUv(float u0, float v0, float u1, float v1) {
      this.uvMin.x = u0;
      this.uvMin.y = v0;
      this.uvMax.x = u1;
      this.uvMax.y = v1;
   }

   /**
    * Alpha is stored in the color, so it applies to every later draw.
    */
   @Override
   public void setAlpha(int alpha) {
      this.color.alpha = alpha;
   }

   /**
    * The id should come from TextureCache.loadImage. Its reference passes to this widget, and the
    * previous id is released first.
    */
   public void setImage(int imageId) {
      TextureCache.getInstance().release(this.imageId);
      this.imageId = imageId;
      this.texture = TextureCache.getInstance().getTexture(this.imageId);
   }
}
