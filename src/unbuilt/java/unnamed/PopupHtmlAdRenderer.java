/*
 * HTML renderer that, before loading, puts the WebView in a 1x1 popup window on the Activity's
 * window and dismisses it on finish or cancel. popupLock and popupDismissed make dismissal final:
 * once dismissPopup has run, onRenderStart creates no popup, and one shown earlier is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class PopupHtmlAdRenderer extends HtmlAdRenderer {
    private PopupWindow popup;
    private Object popupLock;
    private boolean popupDismissed;

    PopupHtmlAdRenderer(Context mContext, AdRequestInfo adRequest, AdWebView2 webView, RenderCallback callback) {
        super(mContext, adRequest, webView, callback);
        this.popupLock = new Object();
        this.popupDismissed = false;
    }

    private void dismissPopup() {
        synchronized (this.popupLock) {
            this.popupDismissed = true;
            // A destroyed Activity's popup is dropped without calling dismiss.
            if (this.mContext instanceof Activity) {
                Activity activity = (Activity) this.mContext;
                if (activity.isDestroyed()) {
                    this.popup = null;
                }
            }

            if (this.popup != null) {
                if (this.popup.isShowing()) {
                    this.popup.dismiss();
                }

                this.popup = null;
            }

        }
    }

    @Override
    protected void onRenderStart() {
        // A context that is not an Activity gets no window, so no popup is shown and the WebView
        // loads unattached.
        Window window = null;
        if (this.mContext instanceof Activity) {
            window = ((Activity) this.mContext).getWindow();
        }

        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                Activity activity = (Activity) this.mContext;
                if (!activity.isDestroyed()) {
                    FrameLayout popupView = new FrameLayout(this.mContext);
                    popupView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    // -1 is MATCH_PARENT for both dimensions.
                    popupView.addView(this.webView.getView(), -1, -1);
                    synchronized (this.popupLock) {
                        // Checked under the lock, so a popup is never created after dismissPopup
                        // has run.
                        if (this.popupDismissed) {
                            return;
                        }

                        // a 1x1 window placed off screen keeps the WebView attached while it renders
                        this.popup = new PopupWindow(popupView, 1, 1, false);
                        this.popup.setOutsideTouchable(true);
                        this.popup.setClippingEnabled(false);
                        AppLog.debug("Displaying the 1x1 popup off the screen.");

                        try {
                            // Gravity 0 with offset -1,-1 and clipping disabled places it past the
                            // top-left edge; if showing throws, popup becomes null and rendering
                            // goes on.
                            this.popup.showAtLocation(decorView, 0, -1, -1);
                        } catch (Exception e) {
                            this.popup = null;
                        }

                    }
                }
            }
        }
    }

    @Override
    public void cancel() {
        // The popup goes away before the base class stops the WebView and reports.
        this.dismissPopup();
        super.cancel();
    }

    @Override
    protected void finish(int code) {
        this.dismissPopup();
        super.finish(code);
    }
}
