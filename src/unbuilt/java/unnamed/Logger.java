/*
 * Holds a log tag with a loggable flag and records whether the tag is at most 23 characters long;
 * the one-argument constructor takes the flag from the static globalDebugLogging switch.
 */
package unnamed;

public class Logger {
    private static boolean globalDebugLogging = false;
    protected final String mTag;
    private final boolean tagWithinLimit;
    private boolean loggable;
    private boolean loggingSuppressed;

    public Logger(String string) {
        this(string, Logger.isGlobalLoggable());
    }

    public Logger(String string, boolean bl2) {
        Preconditions.checkNotEmpty(string, "The log tag cannot be null or empty.");
        this.mTag = string;
        boolean bl3 = false;
        // Example: a 23-character tag gives true, a 24-character tag false.
        if (string.length() <= 23) {
            bl3 = true;
        }
        this.tagWithinLimit = bl3;
        this.loggable = bl2;
        this.loggingSuppressed = false;
    }

    public static boolean isGlobalLoggable() {
        return globalDebugLogging;
    }
}
