/*
 * Fills two caller-owned collections from a SignInConfiguration. If Google options are present,
 * GOOGLE is appended to the order list and mapped to a new LinkedList of each scope's zt() value.
 * Then, if Facebook options are present, FACEBOOK is appended and mapped to its entries cast to
 * String. The order list therefore gets GOOGLE before FACEBOOK, and put replaces any earlier
 * entries for those keys. Null arguments fail at checkNotNull before anything is written. With
 * neither option set, both outputs stay unchanged.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.FacebookSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.zze;
import com.google.android.gms.common.api.Scope;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SignInConfigurationMapper {
    public static void collectSignInOptions(SignInConfiguration configuration, List outProviderOrder, Map outSignInOptions) {
        Preconditions.checkNotNull(configuration);
        Preconditions.checkNotNull(outProviderOrder);
        Preconditions.checkNotNull(outSignInOptions);
        GoogleSignInOptions googleSignInOptions = configuration.yv();
        if (googleSignInOptions != null) {
            outProviderOrder.add(zze.GOOGLE);
            List scopeUris = new LinkedList();
            Iterator scopeIter = googleSignInOptions.ya().iterator();
            while (scopeIter.hasNext()) {
                scopeUris.add(((Scope) scopeIter.next()).zt());
            }
            outSignInOptions.put(zze.GOOGLE, scopeUris);
        }
        FacebookSignInOptions facebookSignInOptions = configuration.yw();
        if (facebookSignInOptions != null) {
            outProviderOrder.add(zze.FACEBOOK);
            List scopeUris2 = new LinkedList();
            Iterator scopeIter2 = facebookSignInOptions.ya().iterator();
            while (scopeIter2.hasNext()) {
                scopeUris2.add((String) scopeIter2.next());
            }
            outSignInOptions.put(zze.FACEBOOK, scopeUris2);
        }
    }
}
