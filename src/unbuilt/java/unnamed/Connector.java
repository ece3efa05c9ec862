package unnamed;

/**
 * Connector; lookup is delegated to the provider on Engine2.
 */
public class Connector {
    protected Connector(String str, Domain domain) {
    }

    public static Connector lookup(String str) {
        return Engine2.provider.lookup(str);
    }

    /**
     * Always returns null here.
     */
    public Namespace open(Target target) {
        return null;
    }

    public boolean isAccessible() {
        return false;
    }
}
