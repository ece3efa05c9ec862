/*
 * Checks a JSON object for commitment payment counts; construction throws JSONException unless
 * commitmentPaymentsCount is present and readable as an int.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommitmentPaymentsInfo {

    CommitmentPaymentsInfo(JSONObject object) throws JSONException {
        object.getInt("commitmentPaymentsCount");
        object.optInt("subsequentCommitmentPaymentsCount");
    }
}
