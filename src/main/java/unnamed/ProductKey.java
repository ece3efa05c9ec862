/*
 * Immutable pair of product id and type that only classes in this package can build. Only the id
 * has a getter.
 */
package unnamed;

public final class ProductKey {
    private final String productId;
    private final String productType;

    ProductKey(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }
}
