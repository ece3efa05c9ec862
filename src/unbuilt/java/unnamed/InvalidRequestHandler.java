/*
 * Handles the "/invalidRequest" message: logs its errors value and fails the request named by
 * request_id.
 */
package unnamed;

import java.util.Map;

public class InvalidRequestHandler implements GmsgHandler {
    @Override
    public void handleEvent(AdWebViewHost amw, Map params) {
        String requestId = (String) params.get("request_id");
        AppLog.info("Invalid request: " + ((String) params.get("errors")));
        SdkLessAdLoader.loadAdHandler.failRequest(requestId);
    }
}
