/*
 * Construction throws JSONException unless percentageDiscount is present and readable as an int.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PercentageDiscountInfo {

    PercentageDiscountInfo(JSONObject object) throws JSONException {
        object.getInt("percentageDiscount");
    }
}
