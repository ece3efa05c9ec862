/*
 * Logs in with a mail address and password through the manager's login on a background thread.
 * Back on the main thread, success starts the loading state, with a debug-only toast of version
 * and account ID. A failure instead builds a login error dialog for that result type.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galnenia.auth.LoginResultType;

class LoginTask3 extends AsyncTask<Void, Void, LoginResultType> {
    private String mailAddress;
    private String password;
    final AuthManager authManager;

    public LoginTask3(AuthManager authManager, String mail, String pass) {
        super();
        this.authManager = authManager;
        mailAddress = mail;
        password = pass;
    }

    protected void onPreExecute() {
    }

    protected void handleLoginResult(LoginResultType result) {
        // result must be non-null, because toString is called before any check.
        authManager.log("LoginResult = " + result.toString());
        if (result == LoginResultType.SUCCESS) {
            AuthManager.getInstance().onLoadingStart();
            if (authManager.isDebugEnabled()) {
                Toast.makeText(authManager.activity,
                        "debugauth:authAccount" + ",version:"
                                + authManager.getVersion() + ",accountId:"
                                + authManager.getAccountId(), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            // The error dialog is kept on the manager as currentDialog rather than held by this
            // task.
            authManager.currentDialog = AlertDialogs.createLoginErrorAlertDialog(result,
                    authManager.resourceHolder, authManager.activity);
        }
    }

    @Override
    protected LoginResultType doInBackground(Void... params) {
        return loginWithCredentials(params);
    }

    @Override
    protected void onPostExecute(LoginResultType result) {
        handleLoginResult(result);
    }

    protected LoginResultType loginWithCredentials(Void... params) {
        // Runs on the background thread via doInBackground, so the network work in login stays off
        // the main thread.
        return authManager.login(mailAddress, password, false);
    }
}
