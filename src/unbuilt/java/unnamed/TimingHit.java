/*
 * Carries a timing measurement for analytics: a variable name, a duration in milliseconds, a
 * category and a label. toString formats all four fields, and copyTo merges into another TimingHit
 * only the strings that are non-empty and a duration that is non-zero.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class TimingHit extends AnalyticsHit
{
    public String variableName;
    public long timeInMillis;
    public String category;
    public String label;

    public TimingHit()
    {
    }

    public String toString()
    {
        // A raw HashMap, so the long duration is boxed to Long on insert.
        HashMap fieldsToReport = new HashMap();
        fieldsToReport.put("variableName", this.variableName);
        fieldsToReport.put("timeInMillis", this.timeInMillis);
        fieldsToReport.put("category", this.category);
        fieldsToReport.put("label", this.label);
        return this.format(fieldsToReport);
    }

    public void copyTo(TimingHit destination)
    {
        if (!TextUtils.isEmpty(this.variableName))
            destination.setVariableName(this.variableName);

        // A duration of 0 counts as unset, so copyTo cannot reset a destination's time to 0; a
        // source with 250 ms overwrites it, while one with 0 leaves it.
        if (this.timeInMillis != 0L)
            destination.setTimeInMillis(this.timeInMillis);

        if (!TextUtils.isEmpty(this.category))
            destination.setCategory(this.category);

        if (!TextUtils.isEmpty(this.label))
            destination.setLabel(this.label);
    }

    @Override
    public void copyTo(AnalyticsHit hitInfo)
    {
        // Passing any other hit type throws ClassCastException.
        this.copyTo((TimingHit)hitInfo);
    }

    public void setCategory(String value)
    {
        this.category = value;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    public void setVariableName(String value)
    {
        this.variableName = value;
    }

    public String getCategory()
    {
        return this.category;
    }


    public String getVariableName()
    {
        return this.variableName;
    }


    public String getLabel()
    {
        return this.label;
    }


    public long getTimeInMillis()
    {
        return this.timeInMillis;
    }


    public void setTimeInMillis(long value)
    {
        this.timeInMillis = value;
    }
}
