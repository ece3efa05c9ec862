/*
 * Fetches character data for a code in the background while a progress dialog is shown.
 * onPreExecute shows a dialog that can't be cancelled. doInBackground passes the code to
 * MigrationRequester.requestCharaData. onPostExecute closes the dialog, then either reports a
 * nonzero result through the owner or shows the returned character names.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class LoginTask2 extends AsyncTask<Void, Void, Integer>
{
	/**
	 * Kept for the whole task so that handleResult can read the names from the same request.
	 */
	public MigrationRequester api;

	private String code;

	private Context context;

	private int mode;

	final MigrationDialogs2 owner;

	private Dialog progressDialog;

	public LoginTask2(MigrationDialogs2 paramMigrationDialogs2, Context paramContext, String paramString, int paramInt)
	{
		this.owner = paramMigrationDialogs2;
		this.context = paramContext;
		this.code = paramString;
		this.mode = paramInt;
		this.api = new MigrationRequester();
	}

	protected void handleResult(Integer paramInteger)
	{
		if (this.progressDialog != null)
		{
			// A failed dismiss is ignored, so the result is still handled.
			try
			{
				this.progressDialog.dismiss();
			}
			catch (Exception localException)
			{
			}
			this.progressDialog = null;
		}

		switch (paramInteger.intValue())
		{
		default:
			this.owner.showErrorForCode(paramInteger.intValue(), this.context);
			return;

		case 0:
		}

		// mode picks the screen: 0 opens the migration list, 1 the confirmation list; any other
		// value shows nothing on success.
		if (this.mode == 0)
		{
			this.owner.showMigrationList(this.context, this.code, this.api.getCharaNames());
			return;
		}

		if (this.mode == 1)
		{
			this.owner.showConfirmList(this.context, this.code, this.api.getCharaNames());
			return;
		}
	}

	@Override
	protected Integer doInBackground(Void... paramArrayOfVoid)
	{
		return verifyCode(paramArrayOfVoid);
	}

	protected Integer verifyCode(Void[] paramArrayOfVoid)
	{
		int i = this.api.requestCharaData(this.code);
		Integer localInteger = new Integer(i);

		return localInteger;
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
