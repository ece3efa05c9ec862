/*
 * Describes an exception for analytics with a description and a fatal flag. toString formats both
 * fields, and copyTo merges a set description and a true fatal flag into another hit.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ExceptionHit extends AnalyticsHit{


    public boolean fatal;

    public boolean isFatal(){
        return this.fatal;
    }

    public String toString(){
        Map<String,Object> fieldsToReport=new HashMap<String, Object>();
        fieldsToReport.put("description",this.description);
        fieldsToReport.put("fatal",this.fatal);
        return format(fieldsToReport);
    }

    public void copyTo(ExceptionHit destination){
        if(!TextUtils.isEmpty(this.description))
            destination.setDescription(this.description);

        // Only true is copied, so copyTo can never clear a destination's fatal flag.
        if(this.fatal)
            destination.setFatal(this.fatal);


    }


    @Override
    public void copyTo(AnalyticsHit hitInfo){
        // A destination of another hit type throws ClassCastException.
        copyTo((ExceptionHit)hitInfo);
    }

    public void setFatal(boolean value){
        this.fatal=value;
    }

    public String description;

    public String getDescription(){
        return this.description;
    }

    public void setDescription(String value){
        this.description=value;
    }
}
