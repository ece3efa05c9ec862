package unnamed;

import android.text.TextUtils;

/**
 * Information about a purchase that has been made in the past.
 */
public class PurchaseHistoryRecord {
    private String json;
    private String signature;

    /**
     * Two records are equal only when both the Json and the signature match, compared null-safely
     * with TextUtils.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseHistoryRecord)) {
            return false;
        }

        PurchaseHistoryRecord other = (PurchaseHistoryRecord) obj;
        return TextUtils.equals(json, other.getJson())
                && TextUtils.equals(signature, other.getSignature());
    }

    /**
     * Hashes the Json alone, which stays consistent with equals since equal records share the
     * Json; throws if the Json is null.
     */
    @Override
    public int hashCode() {
        return json.hashCode();
    }

    /**
     * Returns the raw Json string containing all the detailed information for this purchase record.
     */
    public String getJson() {
        return json;
    }

    /**
     * Returns the signature of the purchase data.
     */
    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + json;
    }
}
