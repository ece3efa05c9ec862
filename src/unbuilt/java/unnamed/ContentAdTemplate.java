/*
 * Builds a NativeContentAd from the ad JSON. It asks the loader for the image list, the app icon
 * and the attribution, then waits for each of those results and copies the text fields
 * ("headline", "body", "call_to_action") into the ad. The two flags set whether images are only
 * referenced by URL instead of downloaded, and whether every listed image is loaded or only the
 * first.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentAdTemplate implements NativeAdFactory {
  private final boolean immediateImages;
  private final boolean loadAllImages;

  public ContentAdTemplate(boolean immediateImages, boolean loadAllImages) {
    this.immediateImages = immediateImages;
    this.loadAllImages = loadAllImages;
  }

  public NativeAd createAd(NativeAdLoader factory, JSONObject json)
      throws InterruptedException, ExecutionException, JSONException {
    return buildContentAd(factory, json);
  }

  public NativeContentAd buildContentAd(NativeAdLoader factory, JSONObject json)
      throws InterruptedException, ExecutionException, JSONException {
    List images = factory.getImageList(json, "images", true, immediateImages, loadAllImages);
    Future appIconFuture = factory.loadAppIcon(json, "app_icon", true);
    Future attributionFuture = factory.loadAttribution(json);

    List listImages = new ArrayList();
    // Waits on each image result in list order. A failed image yields a null entry, and a required
    // failure has already ended the load in the loader.
    for (PendingResult imageFuture : (List<PendingResult>) images) {
      listImages.add(imageFuture.get() );
    }
    return new NativeContentAd(
        json.getString("headline"),
        listImages,
        json.getString("body"),
        (NativeAdImage) appIconFuture.get() ,
        json.getString("call_to_action"),
        json.optDouble("rating", -1.0D),
        json.optString("store"),
        json.optString("price"),
        (NativeAdAttribution) attributionFuture.get() ,
        new Bundle()
    );
  }
}
