/*
 * Receives a BillingResult through its single method, onBillingResult.
 */
package unnamed;

public interface BillingResultCallback {
	void onBillingResult(BillingResult billingResult);
}
