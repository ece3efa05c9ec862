/*
 * Keeps up to 16 textures, loaded from ui/img/ and shared by reference count, through one lazily
 * created instance. loadImage returns an id that getTexture resolves and release gives back. A
 * texture is destroyed when its last reference is released.
 */
package unnamed;

import java.io.InputStream;

public class TextureCache {
   private static TextureCache instance;
   private TextureSlot[] slots;

   private TextureCache() {
      this.slots = new TextureSlot[16];
      for (int i = 0; i < this.slots.length; ++i) {
         this.slots[i] = new TextureSlot(this);
      }
   }

   public static synchronized TextureCache getInstance() {
      if (instance == null) {
         instance = new TextureCache();
      }
      return instance;
   }

   /**
    * A file that is already loaded only gains a reference and returns its id. Otherwise the first
    * free slot loads it. Ids are the slot index plus one, so 0 means failure: either there is no
    * free slot, or an open or upload error occurred, which ends the search at once.
    */
   public int loadImage(String filename) {
      int result = 0;
      for (int i = 0; i < this.slots.length; ++i) {
         TextureSlot slot = this.slots[i];
         if (slot.refCount > 0 && slot.filename.equals(filename)) {
            ++slot.refCount;
            result = slot.id;
            return result;
         }
      }
      for (int i = 0; i < this.slots.length; ++i) {
         TextureSlot slot = this.slots[i];
         if (slot.refCount != 0) {
            continue;
         }
         InputStream stream = null;
         try {
            try {
               stream = GameMain.fileSource.openStreamOrThrow("ui/img/"+filename);
               slot.texture.loadAndUpload(stream);
               ++slot.refCount;
               slot.filename = filename;
               result = slot.id = i + 1;
               return result;
            } catch (Exception e) {
               return result;
            }
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception e2) {
               }
            }
         }
      }
      return result;
   }

   /**
    * Releasing 0 does nothing, since only free slots carry id 0 and their count is already 0.
    */
   public void release(int id) {
      for (int i = 0; i < this.slots.length; ++i) {
         TextureSlot slot = this.slots[i];
         if (slot.id != id) {
            continue;
         }
         if (slot.refCount > 0) {
            --slot.refCount;
            if (slot.refCount == 0) {
               slot.reset();
            }
         }
         break;
      }
   }

   public Texture2 getTexture(int id) {
      for (int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i].refCount > 0 && this.slots[i].id == id) {
            return this.slots[i].texture;
         }
      }
      return null;
   }
}
