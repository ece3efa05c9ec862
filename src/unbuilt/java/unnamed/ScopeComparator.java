/*
 * Orders Scope objects by comparing their zt() values with compareTo. compare casts both
 * arguments, so non-Scope values raise ClassCastException.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public int compareScopes(Scope firstScope, Scope secondScope) {
        return firstScope.zt().compareTo(secondScope.zt());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareScopes((Scope) obj1, (Scope) obj2);
    }
}
