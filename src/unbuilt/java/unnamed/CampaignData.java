/*
 * Holds ten campaign strings for an analytics hit and merges them into another instance. copyTo,
 * also reached through mergeInto, writes each field that is neither null nor empty into the target
 * through its setter. Partial data can thus be layered onto an existing instance without erasing
 * what the target already holds. toString puts every field, nulls included, into a map handed to
 * formatMap.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class CampaignData extends AnalyticsHit {
    /**
     * Exposed through getName and setName, and keyed "name" in toString.
     */
    private String mName;
    private String source;
    private String medium;
    private String keyword;
    private String content;
    private String id;
    private String adNetworkId;
    private String gclid;
    private String dclid;
    private String aclid;

    public String getContent() {
        return this.content;
    }

    public String getMedium() {
        return this.medium;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getAdNetworkId() {
        return this.adNetworkId;
    }

    public String getGclid() {
        return this.gclid;
    }

    public String getDclid() {
        return this.dclid;
    }

    public String getAclid() {
        return this.aclid;
    }

    /**
     * Fields are tested independently: a source of "" and a medium of "cpc" copy only the medium,
     * and the target's source stays as it was. Setters are used, so a subclass-free target simply
     * has its fields overwritten.
     */
    public void copyTo(CampaignData target) {
        if (!TextUtils.isEmpty(this.mName)) {
            target.setName(this.mName);
        }

        if (!TextUtils.isEmpty(this.source)) {
            target.setSource(this.source);
        }

        if (!TextUtils.isEmpty(this.medium)) {
            target.setMedium(this.medium);
        }

        if (!TextUtils.isEmpty(this.keyword)) {
            target.setKeyword(this.keyword);
        }

        if (!TextUtils.isEmpty(this.content)) {
            target.setContent(this.content);
        }

        if (!TextUtils.isEmpty(this.id)) {
            target.setId(this.id);
        }

        if (!TextUtils.isEmpty(this.adNetworkId)) {
            target.setAdNetworkId(this.adNetworkId);
        }

        if (!TextUtils.isEmpty(this.gclid)) {
            target.setGclid(this.gclid);
        }

        if (!TextUtils.isEmpty(this.dclid)) {
            target.setDclid(this.dclid);
        }

        if (!TextUtils.isEmpty(this.aclid)) {
            target.setAclid(this.aclid);
        }
    }

    @Override
    public void mergeInto(AnalyticsHit target) {
        this.copyTo((CampaignData)target);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdNetworkId(String adNetworkId) {
        this.adNetworkId = adNetworkId;
    }

    public void setGclid(String gclid) {
        this.gclid = gclid;
    }

    public void setDclid(String dclid) {
        this.dclid = dclid;
    }

    public void setAclid(String aclid) {
        this.aclid = aclid;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.mName;
    }

    public String getSource() {
        return this.source;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        // HashMap does not keep this insertion order.
        HashMap data = new HashMap();
        data.put("name", this.mName);
        data.put("source", this.source);
        data.put("medium", this.medium);
        data.put("keyword", this.keyword);
        data.put("content", this.content);
        data.put("id", this.id);
        data.put("adNetworkId", this.adNetworkId);
        data.put("gclid", this.gclid);
        data.put("dclid", this.dclid);
        data.put("aclid", this.aclid);
        return formatMap(data);
    }
}
