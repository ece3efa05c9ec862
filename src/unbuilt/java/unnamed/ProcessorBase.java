/*
 * Base for processors that act on a ProcessingContext; subclasses implement process and may call
 * releaseResources once done.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public abstract class ProcessorBase {
    public abstract void process(Context context, ProcessingContext context2, VersionInfoParcel versionInfoParcel);

    protected void releaseResources(ProcessingContext config) {
        // finish always runs first, even when there is nothing to release.
        config.finish();
        if (config.getReleasable() != null) {
            config.getReleasable().release();
        }
    }
}
