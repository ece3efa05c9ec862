/*
 * Options object created by PendingPurchasesBuilder.build() from two flags and a pending-purchase
 * config.
 */
package unnamed;

public final class PurchaseOptions {

    PurchaseOptions(boolean oneTimeProductsEnabled, boolean prepaidPlansEnabled, PendingPurchaseConfig config) {
    }
}
