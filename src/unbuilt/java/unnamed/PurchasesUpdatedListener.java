package unnamed;

import java.util.List;

/**
 * Receives a billing response together with a list of purchases.
 */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResponse billingResponse, List purchases);
}
