/*
 * Turns a string-keyed command map into typed fields, alongside an error code supplied by the
 * caller. Plain entries are read as strings, flag entries become booleans, and comma-separated
 * entries become lists. An absent key leaves its field null or false. Only the URL can change
 * after construction, through setUrl.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ServerCommand {
    private final List checkPackages;
    private final String baseUri;
    private String url;
    private final String postParameters;
    private final boolean drtInclude;
    private final boolean panInclude;
    private final String activationOverlayUrl;
    private final String requestId;
    private final String type;
    private final List errors;
    private int errorCode;

    public ServerCommand(int errorCode, Map commandMap) {
        // Every value read from the map is cast to String, so a non-String value under a known key
        // throws ClassCastException here.
        this.url = (String) commandMap.get("url");
        this.baseUri = (String) commandMap.get("base_uri");
        this.postParameters = (String) commandMap.get("post_parameters");
        this.drtInclude = parseBoolean((String) commandMap.get("drt_include"));
        this.panInclude = parseBoolean((String) commandMap.get("pan_include"));
        this.activationOverlayUrl = (String) commandMap.get("activation_overlay_url");
        this.checkPackages = splitList((String) commandMap.get("check_packages"));
        this.requestId = (String) commandMap.get("request_id");
        this.type = (String) commandMap.get("type");
        this.errors = splitList((String) commandMap.get("errors"));
        this.errorCode = errorCode;
    }

    /**
     * Splits on commas without trimming, so "a, b" yields "a" and " b", and trailing empty pieces
     * are dropped ("a,b," gives two items). Null stays null rather than becoming an empty list,
     * and the list returned has a fixed size.
     */
    private List splitList(String value) {
        return value == null ? null : Arrays.asList(value.split(","));
    }

    /**
     * Only the exact strings "1" and "true" count as true; "TRUE", "yes" or null give false.
     */
    private static boolean parseBoolean(String value) {
        return value != null && (value.equals("1") || value.equals("true"));
    }

    public String getRequestId() {
        return this.requestId;
    }

    public List getErrors() {
        return this.errors;
    }

    public String getPostParameters() {
        return this.postParameters;
    }

    public boolean isDrtIncluded() {
        return this.drtInclude;
    }

    public boolean isPanIncluded() {
        return this.panInclude;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
