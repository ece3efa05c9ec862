/*
 * Changes the account's mail address in the background with the given password, then hides
 * progress on the UI thread and reports the outcome. On success it unlocks the controller,
 * requests dialog 12 and stores a mail-updated alert. Any other result stores an alert chosen by
 * that result.
 */
package unnamed;

import android.os.AsyncTask;

import com.galnenia.auth.MailAccountReviseResultType;

public class MailRevisionTask extends AsyncTask<Void, Integer, MailAccountReviseResultType> {
    private String mailAddress;
    private String password;
    final DialogController owner;

    MailRevisionTask(DialogController controller, String mailAddress, String password) {
        this.owner = controller;
        this.mailAddress = mailAddress;
        this.password = password;
    }

    protected void handleReviseResult(MailAccountReviseResultType result) {
        DialogWidgets.dismissProgress(this.owner.activity);
        if (result == MailAccountReviseResultType.SUCCESS) {
            // Only success unlocks; a failure leaves the controller's lock as it was and requests
            // no other dialog.
            this.owner.setLocked(false);
            this.owner.showDialog(12);
            this.owner.alertDialog = AlertDialogs.createUpdateMailAlertDialog(this.owner, this.owner.activity);
            return;
        }
        this.owner.alertDialog = AlertDialogs.createMailAccountReviseAlertDialog(result, this.owner, this.owner.activity);
    }

    protected MailAccountReviseResultType reviseMailAccount(Void... params) {
        return AuthManager.getInstance().updateMailAddress(this.mailAddress, this.password);
    }

    @Override
    protected MailAccountReviseResultType doInBackground(Void... params) {
        return reviseMailAccount(params);
    }

    @Override
    protected void onPostExecute(MailAccountReviseResultType result) {
        handleReviseResult(result);
    }

    @Override
    protected void onPreExecute() {
        DialogWidgets.showProgress(this.owner.activity);
    }
}
