/*
 * Construction throws JSONException unless startTimeMillis and endTimeMillis are both present and
 * readable as longs.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeWindowInfo {

    TimeWindowInfo(JSONObject object) throws JSONException {
        object.getLong("startTimeMillis");
        object.getLong("endTimeMillis");
    }
}
