/*
 * Writes formatted messages to the Android log under TAG. Each message is prefixed with the thread
 * id and the Class.method that called the logging method. Verbose output appears only when DEBUG
 * is set.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public class LogHelper {
    public static String TAG = "Volley";
    /**
     * Evaluated once at class load with level 2, which is Log.VERBOSE; changing TAG later does not
     * update it.
     */
    public static boolean DEBUG = Log.isLoggable(LogHelper.TAG, 2);

    public static void logThrowable(Throwable throwable, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), throwable);
    }

    public static void logVerbose(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }

    }

    public static void logDebug(String format, Object... args) {
        Log.d(TAG, buildMessage(format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    private static String buildMessage(String format, Object... args) {
        String message = format;
        // Calling with no extra arguments passes an empty array, not null, so the text still goes
        // through String.format.
        if (args != null) {
            message = String.format(Locale.US, format, args);
        }

        StackTraceElement[] trace = (new Throwable()).fillInStackTrace().getStackTrace();
        String caller = "<unknown>";

        findCaller:
        for (int i = 2; i < trace.length; ++i) {
            if (!trace[i].getClass().equals(LogHelper.class)) {
                String className = trace[i].getClassName();
                // 46 is '.' and 36 is '$', so "a.b.Outer$Inner" becomes "Inner".
                className = className.substring(className.lastIndexOf(46) + 1);
                className = className.substring(className.lastIndexOf(36) + 1);

                while (true) {
                    caller = className + "." + trace[i].getMethodName();
                    break findCaller;
                }
            }
        }

        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, message);
    }
}
