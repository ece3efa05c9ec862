package unnamed;

/** Builder class for {@link ProductParams} */
public class ProductParamsBuilder {
  private String productType;

  private ProductParamsBuilder() {}

  ProductParamsBuilder(ProductParamsBuilderAccess access) {}

  /**
   * Static accessor so ProductParams can read the builder's field during construction.
   */
  static String getProductType(ProductParamsBuilder builder) {
    return builder.productType;
  }

  /**
   * Set the ProductParams productType.
   *
   * @param productType the product type
   * @return the object pointer
   */
  public ProductParamsBuilder setProductType(String productType) {
    this.productType = productType;
    return this;
  }

  /**
   * Build a ProductParams based on the specified productType.
   *
   * @return the object with productType as productType.
   */
  public ProductParams build() {
    // A null product type is rejected here, so a built ProductParams always has one.
    if (productType == null) {
      throw new IllegalArgumentException("Product type must be set");
    }
    return new ProductParams(this, null);
  }
}
