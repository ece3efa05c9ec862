/*
 * Checks in the background whether a WebView has painted enough to count as a rendered ad.
 * onPreExecute lays the view out at the owner's size and draws it into a bitmap. detect samples
 * that bitmap, and handleResult then either reposts the owner's poll or reports the outcome to the
 * owner's listener. Each finished run uses up one of the owner's remaining checks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

public final class BlankPageDetector extends AsyncTask {
    private final WebView webView;
    private Bitmap bitmap;
    final DetectionPoller owner;

    public BlankPageDetector(DetectionPoller detector, WebView webView) {
        this.owner = detector;
        this.webView = webView;
    }

    protected void handleResult(Boolean detected) {
        --this.owner.remainingChecks;
        // Polls again only while nothing is detected, the owner isn't stopped and checks remain;
        // otherwise the result, possibly false, is stored and the listener is told the page is
        // ready with handled true.
        if (!detected && !this.owner.isStopped() && this.owner.remainingChecks > 0L) {
            if (this.owner.remainingChecks > 0L) {
                if (AppLog.isLoggable(2)) {
                    AppLog.debug("Ad not detected, scheduling another run.");
                }

                this.owner.handler.postDelayed(this.owner, this.owner.timeoutMs);
            }
        } else {
            this.owner.detected = detected;
            this.owner.listener.onPageReady(this.owner.webView, true);
        }

    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return this.detect((Void[]) voids);
    }

    protected synchronized Boolean detect(Void... unused) {
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        if (width != 0 && height != 0) {
            int filledCount = 0;

            // samples one pixel per 10x10 block and counts the non-transparent ones
            for (int x = 0; x < width; x += 10) {
                for (int y = 0; y < height; y += 10) {
                    if (this.bitmap.getPixel(x, y) != 0) {
                        ++filledCount;
                    }
                }
            }

            // Rate is hits over an estimated cell count; e.g. a 320x50 bitmap gives 32x5 = 160
            // samples and 160.0 cells, so more than 16 non-transparent samples means detected.
            double cellCount = width * height / 100.0;
            double rate = filledCount / cellCount;
            return rate > 0.1;
        } else {
            // A zero-width or zero-height bitmap counts as not detected.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Object detected) {
        this.handleResult((Boolean) detected);
    }

    @Override
    protected synchronized void onPreExecute() {
        this.bitmap = Bitmap.createBitmap(this.owner.width, this.owner.height, Bitmap.Config.ARGB_8888);
        // Visibility 0 is VISIBLE; measure specs with mode 0 are UNSPECIFIED, and layout then
        // fixes the view to exactly width by height before it is drawn.
        this.webView.setVisibility(0);
        this.webView.measure(View.MeasureSpec.makeMeasureSpec(this.owner.width, 0), View.MeasureSpec.makeMeasureSpec(this.owner.height, 0));
        this.webView.layout(0, 0, this.owner.width, this.owner.height);
        Canvas canvas = new Canvas(this.bitmap);
        this.webView.draw(canvas);
        this.webView.invalidate();
    }
}
