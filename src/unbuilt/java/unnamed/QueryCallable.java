/*
 * Wraps one consume request for later execution: call() passes the stored ConsumeParams and
 * listener to the billing client's consumeAsync and always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Creates a callable for retrieving purchase consumption.
 */
public final class QueryCallable implements Callable {

    public final BillingClientImpl billingClient;
    public final ConsumeParams queryParams;
    public final ConsumeResponseListener queryListener;

    public QueryCallable(
            BillingClientImpl billingClient,
            ConsumeParams queryParams,
            ConsumeResponseListener queryListener
    ) {
        this.billingClient = billingClient;
        this.queryParams = queryParams;
        this.queryListener = queryListener;
    }

    @Override
    public final Object call() {
        billingClient.consumeAsync(queryParams, queryListener);
        return null;
    }
}
