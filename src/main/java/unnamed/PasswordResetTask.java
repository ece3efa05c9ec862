/*
 * Requests a password reset for one mail address in the background while progress is shown. On
 * success it unlocks the controller, requests dialog 12 and stores an alert confirming the
 * address. Otherwise it stores an alert chosen by the result and leaves the lock unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import com.galnenia.auth.PasswordResetResultType;

class PasswordResetTask extends AsyncTask<Void, Integer, PasswordResetResultType> {
    private String mailAddress;
    final DialogController owner;

    PasswordResetTask(DialogController controller, String mailAddress) {
        this.owner = controller;
        this.mailAddress = mailAddress;
    }

    protected void handleResetResult(PasswordResetResultType result) {
        DialogWidgets.dismissProgress(this.owner.activity);
        if (result == PasswordResetResultType.SUCCESS) {
            this.owner.setLocked(false);
            this.owner.showDialog(12);
            // The alert is built after dialog 12 is requested and uses the same address the reset
            // was sent for.
            this.owner.alertDialog = AlertDialogs.createResetConfirmAlertDialog(this.mailAddress, this.owner, this.owner.activity);
            return;
        }
        this.owner.alertDialog = AlertDialogs.createResetPasswordAlertDialog(result, this.owner, this.owner.activity);
    }

    protected PasswordResetResultType resetPassword(Void... params) {
        return AuthManager.getInstance().resetPassword(this.mailAddress);
    }

    @Override
    protected PasswordResetResultType doInBackground(Void... params) {
        return resetPassword(params);
    }

    @Override
    protected void onPostExecute(PasswordResetResultType result) {
        handleResetResult(result);
    }

    @Override
    protected void onPreExecute() {
        DialogWidgets.showProgress(this.owner.activity);
    }
}
