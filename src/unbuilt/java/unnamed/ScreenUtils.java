/*
 * Decides whether a device counts as a tablet from its screen configuration, using PlatformChecks
 * to gate each test on platform support.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class ScreenUtils {
    public static boolean isTablet(final Resources resources) {
        boolean b = false;
        // Null resources give false.
        if (resources != null) {
            // The low four bits of screenLayout are the size class; a value above 3 means
            // extra-large (4).
            final boolean b2 = (resources.getConfiguration().screenLayout & 0xF) > 3;
            if ((PlatformChecks.supportsXLargeLayout() && b2) || isSw600dpLegacy(resources)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Covers devices that report a size class of 3 or less but a smallest width of at least 600dp;
     * size 3 with 720dp passes.
     */
    private static boolean isSw600dpLegacy(final Resources resources) {
        final Configuration configuration = resources.getConfiguration();
        return PlatformChecks.supportsSmallestWidth() && (configuration.screenLayout & 0xF) <= 3 && configuration.smallestScreenWidthDp >= 600;
    }
}
