package unnamed;

/**
 * Factory for {@link BannerSize} instances.
 */
public final class ParcelFactory {

    /**
     * Passes width, height and id to BannerSize unchanged.
     */
    public static  BannerSize create(int width, int height, String id) {
        return new BannerSize(width, height, id);
    }
}
