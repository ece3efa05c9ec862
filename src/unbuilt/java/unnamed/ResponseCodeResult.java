/*
 * Pairs a billing response with a separate integer response code, both set once in the constructor
 * and read through package-private getters.
 */
package unnamed;

/**
 * Class for the result of a ResultCode query.
 */
final class ResponseCodeResult {

    private final BillingResponse billingResult;
    private final int responseCode;

    ResponseCodeResult(
            BillingResponse billingResult,
            int responseCode
    ) {
        this.billingResult = billingResult;
        this.responseCode = responseCode;
    }

    final BillingResponse getBillingResult() {
        return billingResult;
    }

    final int getResponseCode() {
        return responseCode;
    }
}
