/*
 * Loads one native ad as a Callable: call runs loadNativeAd, which creates a JavaScript web view
 * and sends it the preprocessing payload. It then waits for the ad JSON, picks a template factory
 * by "template_id", lets that factory build the ad while this class loads its images and
 * attribution, and wraps the result in a NativeAdResponse. Every blocking wait is capped at 60
 * seconds. The finished flag and error code are guarded by lock and set through finish, also from
 * the image and message callbacks. Once the load is finished, later steps return null and the
 * response carries the code instead of an ad.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader implements Callable {

  /**
   * 60 seconds, or 60000 ms; the limit for web view creation, the custom template lookup and the
   * wait for preprocessing.
   */
  private static final long LOAD_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);

  
  final NativeAdDelegate adDelegate;

  
  private final Context mContext;

  
  private final WebViewFactory webViewFactory;

  
  private final ImageFetcher imageFetcher;

  
  private final AdConfig adConfig;

  
  private final AdRequestInfo requestInfo;

  
  /**
   * Guards finished and errorCode, which finish can set from callbacks as well as from the loading
   * thread.
   */
  private final Object lock = new Object();

  // -2 means no error has been reported yet.
  private int errorCode;

  
  /**
   * Nothing here resets it, so each loader serves a single load.
   */
  private boolean finished;

  
  /**
   * Set by buildNativeAd and passed into the response even when the ad itself is dropped.
   */
  private List impressionUrls;

  
  private JSONObject activeViewJson;

  public NativeAdLoader(
      Context context,
      NativeAdDelegate adDelegate,
      WebViewFactory webViewFactory,
      ImageFetcher imageFetcher,
      AdConfig adConfig,
      AdRequestInfo requestInfo) {
    this.mContext = context;
    this.adDelegate = adDelegate;
    this.imageFetcher = imageFetcher;
    this.webViewFactory = webViewFactory;
    this.requestInfo = requestInfo;
    this.adConfig = adConfig;
    finished = false;
    errorCode = -2;
    impressionUrls = null;
  }

  private AdWebView createJsEngine()
      throws InterruptedException, ExecutionException, TimeoutException {
    AdWebView webView = null;
    if (!isFinished()) {
      String jsUrl = (String) FeatureFlags.hostPathFlag.get();
      // The scheme follows the request's base URL: "https:" if it starts with "https", otherwise
      // "http:", prefixed to the flag's value.
      jsUrl = (requestInfo.params.baseUrl.indexOf("https") == 0 ? "https:" : "http:") + jsUrl;

      Future wrapperFuture =
          webViewFactory.create(this.mContext, requestInfo.slot.endpoint, jsUrl, adConfig);
      // A timeout here propagates to loadNativeAd, which logs it and finishes with error 0.
      webView = (AdWebView) wrapperFuture.get(LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      webView.initialize(adDelegate, adDelegate, adDelegate, adDelegate, false, null, null, null,
          null);
    }
    return webView;
  }

  protected NativeAdFactory chooseTemplate(JSONObject obj)
      throws TimeoutException, JSONException {
    NativeAdFactory templateFactory = null;
    if (!isFinished()) {
      String templateId = obj.getString("template_id");
      // Both image flags default to false when the slot has no template flags.
      boolean useImmediateImages =
          requestInfo.slot.templateFlags != null ? requestInfo.slot.templateFlags.flagA : false;
      boolean useDoubledImages =
          requestInfo.slot.templateFlags != null ? requestInfo.slot.templateFlags.flagB : false;

      // Template "2" is a content ad, "1" an app-install ad and "3" a custom template; any other
      // ID finishes with error 0 and returns null.
      if ("2".equals(templateId)) {
        templateFactory = new ContentAdTemplate(useImmediateImages, useDoubledImages);
      } else if ("1".equals(templateId)) {
        templateFactory = new AppInstallTemplate(useImmediateImages, useDoubledImages);
      } else if ("3".equals(templateId)) {
        String customTemplateId = obj.getString("custom_template_id");
        SettableFuture handlerFuture = new SettableFuture();

        // The custom template map is read on the main handler's thread while this thread blocks on
        // the future for up to 60 seconds.
        MainHandler.handler.post(new CustomTemplateHandler(this, handlerFuture, customTemplateId));

        Object handler = handlerFuture.get(LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (handler != null) {
          templateFactory = new CustomTemplateAd(useImmediateImages);
        } else {
          // A null handler leaves templateFactory null, so the load ends with error code 0 and
          // buildNativeAd skips the null factory.
          AppLog.warn("No handler for custom template: " + obj.getString("custom_template_id"));
          finish(0);
        }
      } else {
        finish(0);
      }
    }
    return templateFactory;
  }

  private NativeAd buildNativeAd(AdWebView webView, NativeAdFactory factory, JSONObject json)
      throws InterruptedException, ExecutionException, JSONException {
    NativeAd nativeAd = null;
    if (!isFinished()) {
      // A missing tracking object throws JSONException, which ends the load through loadNativeAd.
      JSONObject trackingObj = json.getJSONObject("tracking_urls_and_actions");
      String[] impressionUrlArray = getStringArray(trackingObj, "impression_tracking_urls");
      impressionUrls =
          impressionUrlArray == null ? null : Arrays.asList(impressionUrlArray);
      activeViewJson = trackingObj.optJSONObject("active_view");

      // While building, the factory calls back into the image loaders, which can finish the load
      // partway through; the ad is still returned here, but buildResponse then drops it.
      NativeAd nativeAdTemp = factory.createAd(this, json);
      if (nativeAdTemp == null) {
        AppLog.warn("Failed to retrieve ad assets.");
      } else {
        nativeAdTemp.setListener(
            new NativeAdWebListener(
                this.mContext,
                adDelegate,
                webView,
                adConfig,
                json,
                nativeAdTemp,
                requestInfo.slot.endpoint
            )
        );
        nativeAd = nativeAdTemp;
      }
    }
    return nativeAd;
  }

  public Future loadAppIcon(JSONObject root, String key, boolean required) throws JSONException {
    JSONObject imageJson = root.getJSONObject(key);
    // The image's own "require" field, true by default, decides whether a missing url ends the
    // whole load.
    boolean isMandatory = imageJson.optBoolean("require", true);
    if (imageJson == null) {
      imageJson = new JSONObject();
    }
    return loadImage(imageJson, isMandatory, required);
  }

  public PendingResult getImageAsset(
      JSONObject root, String key, boolean required, boolean immediate) throws JSONException {
    // A required key that is missing throws. An optional one falls back to an empty object with no
    // url, which loadImage turns into a null result.
    JSONObject imageJson = required ? root.getJSONObject(key) : root.optJSONObject(key);
    if (imageJson == null) {
      imageJson = new JSONObject();
    }

    return loadImage(imageJson, required, immediate);
  }

  public List getImageList(
      JSONObject root, String key, boolean required, boolean immediate, boolean loadAll)
      throws JSONException {
    JSONArray imageArray = required ? root.getJSONArray(key) : root.optJSONArray(key);
    List imagePendingResults = new ArrayList();

    if ((imageArray != null) && (imageArray.length() != 0)) {
      // Without loadAll only the first entry is loaded, so a list of three images yields one
      // pending result.
      int count = loadAll ? imageArray.length() : 1;
      for (int i = 0; i < count; i++) {
        JSONObject imageJson = imageArray.getJSONObject(i);
        if (imageJson == null) {
          imageJson = new JSONObject();
        }
        imagePendingResults.add(loadImage(imageJson, required, immediate));
      }
    } else {
      // An absent or empty array reports error 0, which ends the load only if the images are
      // required, and returns an empty list.
      reportError(0, required);
    }
    return imagePendingResults;
  }

  private PendingResult loadImage(JSONObject imageJson, boolean required, boolean immediate)
      throws JSONException {
    // For a required image a missing url throws; for an optional one it becomes an empty string
    // and is reported below.
    String url = required ? imageJson.getString("url") : imageJson.optString("url");
    double scale = imageJson.optDouble("scale", 1.0D);

    PendingResult pendingImage;
    if (TextUtils.isEmpty(url)) {
      reportError(0, required);
      pendingImage = new ImmediateResult(null);
    } else {
      // Immediate mode downloads nothing: the asset carries only the URI and scale, with no
      // drawable. Otherwise IconImageCallback decodes the downloaded stream.
      if (immediate) {
        pendingImage = new ImmediateResult(new ImageAsset(null, Uri.parse(url), scale));
      } else {
        pendingImage =
            imageFetcher.fetch(
                url,
                new IconImageCallback(
                    this,
                    required,
                    scale,
                    url
                )
            );
      }
    }
    return pendingImage;
  }

  private NativeAdResponse buildResponse(NativeAd nativeAd) {
    int errorCodeLocal;
    NativeAd nativeAdLocal;
    // The error code and ad are read under the lock so both reflect the same moment. No ad with no
    // error becomes code 0, and any code other than -2 discards the ad. For example, a built ad
    // with code 2 is returned as a null ad with code 2.
    synchronized (lock) {
      errorCodeLocal = errorCode;
      nativeAdLocal = nativeAd;
      if ((nativeAd == null) && (errorCode == -2)) {
        errorCodeLocal = 0;
      }

      if (errorCodeLocal != -2) {
        nativeAdLocal = null;
      }
    }
    return new NativeAdResponse(
        requestInfo.slot.adUnitId,
        null,
        requestInfo.params.formatId,
        errorCodeLocal,
        requestInfo.params.width,
        impressionUrls,
        requestInfo.params.orientation,
        requestInfo.params.height,
        requestInfo.slot.slotId,
        false,
        null,
        null,
        null,
        null,
        null,
        0L,
        requestInfo.extraC,
        requestInfo.params.density,
        requestInfo.extraA,
        requestInfo.extraB,
        requestInfo.params.adFlags,
        activeViewJson,
        nativeAdLocal
    );
  }

  /**
   * Each step returns null once the load is finished. The caught exceptions end up here: JSON and
   * timeout errors are logged, and the others are dropped silently. Any failure without a recorded
   * error finishes with code 0.
   */
  public NativeAdResponse loadNativeAd() {
    try {
      AdWebView jsEngine = createJsEngine();
      JSONObject adJson = preProcessJson(jsEngine);
      NativeAdFactory templateFactory = chooseTemplate(adJson);
      NativeAd nativeAd = buildNativeAd(jsEngine, templateFactory, adJson);
      // A null or non-custom ad gets no listener, because the instanceof check fails.
      attachClickListener(nativeAd, jsEngine);
      return buildResponse(nativeAd);
    } catch (CancellationException ignored) {

    } catch (InterruptedException ignored) {
    } catch (ExecutionException ignored) {
    } catch (JSONException e) {
      AppLog.error("Malformed native JSON response.", e);
    } catch (TimeoutException e) {
      AppLog.error("Timeout when loading native ad.", e);
    }
    if (!finished) {
      finish(0);
    }
    return buildResponse(null);
  }

  private void attachClickListener(NativeAd nativeAd, AdWebView jsEngine) {
    if ((nativeAd instanceof NativeCustomTemplateAd)) {
      NativeCustomTemplateAd customTemplateAd = (NativeCustomTemplateAd) nativeAd;
      ClickHandler clickHandler = new ClickHandler(this);
      clickHandler.clickListener = new CustomClickListener(this, customTemplateAd);
      // Custom-click messages from the web view are routed to notifyCustomClick for this ad.
      jsEngine.registerHandler("/nativeAdCustomClick", clickHandler.clickListener);
    }
  }

  /**
   * Finds the click listener registered for the ad's template ID; if none is registered nothing
   * happens, and a RemoteException is only logged.
   */
  final void notifyCustomClick(CustomTemplateAdInterface customTemplateAd, String assetName) {
    try {
      OnCustomClickListener listener =
          adDelegate.getCustomClickListener(customTemplateAd.getCustomTemplateId());
      if (listener != null) {
        listener.onCustomClick(customTemplateAd, assetName);
      }
    } catch (RemoteException e) {
      AppLog.error("Failed to call onCustomClick for asset " + assetName + ".", e);
    }
  }

  private JSONObject preProcessJson(AdWebView jsEngine)
      throws TimeoutException, JSONException {
    JSONObject adJson = null;
    if (!isFinished()) {
      SettableFuture future = new SettableFuture();

      // The listener is stored in the holder so it can remove itself after its first message.
      ClickHandler clickHandler = new ClickHandler(this);
      clickHandler.clickListener =
          new PreProcessListener(this, jsEngine, clickHandler, future);

      jsEngine.registerHandler("/nativeAdPreProcess", clickHandler.clickListener);
      jsEngine.sendMessage(
          "google.afma.nativeAds.preProcessJsonGmsg",
          new JSONObject(requestInfo.params.preProcessPayload)
      );

      // The result is null when preprocessing failed, in which case the listener has finished the
      // load first; a timeout throws TimeoutException.
      Object result = future.get(LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      adJson = (JSONObject) result;
    }
    return adJson;
  }

  public PendingResult loadAttribution(JSONObject json)
      throws JSONException {
    // An ad without "attribution" gets an already-completed null result.
    JSONObject attribution = json.optJSONObject("attribution");
    if (attribution == null) {
      return new ImmediateResult(null);
    }
    String text = attribution.optString("text");

    // The defaults are a text size of -1 (no size), 1000 ms of animation and 4000 ms of
    // presentation.
    int textSize = attribution.optInt("text_size", -1);
    Integer textColor = parseColor(attribution, "text_color");
    Integer bgColor = parseColor(attribution, "bg_color");
    int animationMs = attribution.optInt("animation_ms", 1000);
    int presentationMs = attribution.optInt("presentation_ms", 4000);

    List images = new ArrayList();
    // An "images" array loads every entry; otherwise the single "image" entry is used. Both are
    // optional, so failures never end the load.
    if (attribution.optJSONArray("images") != null) {
      images = getImageList(attribution, "images", false, false, true);
    } else {
      images.add(getImageAsset(attribution, "image", false, false));
    }

    return Futures.transform(Futures.immediate(images), new AttributionBuilder(
        this,
        text,
        bgColor,
        textColor,
        textSize,
        presentationMs,
        animationMs
    ));
  }

  /**
   * A missing or incomplete color object, or any missing channel, yields null; otherwise the value
   * is an opaque RGB color.
   */
  private Integer parseColor(JSONObject json, String key) {
    try {
      JSONObject value = json.getJSONObject(key);
      return Color.rgb(value.getInt("r"), value.getInt("g"), value.getInt("b"));
    } catch (JSONException e) {
    }
    return null;
  }

  public boolean isFinished() {
    synchronized (lock) {
      return finished;
    }
  }

  public Object call() {
    return loadNativeAd();
  }

  /**
   * Errors on optional assets are ignored; a required asset's error ends the load with that code.
   */
  public void reportError(int errorCode, boolean required) {
    if (required) {
      finish(errorCode);
    }
  }

  public void finish(int errCode) {
    synchronized (lock) {
      // Each call overwrites the code, so the last finish decides what the response reports.
      finished = true;
      errorCode = errCode;
    }
  }

  /**
   * Returns null when the key is absent, otherwise each array element read as a string.
   */
  private String[] getStringArray(JSONObject json, String key) throws JSONException {
    JSONArray subArray = json.optJSONArray(key);

    String[] result;
    if (subArray == null) {
      result = null;
    } else {
      result = new String[subArray.length()];
      for (int j = 0; j < subArray.length(); j++) {
        result[j] = subArray.getString(j);
      }
    }
    return result;
  }

  /**
   * Every element must be an ImageAsset; each one's image is converted to a Drawable in order.
   */
  static List getDrawables(List list) {
    List drawables = new ArrayList();

    for (Object rawImage : list) {
      ImageAsset img = (ImageAsset) rawImage;
      drawables.add((Drawable) DrawableUtils.toDrawable(img.getImage()));
    }
    return drawables;
  }
}
