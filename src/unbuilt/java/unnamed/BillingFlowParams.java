package unnamed;

/**
 * Immutable pair of a ProductDetail and a token, copied out of a BillingFlowParamsBuilder at
 * construction. The constructor is package-private, so outside callers start from newBuilder.
 */
public final class BillingFlowParams {

	private final ProductDetail product;
	private final String token;

	BillingFlowParams(BillingFlowParamsBuilder builder) {
		product = BillingFlowParamsBuilder.getProduct(builder);
		token = BillingFlowParamsBuilder.getToken(builder);
	}

	/**
	 * Creates a new builder instance.
	 */
	public static BillingFlowParamsBuilder newBuilder() {
		return new BillingFlowParamsBuilder();
	}

	public final ProductDetail getProduct() {
		return product;
	}

	public final String getToken() {
		return token;
	}
}
