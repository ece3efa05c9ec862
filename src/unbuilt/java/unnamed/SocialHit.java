/*
 * Carries the network, action and target of a social interaction for analytics. toString formats
 * the three fields, and copyTo merges the non-empty ones into another SocialHit through its
 * setters.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class SocialHit extends AnalyticsHit
{
    public String network;
    public String action;
    public String target;

    public String toString()
    {
        Map<String, Object> fieldsToReport = new HashMap<String, Object>();
        fieldsToReport.put("network", this.network);
        fieldsToReport.put("action", this.action);
        fieldsToReport.put("target", this.target);
        return this.format(fieldsToReport);
    }


    /**
     * Null or empty strings are skipped, so the destination keeps its own value for those fields;
     * for example, with target "" only network and action are copied.
     */
    public void copyTo(SocialHit destination)
    {
        if (!TextUtils.isEmpty(this.network))
            destination.setNetwork(this.network);

        if (!TextUtils.isEmpty(this.action))
            destination.setAction(this.action);

        if (!TextUtils.isEmpty(this.target))
            destination.setTarget(this.target);
    }

    @Override
    public void copyTo(AnalyticsHit hitInfo)
    {
        // Any other hit type fails this cast with ClassCastException.
        this.copyTo((SocialHit)hitInfo);
    }

    public void setNetwork(String value)
    {
        this.network = value;
    }

    public void setAction(String value)
    {
        this.action = value;
    }

    public void setTarget(String value)
    {
        this.target = value;
    }

    public String getNetwork()
    {
        return this.network;
    }


    public String getAction()
    {
        return this.action;
    }


    public String getTarget()
    {
        return this.target;
    }
}
