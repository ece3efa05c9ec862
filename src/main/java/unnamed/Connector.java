package unnamed;

/**
 * Connector; lookup is delegated to the provider on GameApp2.
 */
public class Connector {
    protected Connector(String str, Domain domain) {
    }

    public static Connector lookup(String str) {
        return GameApp2.instance.findResource(str);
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
