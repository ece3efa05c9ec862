package unnamed;

/**
 * Price string, currency code, recurrence mode and billing cycle count, written only through
 * package-level static setters and read through package-private getters. The private constructor
 * keeps callers outside the class from creating instances directly; newBuilder hands out a
 * PricingInfoBuilder instead.
 */
public class PricingInfo {
    private PricingInfo() {}
    
    public static PricingInfoBuilder newBuilder() {
        return new PricingInfoBuilder();
    }
    
    /**
     * 0 stands for unset: PurchaseData.hasData counts these fields only when they are nonzero.
     */
    private int recurrenceMode=0;
    private int billingCycleCount=0;
    /**
     * Both are null until set; hasData checks priceString against null.
     */
    private String priceString,currencyCode;
	/**
	 * @return the priceString
	 */
	final String getPriceString() {
		return priceString;
	}
	/**
	 * @return the recurrenceMode
	 */
	final int getRecurrenceMode() {
		return recurrenceMode;
	}
	/**
	 * @return the billingCycleCount
	 */
	final int getBillingCycleCount() {
		return billingCycleCount;
	}
	/**
	 * @return the currencyCode
	 */
	final String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * The static setters take the target instance as an argument, so package code can fill an
	 * instance without public mutators.
	 */
	static void setRecurrenceMode(PricingInfo pricingInfo, int recurrenceMode) {
		pricingInfo.recurrenceMode = recurrenceMode;	
	}

	static void setCurrencyCode(PricingInfo pricingInfo, String currencyCode) {
		pricingInfo.currencyCode = currencyCode;	
	}

	static void setBillingCycleCount(PricingInfo pricingInfo, int billingCycleCount) {
		pricingInfo.billingCycleCount = billingCycleCount;	
	}

	static void setPriceString(PricingInfo pricingInfo, String priceString) {
		pricingInfo.priceString = priceString;
	}
}
