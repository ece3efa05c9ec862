/*
 * Immutable pair of a response code and a debug message, fixed once at construction.
 */
package unnamed;

public final class BillingResult {
  private final int responseCode;

  private final String debugMessage;

  public BillingResult(int responseCode, String debugMessage) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }


}
