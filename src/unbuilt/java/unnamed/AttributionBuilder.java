/*
 * Turns the list of loaded attribution images into a NativeAdAttribution, using the text, colors,
 * text size and timings captured when it was built. apply lets it serve as the transform step for
 * the attribution future.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

class AttributionBuilder implements Transformer2 {
    final NativeAdLoader adLoader;
    final String attributionText;
    final Integer bgColor;
    final Integer textColor;
    final int textSize;
    final int presentationMs;
    final int animationMs;

    AttributionBuilder(NativeAdLoader adLoader, String attributionText, Integer bgColor, Integer textColor, int textSize, int presentationMs, int animationMs) {
        this.adLoader = adLoader;
        this.attributionText = attributionText;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.presentationMs = presentationMs;
        this.animationMs = animationMs;
    }

    public NativeAdAttribution buildAttribution(List images) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // A null or empty image list gives no attribution. A text size of 0 or less becomes
            // null, and the duration is presentation plus animation; the defaults 4000 + 1000 give
            // 5000.
            return images != null && !images.isEmpty() ? new NativeAdAttribution(
                    this.attributionText,
                    NativeAdLoader.getDrawables(images),
                    this.bgColor,
                    this.textColor,
                    this.textSize > 0 ? Integer.valueOf(this.textSize) : null,
                    this.presentationMs + this.animationMs
            ) : null;
        } catch (RemoteException e) {
            AppLog.warn("Could not get attribution icon", e);
            return null;
        }
    }

    public Object apply(Object x) {
        return buildAttribution((List) x);
    }
}
