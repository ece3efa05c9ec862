package unnamed;

import com.google.android.gms.internal.play_billing.zzu;

/** Response holding a list of products with details. */
public final class ProductDetailsList {

  private final zzu items;

  /**
   * The access parameter is never read; the list comes from the builder.
   */
  ProductDetailsList(ProductDetailsListBuilder builder, ProductDetailsListAccess access) {
    this.items = ProductDetailsListBuilder.getProductDetailsList(builder);
  }

  public static ProductDetailsListBuilder newBuilder() {
    return new ProductDetailsListBuilder(null);
  }

  public final zzu getItems() {
    return items;
  }

  // assume the list in result should not be empty.
  public final String getFirstToken() {
    return ((ProductDetailsItem) items.get(0)).getToken();
  }
}
