/*
 * Logs out around an empty background step. Before the task starts, it shows progress and calls
 * AuthManager.logout on the UI thread. The background step returns null, and completion hides
 * progress, unlocks the controller and dismisses its dialog.
 */
package unnamed;

import android.os.AsyncTask;

class EmptyTask extends AsyncTask<Void, Integer, Void> {
    final DialogController owner;

    EmptyTask(DialogController controller) {
        this.owner = controller;
    }

    protected void onFinished(Void result) {
        DialogWidgets.dismissProgress(this.owner.activity);
        this.owner.setLocked(false);
        this.owner.dismissDialog();
    }

    protected Void runTask(Void... params) {
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFinished(result);
    }

    @Override
    protected void onPreExecute() {
        DialogWidgets.showProgress(this.owner.activity);
        // The logout runs here on the UI thread, not in doInBackground.
        AuthManager.getInstance().logout();
    }
}
