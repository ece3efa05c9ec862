/*
 * Holds a Bundle that InternalSignInClientBuilder passes to SignInClientImpl.
 */
package unnamed;

import android.os.Bundle;

public class SignInExtras implements ClientListener {
    private Bundle extras;

    public Bundle getExtras() {
        return this.extras;
    }
}
