/*
 * Background task that asks the server for a migration code, then shows either the copy-code
 * dialog or an error dialog. onPreExecute puts up a non-cancelable progress dialog, doInBackground
 * posts the account fields and reads migration_code from the JSON reply, and onPostExecute
 * dismisses the progress dialog before branching on the result: 0 for success, -1 otherwise. The
 * progress dialog and the fetched code are the state carried between these steps.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class MigrationCodeFetchTask extends AsyncTask {

	final MigrationDialogs owner;
	private Context context;
	/**
	 * Stays null when the progress dialog could not be shown, and fetchMigrationCode treats that
	 * as a failure.
	 */
	private ProgressDialog progressDialog;
	private String migrationCode;

	public MigrationCodeFetchTask(MigrationDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
		this.progressDialog = null;
		this.migrationCode = "";
	}

	protected void showResult(Integer result) {
		if(this.progressDialog != null) {
			// Dismissal can throw if the window is gone; the exception is ignored so the result
			// dialog still appears.
			try {
				this.progressDialog.dismiss();
			} catch (Exception e) {
				;
			}

			this.progressDialog = null;
		}

		switch(result.intValue()) {
		case 0:
			this.owner.showCopyCodeDialog(this.context, this.migrationCode);
			break;
		default:
			// Any non-zero result shows message 74 instead of a code.
			this.owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(74));
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.fetchMigrationCode((Void[]) params);
	}

	protected Integer fetchMigrationCode(Void... params) {
		Integer result = Integer.valueOf(-1);
		// Without a progress dialog the request is skipped and -1 is returned, which leads to the
		// error dialog.
		if(this.progressDialog == null) {
			result = Integer.valueOf(-1);
		} else {
			try {
				ArrayList params2 = new ArrayList();
				params2.add(new BasicNameValuePair("galnenia_id", ServerRequests.uniqueId));
				params2.add(new BasicNameValuePair("galnenia_token", ServerRequests.lastError));
				params2.add(new BasicNameValuePair("platform_code", "android"));
				params2.add(new BasicNameValuePair("distribution_code", DeviceInfo.getDistributionCode()));
				// An exception from the post, the JSON parse or the String cast lands in the catch
				// below and gives -1.
				this.migrationCode = (String)AuthFlow.parseJson(AuthFlow.httpPost("http://android.game.example/api/getMigrationCode", params2)).get("migration_code");
				result = Integer.valueOf(0);
			} catch (Exception e) {
				GameThread.logMessage(GameThread.describeError(e));
				result = Integer.valueOf(-1);
			}
		}

		return result;
	}

	protected void publishProgress(Void... values) {
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showResult((Integer)result);
	}

	@Override
	protected void onPreExecute() {
		try {
			ProgressDialog dialog = new ProgressDialog(this.context);
			dialog.setMessage("");
			// Not cancelable, so Back cannot close it while the request runs.
			dialog.setCancelable(false);
			dialog.show();
			this.progressDialog = dialog;
		} catch (Exception e) {
			;
		}

	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		this.publishProgress((Void[])values);
	}
}
