/*
 * Package-manager and process checks built on the PackageManager, Flag state and the process uid.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isPackageFlagged(final Context context, final String s) {
        boolean b = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Tests bit 0x200000 of the named app's ApplicationInfo.flags. An unknown package name
            // throws NameNotFoundException, which is caught, so the result is false.
            if ((packageManager.getApplicationInfo(s, 0).flags & 0x200000) != 0x0) {
                b = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {}
        return b;
    }

    /**
     * True only when RuntimeConfig.enabled is set, a flag provider exists, and the recorded owner
     * uid equals this process's uid.
     */
    public static boolean isOwnProcessInitialized() { return RuntimeConfig.enabled && Flag.isInitialized() && Flag.getOwnerUid() == android.os.Process.myUid(); }
}
