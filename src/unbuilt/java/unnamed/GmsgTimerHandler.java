/*
 * Handles /delayPageLoaded: start takes precedence over stop, which takes precedence over cancel;
 * only key presence matters, and each message performs at most one action.
 */
package unnamed;

import java.util.Map;

class GmsgTimerHandler implements GmsgHandler {
    final AdWebViewClient client;

    GmsgTimerHandler(AdWebViewClient adWebViewClient) {
        client = adWebViewClient;
    }

    @Override
    public void onGmsg(AdWebView2 adWebView, Map map) {
        if (map.keySet().contains("start")) {
            client.startTimer();
        } else if (map.keySet().contains("stop")) {
            client.stopTimer();
        } else if (map.keySet().contains("cancel")) {
            client.cancelTimer();
        }
    }
}
