/*
 * Wraps one product details query so it can be submitted for later execution: call() hands the
 * stored parameters and listener to the billing client's queryProductDetails and always returns
 * null, so nothing is reported through the return value.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Creates a callable for retrieving product details.
 */
public final class BillingCallable implements Callable {

    public final BillingClientImpl billingClient;
    public final ProductDetailsList params;
    public final PurchasesUpdatedListener listener;

    public BillingCallable(
            BillingClientImpl billingClient,
            ProductDetailsList params,
            PurchasesUpdatedListener listener
    ) {
        this.billingClient = billingClient;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        billingClient.queryProductDetails(params, listener);
        return null;
    }
}
