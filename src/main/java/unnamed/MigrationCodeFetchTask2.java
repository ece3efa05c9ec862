/*
 * Asks the server for a new migration code for the current account. On success it starts
 * LoginTask2 in mode 0 with that code. doInBackground stores the code in migrationCode, and
 * handleResult reads it back on the UI thread. Any failure shows the owner's message 74 instead.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

class MigrationCodeFetchTask2 extends AsyncTask<Void, Void, Integer>
{
	private Context context;

	private ProgressDialog progressDialog;

	final MigrationDialogs2 owner;

	private String migrationCode;

	public MigrationCodeFetchTask2(MigrationDialogs2 paramMigrationDialogs2, Context paramContext)
	{
		this.owner = paramMigrationDialogs2;
		this.context = paramContext;
		this.progressDialog = null;
		// Starts empty and is replaced only by a fetch that doesn't throw.
		this.migrationCode = "";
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

		// The result is unboxed: 0 starts the login task, and any other value shows the alert.
		switch (paramInteger)
		{
		default:
			this.owner.showAlert(this.context, this.owner.getMessage(74));
			return;

		case 0:
		}

		new LoginTask2(this.owner, this.context, this.migrationCode, 0).execute(new Void[0]);
	}

	@Override
	protected Integer doInBackground(Void... paramArrayOfVoid)
	{
		return fetchMigrationCode(paramArrayOfVoid);
	}

	protected Integer fetchMigrationCode(Void[] paramArrayOfVoid)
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

			HashMap localHashMap = AuthFlow.parseJson(AuthFlow.httpPost("https://portal.example/api/getMigrationCode", localArrayList));

			// The result is 0 whenever the request and parse do not throw. A reply without
			// migration_code stores null and still gives 0.
			String str = (String) localHashMap.get("migration_code");
			this.migrationCode = str;

			i = 0;
		}
		catch (Exception localException)
		{
			// Failures are logged and mapped to -1, which leads to the alert.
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
