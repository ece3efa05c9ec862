package unnamed;

import com.google.android.gms.nearby.messages.MessageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder used to initialize new {@link MessageFilter} objects.
 *
 */
public final class MessageFilterBuilder {

    /**
     * Whether to include all messages.
     */
    private boolean includeAll;

    /**
     * Filters applied as inclusions.
     */
    private final List includes = new ArrayList();

    /**
     * Filters applied as exclusions.
     */
    private final List excludes = new ArrayList();

    /**
     * Instantiates a MessageFilterBuilder, for use building
     * a MessageFilter, by calling its appropriate methods then
     * calling {@code build()}.
     */
    public MessageFilterBuilder() {
    }

    /**
     * Include all messages.
     *
     * @return This MessageFilterBuilder
     */
    public MessageFilterBuilder includeAll() {
        // Calling this repeatedly has the same effect as calling it once.
        includeAll = true;
        return this;
    }

    /**
     * Returns an instance of {@link MessageFilter} built using the {@code include...} methods
     * that were previously called on this builder. At least one of the
     * include methods ({@link #includeAll}) must
     * be called before this method.
     *
     * @return a {@link MessageFilter} built according to the other methods that were called
     */
    public MessageFilter build() {
        // Excludes alone do not satisfy this check. With includeAll false and no includes, build
        // fails.
        Preconditions.checkCondition(includeAll || !includes.isEmpty(),
                "At least one of the include methods must be called.");

        // includeAll is passed alongside the lists, so the filter can match everything even when
        // includes is empty.
        return new MessageFilter(includes, excludes, includeAll, null);
    }
}
