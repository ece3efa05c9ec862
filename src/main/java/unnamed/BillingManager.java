/*
 * Lazily created singleton that stores an app id and a public key and forwards setup and purchase
 * requests to PlayStoreBilling. Call setAppId and setPublicKey before startSetup, which passes on
 * whatever values are stored at that moment. A purchase goes to PlayStoreBilling only when it does
 * not report an unsupported store version; otherwise an error is logged and nothing is bought.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class BillingManager {
	private String 	appId;
	private String 	publicKey;
	private static BillingManager instance = null;

	private BillingManager() {
		this.appId = null;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized BillingManager getInstance() {
		if( instance == null ) instance = new BillingManager();

		return instance;
	}

	public void initialize(Activity psActivity, String aAppId, String aPublicKey, int amiRequestCode, Handler aHandler) {
	}

	public void setObserver(PurchaseCallback3 aObserver) {
	}

	public void setPublicKey( String skey ) {
		publicKey = skey;
	}
	
	/**
	 * Precondition: paramString must contain a colon, or indexOf returns -1 and substring(0, -1)
	 * throws StringIndexOutOfBoundsException before any purchase starts.
	 */
	public void startPurchase( String paramString ) {
		int i = paramString.indexOf(":");
		paramString.substring(0, i);
		paramString.substring(i + 1).equals("subscription_payment");

		if (PlayStoreBilling.getInstance().isUnsupportedVersion())
			Log.e("Error", "Not Supported GooglePlayStore Version.");
		else
			PlayStoreBilling.getInstance().purchase(paramString);
	}
	
	public void setAppId(String aAppId) {
		appId = aAppId;
	}
	
	/**
	 * The platform and distribution strings are fixed; appId stays null until setAppId has been
	 * called.
	 */
	public void startSetup(Activity psActivity) {
		PlayStoreBilling.getInstance().setup(psActivity, appId, publicKey, "android", "googleplay");
	}

	public boolean handleActivityResult(int aRequestCode, int aResultCode, Intent returnIntent) {

		return false;
	}

	public void dispose() {
	}
}
