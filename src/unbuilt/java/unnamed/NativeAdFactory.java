/*
 * Builds a native ad of one template type from the ad JSON, using the loader for assets.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public interface NativeAdFactory {
  NativeAd createAd(NativeAdLoader adLoader, JSONObject json)
      throws InterruptedException, ExecutionException, JSONException;
}
