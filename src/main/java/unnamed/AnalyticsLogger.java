/*
 * Message logger with an integer log level that can be read and set.
 */
package unnamed;

public interface AnalyticsLogger {
    void logMessage(String message);

    int getLogLevel();

    void setLogLevel(int level);
}
