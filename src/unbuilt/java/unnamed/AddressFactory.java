package unnamed;

public class AddressFactory {
    /**
     * Creation is delegated to the provider on Engine2.
     */
    public static Address2 createAddress(int host, int path) {
        return Engine2.provider.createAddress(host, path);
    }
}
