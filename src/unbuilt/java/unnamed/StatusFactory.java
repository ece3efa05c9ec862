/*
 * Builds a Status whose message is the text WearableStatusCodes gives for the same code.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusFactory {
    public static Status createStatus(int statusCode) {
        String statusMessage = WearableStatusCodes.getStatusCodeString(statusCode);
        return new Status(statusCode, statusMessage);
    }
}
