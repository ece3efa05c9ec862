/*
 * Receives purchase updates as a billing response, or a signal that the operation failed.
 */
package unnamed;

public interface PurchaseCallback {
    void onPurchaseUpdated(BillingResponse response);

    void onFailed();
}
