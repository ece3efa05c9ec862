/*
 * Declares the sign-in client operations on top of Connection: authorizing scopes, saving auth
 * state, marking account selection, clearing the default account and connecting.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface SignInClient extends Connection {
    void authorize(ClientCallbacks callbacks, Set<Scope> scopes, AuthorizationCallback callback);

    void saveAuthState(ResolveAccountCallbacks callbacks);

    void setAccountSelected(ClientCallbacks callbacks, boolean selected);

    void clearDefaultAccount();

    void connect();
}
