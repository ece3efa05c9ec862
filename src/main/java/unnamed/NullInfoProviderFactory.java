/*
 * InfoProviderFactory that returns null for every context, so its callers must cope with a missing
 * TimingInfo.
 */
package unnamed;

import android.content.Context;

public final class NullInfoProviderFactory implements InfoProviderFactory {
  @Override
  public TimingInfo createInfo(Context context) {
    return null;
  }
}
