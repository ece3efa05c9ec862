/*
 * Pairs a billing response with a purchases list, both fixed at construction; the list may be
 * null, which HistoryQueryCallable checks before passing it on.
 */
package unnamed;

import java.util.List;

/**
 * Class for the result of a purchases query.
 */
public final class PurchasesResult {

    private final List purchasesList;
    private final BillingResponse billingResult;

    public PurchasesResult(
            BillingResponse billingResult,
            List purchasesList
    ) {
        this.purchasesList = purchasesList;
        this.billingResult = billingResult;
    }

    public final BillingResponse getBillingResult() {
        return billingResult;
    }

    public final List getPurchasesList() {
        return purchasesList;
    }
}
