/*
 * Registers an account in the background with a mail address, a password and its confirmation
 * while progress is shown. On success it unlocks the controller and requests dialog 3 with no
 * alert. Otherwise it stores an alert chosen by the result and leaves the lock unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import com.galnenia.auth.RegisterResultType;

class RegisterTask extends AsyncTask<Void, Integer, RegisterResultType> {
    private String account;
    private String password;
    private String passwordConfirm;
    final DialogController owner;

    RegisterTask(DialogController controller, String account, String password, String passwordConfirm) {
        this.owner = controller;
        this.account = account;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
    }

    protected void handleRegisterResult(RegisterResultType result) {
        DialogWidgets.dismissProgress(this.owner.activity);
        if (result == RegisterResultType.SUCCESS) {
            this.owner.setLocked(false);
            this.owner.showDialog(3);
            return;
        }
        this.owner.alertDialog = AlertDialogs.createRegisterAlertDialog(result, this.owner, this.owner.activity);
    }

    @Override
    protected RegisterResultType doInBackground(Void... params) {
        return register(params);
    }

    /**
     * Runs on the worker thread; the result reaches the UI thread through onPostExecute.
     */
    protected RegisterResultType register(Void... params) {
        return AuthManager.getInstance().register(this.account, this.password, this.passwordConfirm);
    }

    @Override
    protected void onPostExecute(RegisterResultType result) {
        handleRegisterResult(result);
    }

    @Override
    protected void onPreExecute() {
        DialogWidgets.showProgress(this.owner.activity);
    }
}
