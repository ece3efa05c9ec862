package unnamed;

/**
 * Receives a consume result together with its purchase token.
 */
public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResponse billingResponse, String purchaseToken);
}
