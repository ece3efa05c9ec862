package unnamed;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles an offer token, a sku, a list of skus, a PricingInfo, two flags and a purchases list,
 * all written through package-level static setters after newBuilder. The pricing getters delegate
 * to the stored PricingInfo, so setPricing must be called before them, or they throw
 * NullPointerException. getSkus returns a copy of the stored list, while getPurchases returns the
 * stored zzu object itself, typed as a List.
 */
public class PurchaseData {

    private String offerToken, sku;
    
    /**
	 * @return the offerToken
	 */
	public final String getOfferToken() {
		return offerToken;
	}

	/**
	 * @return the currencyCode
	 */
	public final String getCurrencyCode() {
		return pricing.getCurrencyCode();
	}

	/**
	 * @return the priceString
	 */
	public final String getPriceString() {
		return pricing.getPriceString();
	}

	/**
	 * @return a copy of the skus
	 */
	public final ArrayList getSkus() {
		// Copying means that changes the caller makes do not reach the stored list; skus must be
		// set first, or addAll throws.
		ArrayList outSkus = new ArrayList();
		outSkus.addAll(skus);
		return outSkus;
	}

	/**
	 * @return the rewarded
	 */
	public final boolean isRewarded() {
		return rewarded;
	}

	/**
	 * @return whether any field or flag is set
	 */
	final boolean hasData() {
		// Short-circuits left to right: with offerToken or sku set it returns true without
		// touching pricing; otherwise pricing must be non-null. Example: only rewarded true →
		// true.
		return (offerToken!=null || 
				sku!=null || 
				pricing.getPriceString()!=null || 
				pricing.getRecurrenceMode() !=0 || 
				pricing.getBillingCycleCount() !=0 || 
				personalized || 
				rewarded);
	}

	/**
	 * @return the recurrenceMode
	 */
	public final int getRecurrenceMode() {
		return pricing.getRecurrenceMode();
	}

	/**
	 * @return the billingCycleCount
	 */
	public final int getBillingCycleCount() {
		return pricing.getBillingCycleCount();
	}

	/**
	 * Shared by the currency, price, recurrence and cycle getters and by hasData.
	 */
	private PricingInfo pricing;
    private boolean personalized, rewarded;
    private ArrayList skus;
	/**
	 * @return the sku
	 */
	public final String getSku() {
		return sku;
	}

	/**
	 * @return the purchases
	 */
	public final List getPurchases() {
		return purchases;
	}

	private zzu purchases;
    private PurchaseData() {
    }

    /**
     * @return A {@code Builder} instance.
     */
    public static PurchaseDataBuilder newBuilder() {
        return new PurchaseDataBuilder();
    }

	static void setPurchases(PurchaseData data, zzu value) {
		data.purchases = value;
	}

	static void setPricing(PurchaseData data, PricingInfo value) {
		data.pricing = value;
	}

	static void setOfferToken(PurchaseData data, String value) {
		data.offerToken = value;		
	}

	/**
	 * Stored by reference; callers only ever see copies through getSkus.
	 */
	static void setSkus(PurchaseData data, ArrayList value) {
		data.skus = value;		
	}

	static void setPersonalized(PurchaseData data, boolean value) {
		data.personalized = value;	
	}

	static void setSku(PurchaseData data, String value) {
		data.sku = value;	
	}

	static void setRewarded(PurchaseData data, boolean value) {
		data.rewarded = value;	
	}
}
