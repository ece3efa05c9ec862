/*
 * Decodes image bytes into an Android Bitmap and keeps the encoded bytes next to it for later
 * saving. A renderer built from a mutable ARGB_8888 copy of the bitmap exists from attachChild or
 * onEnter until onExit, and getBitmap needs it. release drops the renderer, the bitmap and the raw
 * bytes, after which the methods that check the bitmap throw StatusException3(1).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class ImageData2 implements Texture {
    byte[] rawData;
    Bitmap bitmap;
    private BitmapImage renderer;

    ImageData2(byte[] data, int offset, int length) {
        this.bitmap = BitmapFactory.decodeStream(
                              new ByteArrayInputStream(data, offset, length));
        // A whole array is shared without copying. A sub-range, such as offset 4 and length 10, is
        // copied into its own 10-byte array so rawData holds only the image.
        if (data.length == length && offset == 0) {
            this.rawData = data;
        } else {
            this.rawData = new byte[length];
            System.arraycopy(data, offset, this.rawData, 0, length);
        }
   }

    public void attachChild(Node node, boolean dropRawData) {
        if (this.bitmap == null) {
            throw new StatusException3(1);
        } else {
            this.renderer = new BitmapImage(
                                  this.bitmap.copy(Bitmap.Config.ARGB_8888, true), 6);
            // When dropRawData is true, a later save in ImageSaver's file branch falls back to
            // re-encoding the bitmap, because that branch writes rawData only when it is present.
            if (dropRawData) {
                this.rawData = null;
            }

        }
    }

    public void release() {
        // onExit runs first so the renderer is released before the bitmap reference is cleared.
        this.onExit();
        this.bitmap = null;
        this.rawData = null;
    }

    public String getProperty(String key) {
        if (this.bitmap == null) {
            throw new StatusException3(1);
        } else {
            return null;
        }
    }

    public void onEnter() {
        this.attachChild(null, false);
    }

    public void onExit() {
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

    }

    public boolean isVisible() {
        if (this.bitmap == null) {
            throw new StatusException3(1);
        } else {
            return false;
        }
    }

    public Bitmap2 getBitmap() {
        if (this.renderer == null) {
            throw new StatusException3(1);
        } else {
            return this.renderer;
        }
    }
}
