/*
 * Gathers sign-in scopes into a HashSet through chained request calls, so asking twice for the
 * same scope adds it once. build passes the set, the account, the three request flags and the
 * server client id to GoogleSignInOptions; fields nothing here assigns keep false or null.
 */
package unnamed;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashSet;
import java.util.Set;

public final class SignInOptionsBuilder {
    private Set scopes = new HashSet();

    public SignInOptionsBuilder requestProfile() {
        this.scopes.add( GoogleSignInOptions.aKl);
        return this;
    }

    public SignInOptionsBuilder requestEmail() {
        this.scopes.add( GoogleSignInOptions.aKj);
        return this;
    }

    private boolean idTokenRequested;
    private boolean serverAuthRequested;
    private boolean forceCodeRequested;
    private String serverClientId;
    private Account account;

    public GoogleSignInOptions build() {
        return new GoogleSignInOptions(this.scopes, this.account, this.idTokenRequested, this.serverAuthRequested, this.forceCodeRequested, this.serverClientId, null);
    }
}
