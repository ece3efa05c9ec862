/*
 * Decodes a downloaded image stream into an ImageAsset that keeps the source URL and scale. Read
 * and decode failures return null and report error 2 to the loader, which ends the load only when
 * the image is required.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class IconImageCallback implements StreamCallback {
  final NativeAdLoader adLoader;
  final boolean required;
  final double scale;
  final String url;

  IconImageCallback(NativeAdLoader adLoader, boolean required, double scale, String url) {
    this.adLoader = adLoader;
    this.required = required;
    this.scale = scale;
    this.url = url;
  }

  public ImageAsset loadFailed() {
    adLoader.reportError(2, required);
    return null;
  }

  public Object onFailure() {
    return loadFailed();
  }

  public ImageAsset decodeImage(InputStream is) {
    ImageAsset img = null;

    byte[] imgData = null;
    try {
      // A read failure leaves imgData null, which is then reported like a failed decode.
      imgData = IoUtils2.readFully(is);
    } catch (IOException ignored) {
    }

    if (imgData == null) {
      adLoader.reportError(2, required);
    } else {
      Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
      if (bitmap == null) {
        adLoader.reportError(2, required);
      } else {
        // The density is 160 times scale, so a scale of 2.0 marks the bitmap as 320 dpi.
        bitmap.setDensity((int) (160.0D * scale));
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        img = new ImageAsset(drawable, Uri.parse(url), scale);
      }
    }
    return img;
  }

  public Object onStream(InputStream inputStream) {
    return decodeImage(inputStream);
  }
}
