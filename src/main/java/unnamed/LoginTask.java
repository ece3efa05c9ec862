/*
 * Logs in off the UI thread. Progress is shown first, then AuthManager.login runs in the
 * background with the stored account, password and save flag. On the UI thread the result is
 * logged, progress is hidden and a matching alert dialog is stored on the controller.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galnenia.auth.LoginResultType;

class LoginTask extends AsyncTask<Void, Integer, LoginResultType> {
    private String account;
    private String password;
    /**
     * Boxed, and unboxed in doLogin, so a null value there throws a NullPointerException.
     */
    private Boolean savePassword;
    final DialogController owner;

    LoginTask(DialogController controller, String account, String password, Boolean savePassword) {
        this.owner = controller;
        this.account = account;
        this.password = password;
        this.savePassword = savePassword;
    }

    protected void handleLoginResult(LoginResultType result) {
        // The result must not be null, since toString is called on it.
        HttpHelper.logDebug("login2 result=" + result.toString());
        DialogWidgets.dismissProgress(this.owner.activity);
        this.owner.alertDialog = AlertDialogs.createLoginAlertDialog(result, this.owner, this.owner.activity);
        // Toast duration 1 is Toast.LENGTH_LONG; the account details appear only when debug is
        // enabled.
        if (AuthManager.getInstance().isDebugEnabled()) {
            Toast.makeText(this.owner.activity, "debugauth:Account,version:" + AuthManager.getInstance().getVersion() + ",examplecoId:" + AuthManager.getInstance().getAccountId(), 1).show();
        }
    }

    protected LoginResultType doLogin(Void... params) {
        return AuthManager.getInstance().login(this.account, this.password, this.savePassword.booleanValue());
    }

    @Override
    protected LoginResultType doInBackground(Void... params) {
        return doLogin(params);
    }

    @Override
    protected void onPostExecute(LoginResultType result) {
        handleLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        DialogWidgets.showProgress(this.owner.activity);
    }
}
