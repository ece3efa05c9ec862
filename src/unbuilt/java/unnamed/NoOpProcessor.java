/*
 * Processor whose process step only finishes the processing context and releases its releasable
 * through ProcessorBase.releaseResources.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public class NoOpProcessor extends ProcessorBase {
    @Override
    public void process(
            Context context,
            ProcessingContext adProcessingConfig,
            VersionInfoParcel versionInfoParcel) {
        releaseResources(adProcessingConfig);
    }
}
