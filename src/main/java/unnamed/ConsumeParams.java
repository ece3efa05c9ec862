/*
 * Holds the purchase token for a consume request; ConsumeParamsBuilder fills it through the
 * package-private constructor and static setter, while outside callers only read it.
 */
package unnamed;

public final class ConsumeParams {
    ConsumeParams() {
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    private String purchaseToken;
	/**
	 * @return the purchaseToken
	 */
	public String getPurchaseToken() {
		return purchaseToken;
	}

	static void setPurchaseToken(ConsumeParams params, String purchaseToken) {
		params.purchaseToken = purchaseToken;
	}
}
