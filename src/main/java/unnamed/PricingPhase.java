package unnamed;

import org.json.JSONObject;

public final class PricingPhase {
  private final String billingPeriod;
  private final String currencyCode;
  private final String formattedPrice;
  private final long priceAmountMicros;
  private final int recurrenceMode;
  private final int billingCycleCount;

  PricingPhase(JSONObject pricingPhaseJsonObject) {
    billingPeriod = pricingPhaseJsonObject.optString("billingPeriod");
    currencyCode = pricingPhaseJsonObject.optString("priceCurrencyCode");
    formattedPrice = pricingPhaseJsonObject.optString("formattedPrice");
    priceAmountMicros = pricingPhaseJsonObject.optLong("priceAmountMicros");
    recurrenceMode = pricingPhaseJsonObject.optInt("recurrenceMode");
    billingCycleCount = pricingPhaseJsonObject.optInt("billingCycleCount");
  }

  /**
   * Returns price in micro-units, where 1,000,000 micro-units equal one unit of the currency.
   */
  public long getPriceAmountMicros() {
    return priceAmountMicros;
  }

  /**
   * Returns the formatted price.
   */
  public String getFormattedPrice() {
    return formattedPrice;
  }

  /**
   * Returns the currency code of the price.
   */
  public String getCurrencyCode() {
    return currencyCode;
  }

}
