/*
 * Shows a 42 by 42 icon loaded from the texture cache under the key "505", mapped over the whole
 * texture.
 */
package unnamed;

public class NetworkErrorIcon extends TexturedWidget {
   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("505"));
      this.setSize(42.0F, 42.0F);
      this.setUv(0.0F, 0.0F, 1.0F, 1.0F);
   }

   @Override
   public void destroy() {
      super.destroy();
   }
}
