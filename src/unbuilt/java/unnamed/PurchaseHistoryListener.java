package unnamed;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when a purchase history response is
 * available.
 */
public interface PurchaseHistoryListener {
    /**
     * Method called when purchase history response is available.
     *
     * @param billingResult BillingResult that holds the response code and message.
     * @param historyList History records.
     */
    void onPurchaseHistoryResponse(
            BillingResponse billingResult,
            List historyList);
}
