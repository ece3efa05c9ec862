/*
 * Holds four app-description strings for an analytics hit and merges them into another instance.
 * copyTo and mergeInto copy only values that are neither null nor empty, so the target keeps its
 * own value wherever this one is unset. toString puts all four fields, nulls included, into a map
 * for formatMap.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class AppData extends AnalyticsHit {
    private String appName;
    private String appVersion;
    private String appId;
    private String appInstallerId;

    public String getAppId() {
        return this.appId;
    }

    public String getAppInstallerId() {
        return this.appInstallerId;
    }

    /**
     * Each field is tested on its own; e.g. an empty name with version "2" copies only the
     * version.
     */
    public void copyTo(AppData target) {
        if (!TextUtils.isEmpty(this.appName)) {
            target.setAppName(this.appName);
        }

        if (!TextUtils.isEmpty(this.appVersion)) {
            target.setAppVersion(this.appVersion);
        }

        if (!TextUtils.isEmpty(this.appId)) {
            target.setAppId(this.appId);
        }

        if (!TextUtils.isEmpty(this.appInstallerId)) {
            target.setAppInstallerId(this.appInstallerId);
        }
    }

    @Override
    public void mergeInto(AnalyticsHit target) {
        this.copyTo((AppData)target);
    }

    public void setAppInstallerId(String installerId) {
        this.appInstallerId = installerId;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setAppId(String id) {
        this.appId = id;
    }

    @Override
    public String toString() {
        HashMap data = new HashMap();
        data.put("appName", this.appName);
        data.put("appVersion", this.appVersion);
        data.put("appId", this.appId);
        data.put("appInstallerId", this.appInstallerId);
        return formatMap(data);
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }
}
