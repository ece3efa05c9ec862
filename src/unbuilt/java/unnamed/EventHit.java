/*
 * Carries the category, action, label and numeric value of an analytics event. toString reports
 * the four fields through the inherited format helper. copyTo merges this hit into another one,
 * writing only fields that are set, so the destination keeps its own values for the rest.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class EventHit extends AnalyticsHit
{
    private String category;
    private long value;
    private String action;
    private String label;

    public EventHit()
    {
    }

    @Override
    public String toString()
    {
        Map<String, Object> fieldsToReport = new HashMap<String, Object>();
        fieldsToReport.put("category", this.category);
        fieldsToReport.put("action", this.action);
        fieldsToReport.put("label", this.label);
        // The long value is boxed into the map as a Long.
        fieldsToReport.put("value", this.value);
        return format(fieldsToReport);
    }

    /**
     * Strings that are null or empty and a value of 0 are skipped, so they never overwrite the
     * destination. For example, a source with label "" and value 5 leaves the destination's label
     * unchanged and sets its value to 5. Because of this rule, copyTo cannot reset a destination
     * value to 0.
     */
    public void copyTo(EventHit destination)
    {
        if (!TextUtils.isEmpty(this.category))
            destination.setCategory(this.category);

        if (!TextUtils.isEmpty(this.action))
            destination.setAction(this.action);

        if (!TextUtils.isEmpty(this.label))
            destination.setLabel(this.label);

        if (this.value != 0)
            destination.setValue(this.value);
    }

    @Override
    public void copyTo(AnalyticsHit hitInfo)
    {
        // A destination that is not an EventHit throws ClassCastException.
        this.copyTo((EventHit)hitInfo);
    }

    public void setCategory(String value)
    {
        this.category = value;
    }

    public void setAction(String value)
    {
        this.action = value;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    public String getCategory()
    {
        return this.category;
    }


    public String getAction()
    {
        return this.action;
    }


    public String getLabel()
    {
        return this.label;
    }


    public long getValue()
    {
        return this.value;
    }
}
