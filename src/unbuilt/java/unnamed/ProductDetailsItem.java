/*
 * Holds a product id and token that are copied from a builder at construction; callers obtain
 * instances through newBuilder, because the constructor is package-private.
 */
package unnamed;

public class ProductDetailsItem {

  private final String productId;

  private final String token;

  /**
   * Both values are read once here, so later changes to the builder do not affect this item.
   */
  ProductDetailsItem(ProductDetailsItemBuilder builder, ProductDetailsItemAccess access) {
    this.productId = ProductDetailsItemBuilder.getProductId(builder);
    this.token = ProductDetailsItemBuilder.getToken(builder);
  }

  public static ProductDetailsItemBuilder newBuilder() {
    return new ProductDetailsItemBuilder(null);
  }

  public final String getProductId() {
    return productId;
  }

  public final String getToken() {
    return token;
  }
}
