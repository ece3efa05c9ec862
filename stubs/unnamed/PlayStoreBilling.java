/*
 * Stand-in for PlayStoreBilling, the store library behind the older BillingManager, which is not
 * rebuilt. Nothing is ever bought ("unpaid"): purchase only logs.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public class PlayStoreBilling {
	private static PlayStoreBilling instance;

	public static synchronized PlayStoreBilling getInstance() {
		if (instance == null) {
			instance = new PlayStoreBilling();
		}
		return instance;
	}

	public void setup(Activity activity, String appId, String publicKey, String platformCode, String distributionCode) {
	}

	public boolean isUnsupportedVersion() {
		return false;
	}

	public void purchase(String productId) {
		Log.i("PlayStoreBilling", "stand-in store: " + productId + " not bought");
	}
}
