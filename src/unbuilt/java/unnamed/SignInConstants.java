/*
 * Builds the sign-in Api pair once: each Api couples a name with its factory and its own
 * ClientKey. It also provides the profile and email scopes and the default options object.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    public static final ClientKey clientKey = new ClientKey();
    public static final ClientKey internalClientKey = new ClientKey();
    public static final ConnectionFactory clientBuilder = new SignInClientBuilder();
    static final ConnectionFactory internalClientBuilder = new InternalSignInClientBuilder();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * SignIn.API uses SignInClientBuilder, and SignIn.INTERNAL_API uses the Bundle-based
     * InternalSignInClientBuilder.
     */
    public static final Api signInApi = new Api("SignIn.API", clientBuilder, clientKey);
    public static final Api internalSignInApi = new Api("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    public static final SignInOptions defaultOptions = new SignInOptionsImpl();

}
