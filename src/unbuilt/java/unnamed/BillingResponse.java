package unnamed;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * Response code and debug message, written through package-private static setters that
 * BillingResponseBuilder.build calls on a new instance. No constructor is declared, so the
 * implicit public one also yields an instance with code 0 and a null message.
 */
public final class BillingResponse {

	private String debugMessage;

	private int responseCode;

	public static BillingResponseBuilder newBuilder() {
		return new BillingResponseBuilder();
	}

	static void setResponseCode(BillingResponse response, int newResponseCode) {
			response.responseCode = newResponseCode;
	}

	static void setDebugMessage(BillingResponse response, String newDebugMessage) {
			response.debugMessage = newDebugMessage;
	}

	public int getResponseCode() {
			return responseCode;
	}

	public String getDebugMessage() {
			return debugMessage;
	}

	@Override
	public String toString() {
			// The code is rendered through zzb.zzg, while the message is printed as stored.
			return "Response Code: " + zzb.zzg(responseCode) + ", Debug Message: " + debugMessage;
	}
}
