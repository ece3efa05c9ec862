/*
 * Contract for producing a TimingInfo for an Android Context; implementations may return null, as
 * NullInfoProviderFactory does.
 */
package unnamed;

import android.content.Context;

public interface InfoProviderFactory {
    TimingInfo createInfo(Context context);
}
