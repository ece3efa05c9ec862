package unnamed;

/** Set of params for a product to query for a specific product type. */
public final class ProductParams {
  private final String productType;

  /**
   * The access parameter is never read; productType comes from the builder.
   */
  ProductParams(ProductParamsBuilder builder, ProductParamsAccess access) {
    this.productType = ProductParamsBuilder.getProductType(builder);
  }

  public static ProductParamsBuilder newBuilder() {
    return new ProductParamsBuilder(null);
  }

  public final String getProductType() {
    return productType;
  }
}
