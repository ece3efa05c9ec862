/*
 * Stand-in for BillingHelper, the seam between AndroidGooglePurchase and the Google Play store
 * (Play Billing), which is not rebuilt. It describes the products it is asked for (price in JPY
 * from the digits at the end of the id), reports nothing bought ("unpaid"), and lets a purchase go
 * through only when a test has set one with setTestPurchase. It prints what it is asked.
 */
package unnamed;

import android.app.Activity;

import com.galnenia.billingSou2020.AndroidGooglePurchase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BillingHelper {
	private static Purchase2 testPurchase;

	private final AndroidGooglePurchase owner;
	private final Map<String, ProductDetail> details = new HashMap<>();
	private final Map<String, Purchase2> owned = new HashMap<>();

	public BillingHelper(AndroidGooglePurchase owner, Activity activity) {
		this.owner = owner;
	}

	/** Test switch: the next purchase flow for this purchase's product succeeds with it. */
	public static void setTestPurchase(Purchase2 purchase) {
		testPurchase = purchase;
	}

	public void setPublicKey(String key) {
	}

	public void setProductIds(String[] inappIds, String[] subscriptionIds) {
		try {
			for (String id : inappIds) {
				details.put(id, new ProductDetail("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id
						+ "\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":" + price(id) + "}"));
			}
			for (String id : subscriptionIds) {
				details.put(id, new ProductDetail("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id
						+ "\",\"description\":\"\",\"subscriptionOfferDetails\":[{\"pricingPhases\":{\"pricingPhaseList\":["
						+ price(id) + "]}}]}"));
			}
		} catch (JSONException e) {
			owner.onProductRequestFailure(String.valueOf(e));
			return;
		}
		System.out.println("[store] products: " + details.keySet());
		owner.onInit2("");
	}

	private static String price(String id) {
		int i = id.length();
		while (i > 0 && Character.isDigit(id.charAt(i - 1))) {
			i--;
		}
		long yen = i < id.length() ? Long.parseLong(id.substring(i)) : 100;
		return "{\"priceCurrencyCode\":\"JPY\",\"formattedPrice\":\"\uffe5" + yen + "\",\"priceAmountMicros\":" + yen * 1000000 + "}";
	}

	/** Unpaid: fails as cancelled (-1005) unless a test set a purchase for this product. */
	public boolean launchPurchaseFlow(String productId, String type, String extraData) {
		Purchase2 purchase = testPurchase;
		if (purchase == null || !productId.equals(purchase.getProductId())) {
			System.out.println("[store] " + type + " " + productId + ": not paid");
			owner.onPurchaseFailure("-1005");
			return false;
		}
		testPurchase = null;
		System.out.println("[store] " + type + " " + productId + ": paid (set by a test)");
		owned.put(productId, purchase);
		owner.onPurchase2(productId);
		return true;
	}

	public Purchase2 findPurchase(String productId) {
		return owned.get(productId);
	}

	public ProductDetail findProductDetail(String productId) {
		return details.get(productId);
	}

	public void consume(Purchase2 purchase) {
		System.out.println("[store] consumed " + purchase.getProductId());
		owned.remove(purchase.getProductId());
		owner.onConsumed(purchase.getProductId());
	}
}
