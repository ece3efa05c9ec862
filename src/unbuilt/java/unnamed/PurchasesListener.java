package unnamed;

import java.util.List;

/**
 * Interface definition for a callback that handles the response of a purchases query.
 */
public interface PurchasesListener {
    /**
     * Method called when the purchases query response is received.
     *
     * @param billingResult BillingResult that holds the response code and message.
     * @param purchases Purchases from the query.
     */
    void onPurchasesResponse(
            BillingResponse billingResult, List purchases);
}
