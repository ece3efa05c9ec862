/*
 * One TextureCache entry whose texture object is reused. reset destroys the texture and zeroes the
 * count and id, marking the slot free.
 */
package unnamed;

class TextureSlot {
   public int refCount;
   public String filename;
   public int id;
   final TextureCache owner;
   public Texture2 texture;

   public TextureSlot(TextureCache owner) {
      this.owner = owner;
      this.texture = new Texture2();
      this.reset();
   }

   public void reset() {
      this.texture.destroy();
      this.refCount = 0;
      this.filename = "";
      this.id = 0;
   }
}
