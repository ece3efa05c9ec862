/*
 * Collects sign-in choices and turns them into an immutable SignInSettings.
 */
package unnamed;

public final class SignInSettingsBuilder {
    private boolean requestProfile;
    private boolean requestEmail;
    private String serverClientId;
    private AccountInfo account;
    private boolean forceCodeExchange;
    private boolean requestIdToken;
    private boolean allowSilentSignIn;

    public SignInSettingsBuilder() {
    }

    /**
     * The constructor sets nothing, so a fresh builder yields all-false flags and a null id and
     * account.
     */
    public SignInSettings build() {
        return new SignInSettings(requestProfile, requestEmail, serverClientId, account, forceCodeExchange, requestIdToken, allowSilentSignIn);
    }
}
