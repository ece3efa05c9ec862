/*
 * Checks a migration code with the server while a progress dialog is shown. doInBackground posts
 * the account values held in ServerRequests, the platform and distribution codes and the migration
 * code. It then maps the reply's migration_check_result_code to a local code. onPostExecute closes
 * the dialog, shows the start alert for 0 and passes any other code to the owner's
 * showErrorForCode.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

class MigrationCodeCheckTask extends AsyncTask<Void, Void, Integer>
{
	private Context context;

	private ProgressDialog progressDialog;

	final MigrationDialogs2 owner;

	private String migrationCode;

	public MigrationCodeCheckTask(MigrationDialogs2 paramMigrationDialogs2, Context paramContext, String paramString)
	{
		this.owner = paramMigrationDialogs2;
		this.context = paramContext;
		this.progressDialog = null;
		this.migrationCode = paramString;
	}

	@Override
	protected void onCancelled()
	{
	}

	protected void handleProgress(Void[] paramArrayOfVoid)
	{
	}

	@Override
	protected void onProgressUpdate(Void... paramArrayOfVoid)
	{
		handleProgress(paramArrayOfVoid);
	}

	protected void handleResult(Integer paramInteger)
	{
		// The dialog is closed before the branch; a failed dismiss is ignored.
		if (this.progressDialog != null)
		{
			try
			{
				this.progressDialog.dismiss();
			}
			catch (Exception localException)
			{
			}
			this.progressDialog = null;
		}

		// Only 0 reaches showStartAlert. Every other value, including -1 from a skipped or failed
		// request, goes to showErrorForCode.
		switch (paramInteger.intValue())
		{
		default:
			this.owner.showErrorForCode(paramInteger.intValue(), this.context);
			return;

		case 0:
		}

		this.owner.showStartAlert(this.context);
	}

	@Override
	protected Integer doInBackground(Void... paramArrayOfVoid)
	{
		return checkMigrationCode(paramArrayOfVoid);
	}

	protected Integer checkMigrationCode(Void[] paramArrayOfVoid)
	{
		// No progress dialog means onPreExecute failed; the request is skipped.
		if (this.progressDialog == null)
			return Integer.valueOf(-1);

		int i;
		try
		{
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("galnenia_id", ServerRequests.uniqueId));

			localArrayList.add(new BasicNameValuePair("galnenia_token", ServerRequests.lastError));
			localArrayList.add(new BasicNameValuePair("platform_code", "android"));
			localArrayList.add(new BasicNameValuePair("distribution_code", DeviceInfo.getDistributionCode()));
			localArrayList.add(new BasicNameValuePair("migration_code", this.migrationCode));

			HashMap localHashMap = AuthFlow.parseJson(AuthFlow.httpPost("https://portal.example/api/checkMigrationCode", localArrayList));

			// If the reply lacks this key, str is null, the first equals throws, and the catch
			// returns -1. Only 00000 defers to ServerRequests.requestStatus, whose result becomes
			// the task's result. For example, 10004 becomes 106, and any code not listed becomes
			// -1.
			String str = (String) localHashMap.get("migration_check_result_code");

			// Server result codes are mapped to the local error codes shown by the dialogs.
			if (str.equals("00000"))
				i = ServerRequests.requestStatus(this.migrationCode);
			else if (str.equals("10000"))
				i = 101;
			else if (str.equals("10001"))
				i = 102;
			else if (str.equals("10002"))
				i = 103;
			else if (str.equals("10003"))
				i = 104;
			else if (str.equals("10004"))
				i = 106;
			else if (str.equals("10005"))
				i = 107;
			else if (str.equals("10006"))
				i = 110;
			else if (str.equals("30000"))
				i = 108;
			else if (str.equals("90000"))
				i = 109;
			else
				i = -1;
		}
		catch (Exception localException)
		{
			// Network and parse failures are logged and reported as -1, which handleResult passes
			// to showErrorForCode.
			GameThread.logMessage(GameThread.describeError(localException));
			i = -1;
		}

		return Integer.valueOf(i);
	}

	@Override
	protected void onPostExecute(Integer paramInteger)
	{
		handleResult(paramInteger);
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			ProgressDialog localProgressDialog = new ProgressDialog(this.context);
			localProgressDialog.setMessage("");
			localProgressDialog.setCancelable(false);
			localProgressDialog.show();
			this.progressDialog = localProgressDialog;
		}
		catch (Exception localException)
		{
		}
	}
}
