/*
 * Analytics component that applies log level and dry-run settings from its config when
 * initialized. It also owns a class-wide list of pending runnables that is run once and then
 * discarded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AnalyticsTracker extends AnalyticsComponent {
    private static List pendingRunnables = new ArrayList();
    private boolean initialized;
    private boolean disabled;
    private boolean dryRun;
    private volatile boolean stopping;
    private Set pendingHits = new HashSet();

    public AnalyticsTracker(AnalyticsContext context) {
        super(context);
    }

    public static void flushPending() {
        // Runs the queued runnables under the class lock, then nulls the list, so any later call
        // does nothing.
        synchronized (AnalyticsTracker.class) {
            if (pendingRunnables != null) {
                for (Runnable runnable : (List<Runnable>) pendingRunnables) {
                    runnable.run();
                }
                pendingRunnables = null;
            }
        }
    }

    private AnalyticsConfig getConfig() {
        return getAnalytics().getAnalyticsConfig();
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isInitialized() {
        // Also requires disabled to be false.
        return this.initialized && !this.disabled;
    }

    void applyConfig() {
        AnalyticsConfig config = getConfig();
        // Only values the config reports as present are applied; the rest keep their current
        // setting.
        if (config.hasLogLevel()) {
            getLogger().setLogLevel(config.getLogLevel());
        }
        if (config.hasDryRun()) {
            setDryRun(config.isDryRun());
        }
        if (config.hasLogLevel()) {
            AnalyticsLogger logger = LoggerRegistry.getLogger();
            if (logger != null) {
                logger.setLogLevel(config.getLogLevel());
            }
        }
    }

    public boolean isDryRun() {
        return this.dryRun;
    }

    public boolean isStopping() {
        return this.stopping;
    }

    public AnalyticsLogger getLogger() {
        return LoggerRegistry.getLogger();
    }

    public void initialize() {
        // Config is applied before initialized is set, so isInitialized stays false until
        // applyConfig returns.
        applyConfig();
        this.initialized = true;
    }
}
