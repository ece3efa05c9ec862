/*
 * Records a screen view for analytics: screen name and id, referrer id, name and URI, and
 * interstitial and automatic flags. Constructors either take an id or generate a random nonzero
 * one. Each setter first calls checkMutable, which throws IllegalStateException once the immutable
 * flag is true. copyTo merges only set values into another hit through those setters.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ScreenViewHit extends AnalyticsHit
{
    private String screenName;
    private boolean interstitial;
    private boolean automatic;
    private int screenId;
    private int referrerScreenId;
    private String referrerScreenName;
    private String referrerUri;

    private boolean immutable;

    public ScreenViewHit()
    {
        this(false);
    }

    /**
     * The id comes from generateScreenId, so it is never 0.
     */
    public ScreenViewHit(boolean isAutomatic)
    {
        this(isAutomatic, generateScreenId());
    }

    public ScreenViewHit(boolean isAutomatic, int screenId)
    {
        // The id passes through Preconditions.validate before it is stored.
        Preconditions.validate(screenId);
        this.screenId = screenId;
        this.automatic = isAutomatic;
    }

    private void checkMutable()
    {
        if (this.immutable)
            throw new IllegalStateException("ScreenViewInfo is immutable");
    }


    public String toString()
    {
        Map<String, Object> fieldsToReport = new HashMap<String, Object>();
        fieldsToReport.put("screenName", this.screenName);
        fieldsToReport.put("interstitial", this.interstitial);
        fieldsToReport.put("automatic", this.automatic);
        fieldsToReport.put("screenId", this.screenId);
        fieldsToReport.put("referrerScreenId", this.referrerScreenId);
        fieldsToReport.put("referrerScreenName", this.referrerScreenName);
        fieldsToReport.put("referrerUri", this.referrerUri);
        return format(fieldsToReport);
    }

    public String getScreenName()
    {
        return this.screenName;
    }

    public int getScreenId()
    {
        return this.screenId;
    }

    public String getReferrerUri()
    {
        return this.referrerUri;
    }


    /**
     * Copies only non-empty strings, non-zero ids and flags that are true, so a destination value
     * is never cleared. For example, a source with screenId 7 and no name sets only the
     * destination id. Each copied value goes through a setter, so copying any of them into an
     * immutable destination throws.
     */
    public void copyTo(ScreenViewHit destination)
    {
        if (!TextUtils.isEmpty(this.screenName))
            destination.setScreenName(this.screenName);
        if (this.screenId != 0)
            destination.setScreenId(this.screenId);
        if (this.referrerScreenId != 0)
            destination.setReferrerScreenId(this.referrerScreenId);
        if (!TextUtils.isEmpty(this.referrerScreenName))
            destination.setReferrerScreenName(this.referrerScreenName);
        if (!TextUtils.isEmpty(this.referrerUri))
            destination.setReferrerUri(this.referrerUri);
        if (this.interstitial)
            destination.setInterstitial(this.interstitial);
        if (this.automatic)
            destination.setAutomatic(this.automatic);
    }

    @Override
    public void copyTo(AnalyticsHit hitInfo)
    {
        // Other hit types fail the cast with ClassCastException.
        this.copyTo((ScreenViewHit)hitInfo);
    }

    public void setAutomatic(boolean value)
    {
        this.checkMutable();
        this.automatic = value;
    }

    public void setInterstitial(boolean value)
    {
        this.checkMutable();
        this.interstitial = value;
    }

    public void setScreenName(String path)
    {
        this.checkMutable();
        this.screenName = path;
    }

    public void setReferrerScreenName(String name)
    {
        this.checkMutable();
        this.referrerScreenName = name;
    }

    public void setReferrerUri(String uri)
    {
        this.checkMutable();
        // Empty and null URIs are both stored as null.
        if (TextUtils.isEmpty(uri))
            this.referrerUri = null;
        else
            this.referrerUri = uri;
    }

    public void setScreenId(int screenId)
    {
        this.checkMutable();
        this.screenId = screenId;
    }

    public void setReferrerScreenId(int screenId)
    {
        this.checkMutable();
        this.referrerScreenId = screenId;
    }

    /**
     * Uses the low 31 bits of a random UUID, so the result lies between 1 and Integer.MAX_VALUE.
     * If those bits are 0 (for example, least significant bits 0x8000000000000000), it tries the
     * most significant bits, and it falls back to MAX_VALUE if both are 0.
     */
    static int generateScreenId()
    {
        UUID uuid = UUID.randomUUID();
        // Masking with Integer.MAX_VALUE clears the sign bit and everything above bit 30, so
        // intValue loses nothing.
        int screenId = Long.valueOf(uuid.getLeastSignificantBits() & Integer.MAX_VALUE).intValue();
        if (screenId == 0)
        {
            screenId = Long.valueOf(uuid.getMostSignificantBits() & Integer.MAX_VALUE).intValue();
            if (screenId == 0)
            {

                Log.e("GAv4", "UUID.randomUUID() returned 0.");
                screenId = Integer.MAX_VALUE;
            }

        }
        return screenId;
    }

}
