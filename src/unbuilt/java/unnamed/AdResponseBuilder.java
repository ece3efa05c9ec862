/*
 * Builds an AdResponseParcel from ad response HTTP headers. Headers arrive as a map from header
 * name to a list of string values, and usually only the first value is used. setRequestInfo stores
 * the base URI and request id, then runs parseHeaders, where each parser sets one field.
 * buildResponse copies the collected fields, a caller-supplied threshold and some fixed values
 * into a new parcel. Fields start with defaults: -1 for times and orientation, true for content
 * URL opt-out, and an empty query id. Most parsers leave their field untouched when the header is
 * missing, so parsing several maps layers their values.
 */
package unnamed;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdResponseBuilder {
    private final AdRequestInfoParcel adRequestInfo;
    private String baseUri;
    private String adRequestId;
    private List clickTrackingUrls;
    private List trackingUrls;
    private List manualTrackingUrls;
    private String adSize;
    private String debugDialog;
    private String activeViewUrl;
    /**
     * Stays -1 unless a timeout header parses to some other value.
     */
    private long interstitialTimeout = -1L;
    private boolean mediation = false;
    private final long defaultRefreshRate = -1L;
    private long refreshRate = -1L;
    /**
     * Stays -1 unless the orientation header is portrait or landscape.
     */
    private int mOrientation = -1;
    private boolean customRenderingAllowed = false;
    private boolean nativeFormat = false;
    private boolean useHttps = false;
    /**
     * Starts true; only a present header can change it.
     */
    private boolean contentUrlOptedOut = true;
    private int oauthTokenStatus = 0;
    private String gwsQueryId = "";
    private boolean fluidHeight = false;

    public AdResponseBuilder(AdRequestInfoParcel adRequestInfoParcel) {
        this.adRequestInfo = adRequestInfoParcel;
    }

    /**
     * Resets to 0 first, then walks the whitespace-separated tokens of the first header value. The
     * first token equal to Clear, ignoring case, sets 1, and the first equal to No-Op sets 0;
     * other tokens are skipped. For example, "foo clear" gives 1.
     */
    private void parseOAuthTokenStatus(Map headers) {
        List statusHeaders = getListHeader(headers, "X-Afma-OAuth-Token-Status");
        this.oauthTokenStatus = 0;
        if (statusHeaders != null) {
            Iterator iterator = statusHeaders.iterator();
            while (iterator.hasNext()) {
                String status = (String) iterator.next();
                if ("Clear".equalsIgnoreCase(status)) {
                    this.oauthTokenStatus = 1;
                    return;
                }
                if ("No-Op".equalsIgnoreCase(status)) {
                    this.oauthTokenStatus = 0;
                    return;
                }
            }
        }
    }

    /**
     * Unlike adSize, this keeps the previous id (initially empty) when the header is missing; the
     * first value is stored even if it is null.
     */
    private void parseGwsQueryId(Map headers) {
        List ids = (List) headers.get("X-Afma-Gws-Query-Id");
        if (ids != null && !ids.isEmpty()) {
            this.gwsQueryId = (String) ids.get(0);
        }
    }

    /**
     * Only the exact value "height" sets the flag, and nothing here sets it back to false.
     */
    private void parseFluid(Map headers) {
        String fluid = getHeader(headers, "X-Afma-Fluid");
        if (fluid != null && fluid.equals("height")) {
            this.fluidHeight = true;
        }
    }

    /**
     * Returns the first value, or null when the header is absent or its list is empty; any later
     * values are ignored.
     */
    static String getHeader(Map headers, String headerName) {
        List values = (List) headers.get(headerName);
        if (values != null && !values.isEmpty()) {
            return (String) values.get(0);
        }
        return null;
    }

    // Header value is given in seconds; returns milliseconds, or -1 when absent or unparsable
    static long getTimeHeaderMillis(Map headers, String headerName) {
        List values = (List) headers.get(headerName);
        if (values != null && !values.isEmpty()) {
            String value = (String) values.get(0);
            try {
                // Read as a float and truncated toward zero: "2.5" gives 2500 and "0.0015" gives
                // 1. A value of -0.001 also yields -1, which callers treat the same as absent.
                return (long) (1000.0f * Float.parseFloat(value));
            } catch (NumberFormatException e) {
                // The parse failure is only logged, and the method falls through to return -1.
                AppLog.log(
                    new StringBuilder(
                        String.valueOf(headerName).length()
                            + 28
                            + String.valueOf(value).length())
                        .append("Could not parse float from ").append(headerName)
                        .append(" header: ").append(value).toString());
            }
        }
        return -1L;
    }

    /**
     * Trims the first value and splits it on runs of whitespace, so " a  b " gives [a, b]; an
     * empty value gives a list holding one empty string.
     */
    static List getListHeader(Map headers, String headerName) {
        List values = (List) headers.get(headerName);
        if (values != null && !values.isEmpty()) {
            String raw = (String) values.get(0);
            if (raw != null) {
                return Arrays.asList(raw.trim().split("\\s+"));
            }
        }
        return null;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case; any other value, or a null first value,
     * gives false.
     */
    private boolean getBooleanHeader(Map headers, String headerName) {
        List values = (List) headers.get(headerName);
        return values != null && !values.isEmpty()
            && Boolean.valueOf((String) values.get(0));
    }

    /**
     * Overwritten on every parse, becoming null when the header is missing.
     */
    private void parseAdSize(Map headers) {
        this.adSize = getHeader(headers, "X-Afma-Ad-Size");
    }

    /**
     * A missing header keeps the previously parsed list.
     */
    private void parseClickTrackingUrls(Map headers) {
        List urls = getListHeader(headers, "X-Afma-Click-Tracking-Urls");
        if (urls != null) {
            this.clickTrackingUrls = urls;
        }
    }

    private void parseDebugDialog(Map headers) {
        List values = (List) headers.get("X-Afma-Debug-Dialog");
        if (values != null && !values.isEmpty()) {
            this.debugDialog = (String) values.get(0);
        }
    }

    private void parseTrackingUrls(Map headers) {
        List urls = getListHeader(headers, "X-Afma-Tracking-Urls");
        if (urls != null) {
            this.trackingUrls = urls;
        }
    }

    /**
     * Kept unchanged when the header is missing or unparsable.
     */
    private void parseInterstitialTimeout(Map headers) {
        long timeout = getTimeHeaderMillis(headers, "X-Afma-Interstitial-Timeout");
        if (timeout != -1L) {
            this.interstitialTimeout = timeout;
        }
    }

    private void parseActiveView(Map headers) {
        this.activeViewUrl = getHeader(headers, "X-Afma-ActiveView");
    }

    /**
     * Reset on every parse: true only for the exact, case-sensitive value "native".
     */
    private void parseNativeFormat(Map headers) {
        String adFormat = getHeader(headers, "X-Afma-Ad-Format");
        this.nativeFormat = "native".equals(adFormat);
    }

    /**
     * Combined with OR, so once any parsed map says true the flag stays true.
     */
    private void parseCustomRendering(Map headers) {
        this.customRenderingAllowed =
            this.customRenderingAllowed
                | getBooleanHeader(headers, "X-Afma-Custom-Rendering-Allowed");
    }

    private void parseMediation(Map headers) {
        this.mediation = this.mediation | getBooleanHeader(headers, "X-Afma-Mediation");
    }

    private void parseManualTrackingUrls(Map headers) {
        List urls = getListHeader(headers, "X-Afma-Manual-Tracking-Urls");
        if (urls != null) {
            this.manualTrackingUrls = urls;
        }
    }

    private void parseRefreshRate(Map headers) {
        long refreshRate =
            getTimeHeaderMillis(headers, "X-Afma-Refresh-Rate");
        if (refreshRate != -1L) {
            this.refreshRate = refreshRate;
        }
    }

    /**
     * Matching ignores case; the actual orientation constants come from the orientation helper,
     * and any other value leaves mOrientation unchanged.
     */
    private void parseOrientation(Map headers) {
        List values = (List) headers.get("X-Afma-Orientation");
        if (values != null && !values.isEmpty()) {
            String orientation = (String) values.get(0);
            if ("portrait".equalsIgnoreCase(orientation)) {
                this.mOrientation = AppComponents.getOrientationHelper().getPortraitOrientation();
                return;
            }
            if ("landscape".equalsIgnoreCase(orientation)) {
                this.mOrientation = AppComponents.getOrientationHelper().getLandscapeOrientation();
            }
        }
    }

    /**
     * A present header with any value other than "true" sets false; a missing header keeps the
     * previous value.
     */
    private void parseUseHttps(Map headers) {
        List values = (List) headers.get("X-Afma-Use-HTTPS");
        if (values != null && !values.isEmpty()) {
            this.useHttps = Boolean.valueOf((String) values.get(0));
        }
    }

    private void parseContentUrlOptedOut(Map headers) {
        List values = (List) headers.get("X-Afma-Content-Url-Opted-Out");
        if (values != null && !values.isEmpty()) {
            this.contentUrlOptedOut = Boolean.valueOf((String) values.get(0));
        }
    }

    /**
     * autoClickThreshold is passed straight through; the literal -1L and false arguments are fixed
     * regardless of headers.
     */
    public AdResponseParcel buildResponse(long autoClickThreshold) {
        return new AdResponseParcel(
            this.adRequestInfo,
            this.baseUri,
            this.adRequestId,
            this.clickTrackingUrls,
            this.trackingUrls,
            this.interstitialTimeout,
            this.mediation,
            -1L,
            this.manualTrackingUrls,
            this.refreshRate,
            this.mOrientation,
            this.adSize,
            autoClickThreshold,
            this.debugDialog,
            this.activeViewUrl,
            this.customRenderingAllowed,
            this.nativeFormat,
            this.useHttps,
            this.contentUrlOptedOut,
            false,
            this.oauthTokenStatus,
            this.gwsQueryId,
            this.fluidHeight);
    }

    /**
     * The base URI and request id are stored before header parsing and stay null unless this is
     * called before buildResponse.
     */
    public void setRequestInfo(String baseUri, Map headers, String adRequestId) {
        this.baseUri = baseUri;
        this.adRequestId = adRequestId;
        parseHeaders(headers);
    }

    /**
     * Each parser writes only its own field, so their order does not change the result; a null map
     * throws NullPointerException at the first lookup.
     */
    public void parseHeaders(Map headers) {
        parseAdSize(headers);
        parseClickTrackingUrls(headers);
        parseDebugDialog(headers);
        parseTrackingUrls(headers);
        parseInterstitialTimeout(headers);
        parseMediation(headers);
        parseManualTrackingUrls(headers);
        parseRefreshRate(headers);
        parseOrientation(headers);
        parseActiveView(headers);
        parseUseHttps(headers);
        parseCustomRendering(headers);
        parseNativeFormat(headers);
        parseContentUrlOptedOut(headers);
        parseOAuthTokenStatus(headers);
        parseGwsQueryId(headers);
        parseFluid(headers);
    }
}
