/*
 * Holds an immutable set of sign-in choices: profile and email requests, a server client id, an
 * account, and flags for forced code exchange, id-token request and silent sign-in. Instances come
 * from SignInSettingsBuilder through the package-private constructor. SignInClientBuilder uses
 * defaultSettings when it is given no settings.
 */
package unnamed;

public final class SignInSettings implements FullListener {
    /**
     * Built from a fresh builder, so every flag is false and the id and account are null.
     */
    public static final SignInSettings defaultSettings = new SignInSettingsBuilder().build();
    private final boolean requestProfile;
    private final boolean requestEmail;
    private final String serverClientId;
    private final AccountInfo account;
    private final boolean forceCodeExchange;
    private final boolean requestIdToken;
    private final boolean allowSilentSignIn;

    /**
     * Values are stored exactly as given; a null id or account is accepted without checks.
     */
    SignInSettings(boolean requestProfile, boolean requestEmail, String serverClientId, AccountInfo account, boolean forceCodeExchange, boolean requestIdToken, boolean allowSilentSignIn) {
        this.requestProfile = requestProfile;
        this.requestEmail = requestEmail;
        this.serverClientId = serverClientId;
        this.account = account;
        this.forceCodeExchange = forceCodeExchange;
        this.requestIdToken = requestIdToken;
        this.allowSilentSignIn = allowSilentSignIn;
    }

    public boolean getRequestProfile() {
        return requestProfile;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public boolean getForceCodeExchange() {
        return forceCodeExchange;
    }

    public boolean getAllowSilentSignIn() {
        return allowSilentSignIn;
    }

    public boolean getRequestEmail() {
        return requestEmail;
    }

    public boolean getRequestIdToken() {
        return requestIdToken;
    }

    public String getServerClientId() {
        return serverClientId;
    }



}
