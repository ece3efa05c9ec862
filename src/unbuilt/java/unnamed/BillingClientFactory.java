/*
 * Abstract billing client. create returns a builder for a context, and subclasses launch purchase
 * flows, register the purchase callback, and query, consume and acknowledge purchases through
 * listener callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClientFactory {
    public static BillingClientBuilder create(Context context) {
        return new BillingClientBuilder(context, null);
    }

    public abstract BillingResponse launchPurchaseFlow(Activity activity, PurchaseData request);

    public abstract void setListener(PurchaseCallback callback);
    public abstract void queryPurchases(PurchaseQueryParams request, PurchaseQueryListener callback);
    public abstract void consumePurchase(ProductDetailsList products, ConsumeResultListener listener);
    public abstract void acknowledgePurchase(ProductParams params, PurchaseHistoryListener listener);
}
