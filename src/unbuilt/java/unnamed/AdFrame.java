/*
 * Hosts ad views in a ViewSwitcher while recording touches. For an Activity context it also tracks
 * the frame's position through a PositionMonitor started at construction. Window attach and detach
 * events are forwarded to that monitor, and removing all views destroys any AdWebView children.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class AdFrame extends ViewSwitcher {
    private final TouchTracker touchTracker;
    /**
     * Null when the context is not an Activity, so every use checks it first.
     */
    private final PositionMonitor positionMonitor;

    public AdFrame(Context context, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        super(context);
        this.touchTracker = new TouchTracker(context);
        if (context instanceof Activity) {
            this.positionMonitor = new PositionMonitor((Activity) context, onGlobalLayoutListener, onScrollChangedListener);
            // Monitoring starts before the view is attached; the early return skips the null
            // assignment below.
            this.positionMonitor.startMonitoring();
            return;
        }
        this.positionMonitor = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.positionMonitor != null) {
            this.positionMonitor.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.positionMonitor != null) {
            this.positionMonitor.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Touches are only observed; returning false lets events continue to the child views.
        this.touchTracker.recordTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void removeAllViews() {
        // Web views are collected before super.removeAllViews() empties the child list, then
        // destroyed once detached.
        List arrayList = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt != null && (childAt instanceof AdWebView)) {
                arrayList.add((AdWebView) childAt);
            }
        }
        super.removeAllViews();
        for (AdWebView webView : (List<AdWebView>) arrayList) {
            webView.destroy();
        }
    }

    public void disableMonitoring() {
        AppLog.logDebug("Disable position monitoring on adFrame.");
        // A frame built with a non-Activity context has no monitor, so this only logs.
        if (this.positionMonitor != null) {
            this.positionMonitor.stopMonitoring();
        }
    }

    public TouchTracker getTouchTracker() {
        return this.touchTracker;
    }
}
