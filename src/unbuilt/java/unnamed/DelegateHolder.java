/*
 * Holds one ObjectWrapper, passed through ArgumentChecks.checkNotNull on construction, and returns
 * it unchanged.
 */
package unnamed;

public final class DelegateHolder {
    private final ObjectWrapper delegate;

    public DelegateHolder(ObjectWrapper delegate) {
        this.delegate = ((ObjectWrapper) ArgumentChecks.checkNotNull(delegate));
    }

    public ObjectWrapper getDelegate() {
        return this.delegate;
    }
}
