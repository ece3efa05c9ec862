/*
 * Checks a migration code against a server endpoint in the background and reports the outcome as
 * one dialog. onPreExecute shows a non-cancelable progress dialog on the UI thread; doInBackground
 * posts the device identifiers and the code, then maps the returned result code to an integer
 * status; onPostExecute closes the progress dialog and picks an info or error dialog on the owner
 * from that status. The progress dialog field is the only state shared between the phases and
 * doubles as the sign that setup succeeded.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MigrationCheckTask extends AsyncTask<Void, Void, Integer> {

	private Context context;
	private ProgressDialog progressDialog;
	private String migrationCode;
	final MigrationDialogs owner;

	public MigrationCheckTask(MigrationDialogs owner, Context context, String migrationCode) {
		this.owner = owner;
		this.context = context;
		progressDialog = null;
		this.migrationCode = migrationCode;
	}

	@Override
	protected void onCancelled() {}

	/** プログレスダイアログをセット */
	@Override
	protected void onPreExecute() {
		// Any exception while showing the dialog is swallowed and leaves progressDialog null,
		// which doInBackground then treats as failure.
		try {
			ProgressDialog pd = new ProgressDialog(context);
			pd.setMessage("");
			pd.setCancelable(false);
			pd.show();
			progressDialog = pd;
		} catch (Exception e) {}
	}

	/** バックグラウンド処理 */
	@Override
	protected Integer doInBackground(Void... params) {
		// A null dialog means onPreExecute failed, so no request is sent and the result is the
		// generic -1.
		if (progressDialog == null) {
			return -1;
		} else {
			int status;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("galnenia_id", ServerRequests.uniqueId));
				nameValuePairs.add(new BasicNameValuePair("galnenia_token", ServerRequests.lastError));
				nameValuePairs.add(new BasicNameValuePair("platform_code", "android"));
				nameValuePairs.add(new BasicNameValuePair("distribution_code", DeviceInfo.getDistributionCode()));
				nameValuePairs.add(new BasicNameValuePair("migration_code", migrationCode));
				// If the result key is absent, result is null and the equals call below throws
				// into the catch, giving -1.
				Map str = AuthFlow.parseJson(AuthFlow.httpPost("https://api.game-server.example/api/checkMigrationCode", nameValuePairs));
				String result = (String) str.get("migration_check_result_code");
				// Only the success code goes on to a second request whose status is returned as
				// is; for example "10004" maps to 106, and any unlisted code maps to -1.
				if (result.equals("00000") == true) {
					status = ServerRequests.requestStatus(migrationCode);
				}else if (result.equals("10000") == true) {
					status = 101;
				}else if (result.equals("10001") == true) {
					status = 102;
				}else if (result.equals("10002") == true) {
					status = 103;
				}else if (result.equals("10003") == true) {
					status = 104;
				}else if (result.equals("10004") == true) {
					status = 106;
				}else if (result.equals("10005") == true) {
					status = 107;
				}else if (result.equals("30000") == true) {
					status = 108;
				}else if (result.equals("90000") == true) {
					status = 109;
				}else {
					status = -1;
				}
			} catch (Exception e) {
				GameThread.logMessage(GameThread.describeError(e));
				status = -1;
			}
			return status;
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	protected void updateProgress( Void... originGroup) {}

	/** プログレスダイアログを閉じる ダイアログ表示と転送成功 */
	@Override
	protected void onPostExecute(Integer status) {
		if (progressDialog != null) {
			try { progressDialog.dismiss(); } catch (Exception e) {}
			progressDialog = null;
		}
		// Status 0 shows the owner's info dialog; each other listed status picks its own
		// PlatformConfig message, and -1 or any unlisted value shows message 82.
		switch(status.intValue()) {
		case	0:
			owner.showInfoDialog(this.context);
			break;
		case	8:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(75));
			break;
		case	101:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(76));
			break;

		case	102:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(77));
			break;

		case	103:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(78));
			break;
		case	104:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(79));
			break;

		case	105:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(80));
			break;

		case	106:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(81));
			break;
		case	107:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(83));
			break;
		case	108:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(84));
			break;
		case	109:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(85));
			break;
		case	-1:
		default:
			owner.showErrorDialog(this.context, PlatformConfig.instance().getMessage(82));
			break;
		}
	}
}
