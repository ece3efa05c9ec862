/*
 * Construction throws JSONException unless maximumQuantity and remainingQuantity are both present
 * and readable as ints.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuantityLimitInfo {

    QuantityLimitInfo(JSONObject object) throws JSONException {
        object.getInt("maximumQuantity");
        object.getInt("remainingQuantity");
    }
}
