/*
 * Runs a purchase history query for one SKU type on whichever thread invokes call(), then delivers
 * the billing result and purchases list to the listener; call() itself always returns null.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.concurrent.Callable;

/**
 * Creates a callable for retrieving purchase history.
 */
final class HistoryQueryCallable implements Callable {

    final BillingClientImpl billingClient;
    final String skuType;
    final PurchaseHistoryListener listener;

    HistoryQueryCallable(
            BillingClientImpl billingClient,
            String skuType,
            PurchaseHistoryListener listener
    ) {
        this.billingClient = billingClient;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        PurchasesResult result = billingClient.queryHistory(skuType, 9);
        // A null purchases list is not forwarded; the listener gets zzu.zzk() in its place, with
        // the same billing result.
        if (result.getPurchasesList() != null) {
            listener.onPurchaseHistoryResponse(result.getBillingResult(), result.getPurchasesList());
        } else {
            listener.onPurchaseHistoryResponse(result.getBillingResult(), zzu.zzk());
        }
        return null;
    }
}
