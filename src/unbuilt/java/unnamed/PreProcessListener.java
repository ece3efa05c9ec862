/*
 * Handles the web view's reply to the preprocessing message. It unregisters itself first, so only
 * the first reply is handled. On success it completes the future with the first entry of the "ads"
 * array. If the reply has no success field or cannot be parsed, it finishes the loader with error
 * 0 before completing the future with null, so the waiting thread sees both together.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PreProcessListener implements GmsgHandler {
  final NativeAdLoader adLoader;
  final AdWebView jsEngine;
  final ClickHandler clickHandler;
  final SettableFuture future;

  PreProcessListener(NativeAdLoader adLoader, AdWebView jsEngine,
                     ClickHandler clickHandler, SettableFuture future) {
    this.adLoader = adLoader;
    this.jsEngine = jsEngine;
    this.clickHandler = clickHandler;
    this.future = future;
  }

  public void handleGmsg(AdWebView2 webView, Map params) {
    // The handler is removed before the reply is parsed, so even a malformed reply cannot be
    // handled a second time.
    this.jsEngine.removeHandler("/nativeAdPreProcess", this.clickHandler.clickListener);

    try {
      String success = (String) params.get("success");
      if(!TextUtils.isEmpty(success)) {
        JSONArray adsArray = (new JSONObject(success)).getJSONArray("ads");
        this.future.set(adsArray.getJSONObject(0));
        return;
      }
    } catch (JSONException e) {
      AppLog.warn("Malformed native JSON response.", e);
    }

    // finish must come before the future is set, so that preProcessJson's caller finds the load
    // already finished.
    this.adLoader.finish(0);
    Preconditions.checkState(this.adLoader.isFinished(), "Unable to set the ad state error!");
    this.future.set(null);
  }
}
