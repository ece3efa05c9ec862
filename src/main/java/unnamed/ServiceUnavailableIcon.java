/*
 * Shows a 64 by 64 icon loaded from the texture cache under the key "503", mapped over the whole
 * texture.
 */
package unnamed;

public class ServiceUnavailableIcon extends TexturedWidget {
   @Override
   public void create() {
      this.setImage(TextureCache.getInstance().loadImage("503"));
      this.setSize(64.0F, 64.0F);
      this.setUv(0.0F, 0.0F, 1.0F, 1.0F);
   }

   @Override
   public void destroy() {
      super.destroy();
   }
}
