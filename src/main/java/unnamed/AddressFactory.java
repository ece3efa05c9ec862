package unnamed;

public class AddressFactory {
    /**
     * Creation is delegated to the provider on GameApp2.
     */
    public static Address2 createAddress(int host, int path) {
        return GameApp2.instance.createRegion(host, path);
    }
}
