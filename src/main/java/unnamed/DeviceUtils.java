/*
 * Small device helpers: checks the package manager's system features to spot a watch, and converts
 * milliseconds to seconds.
 */
package unnamed;

import android.content.Context;

import java.util.regex.Pattern;

public final class DeviceUtils {

    private static Pattern pattern;

    static {
        DeviceUtils.pattern = null;
    }

    public static boolean isWatch(final Context context) { return context.getPackageManager().hasSystemFeature("android.hardware.type.watch"); }

    public static int toSeconds(final int n) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1999 gives -1.
        return n / 1000;
    }
}
