/*
 * Targeting and request options that mediation adapters receive: test mode, birthday, gender,
 * keywords, location, request flags and a child-directed flag.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface AdRequestParams {
    boolean isTesting();

    Date getBirthday();

    int getGender();

    Set getKeywords();

    Location getLocation();

    int getRequestFlags();

    boolean isDesignedForChildren();
}
