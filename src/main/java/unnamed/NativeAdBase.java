package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * Base class for native ad objects, such as {@link AppInstallAdData}.
 */
public abstract class NativeAdBase {

    /**
     * Each instance gets its own bundle. getExtras returns this same bundle, so callers' changes
     * are kept.
     */
    protected Bundle mExtras = new Bundle();

    /**
     * Both override flags default to false until set.
     */
    protected boolean overrideImpressionRecording;

    protected boolean overrideClickHandling;

    /**
     * trackView, untrackView and cleanUp do nothing here; subclasses may override them.
     */
    public void trackView(View view) {
    }

    public final void setOverrideImpressionRecording(boolean shouldOverride) {
        this.overrideImpressionRecording = shouldOverride;
    }

    public final void setOverrideClickHandling(boolean shouldOverride) {
        this.overrideClickHandling = shouldOverride;
    }

    public final Bundle getExtras() {
        return this.mExtras;
    }

    public void cleanUp() {
    }

    public void untrackView(View view) {
    }

    /** @return {@code true} if impression tracking should be overridden. */
    public final boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    /** @return {@code true} if click handling should be overridden. */
    public final boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }
}
