/*
 * Collects a purchase token and builds ConsumeParams from it, refusing to build until a token is
 * set.
 */
package unnamed;

public final class ConsumeParamsBuilder {
	private String purchaseToken;

	ConsumeParamsBuilder() {}

	public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
		return this;
	}

	public ConsumeParams build() {
		String token = this.purchaseToken;
		// Only null is rejected, so an empty token still builds.
		if (token == null) {
			throw new IllegalArgumentException("Purchase token must be set");
		}
		ConsumeParams params = new ConsumeParams();
		ConsumeParams.setPurchaseToken(params, token);
		return params;
	}
}
