/*
 * Signs in the selected Google account on a background thread and returns a ResultCode through the
 * manager's onFinish. The cached token and account ID are read from private preferences under keys
 * ending in the account name. A missing or invalid token leads to the permission checks, then an
 * auth fetch with one reAuth retry; a missing ID is looked up from the token. On success both
 * values go into the user session and back into preferences, and agreement info is sent.
 * selectedGoogleAccount must be set before execute.
 */
package unnamed;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galnenia.auth.ResultCode;

class AccountSelectTask extends AsyncTask<Void, Void, ResultCode> {
	final AuthManager authManager;

	AccountSelectTask(AuthManager authManager) {
		super();
		this.authManager = authManager;
	}

	protected void onPreExecute() {
	}

	/**
	 * Each failure returns early with its own code; only a run that reaches the end sends
	 * agreement info and returns SUCCESS.
	 */
	protected ResultCode authenticate(Void... params) {
		try {
			authManager.log("AuthAsyncTask doInBackground");
			// Server settings are refreshed first; any exception from this call is caught below as
			// ERROR_NETWORK.
			authManager.serverConfig.refresh();
			SharedPreferences tempPreferences = authManager.activity
					.getSharedPreferences(authManager.prefsName, Context.MODE_PRIVATE);
			String accountId = tempPreferences
					.getString(AuthManager.accountIdKey
							+ authManager.selectedGoogleAccount.name, "");
			String accountToken = tempPreferences
					.getString(AuthManager.accountTokenKey
							+ authManager.selectedGoogleAccount.name, "");
			authManager.log("Preferenses accountId:" + accountId
					+ " , accountToken:" + (accountToken.length() > 0 ? "****" : ""));
			// If either permission check returns true, the task ends with INTENT_ACCESS_PERMISSION
			// and no token is fetched.
			if ((accountToken.length() == 0)
					|| (!authManager.isAuthValid(accountToken))) {
				if (authManager.tryAccessPermissionLollipop()) {
					return ResultCode.INTENT_ACCESS_PERMISSION;
				}
				if (authManager.tryAccessPermissionKitKat()) {
					return ResultCode.INTENT_ACCESS_PERMISSION;
				}
				authManager.log("get accountToken Start");
				accountToken = authManager
						.fetchAuthToken("auth");
				authManager.log("get accountToken:"
						+ (accountToken != null && accountToken.length() > 0 ? "****" : accountToken));

				// A null or empty result from the first fetch gets one retry with the reAuth type;
				// that result is checked just below.
				if ((accountToken == null) || (accountToken.length() == 0)) {
					accountToken = authManager
							.fetchAuthToken("reAuth");
				}
			}
			if ((accountToken == null) || (accountToken.length() == 0)) {
				return ResultCode.ERROR_GALNENIA_TOKEN;
			}

			// A cached ID is reused as it is; only an empty one triggers a server lookup with the
			// token.
			if (accountId.length() == 0) {
				accountId = authManager.getAccountIdByMobileToken(
						accountToken, "android");
			}

			if ((accountId == null) || (accountId.length() == 0)) {
				return ResultCode.ERROR_GALNENIA_ID;
			}

			// Session and preferences change only once both the token and the ID are non-empty.
			authManager.userSession.setMobileAccount(accountToken, accountId);
			SharedPreferences.Editor tempEdit = tempPreferences.edit();
			tempEdit.putString(AuthManager.accountTokenKey
					+ authManager.selectedGoogleAccount.name, accountToken);
			tempEdit.putString(AuthManager.accountIdKey
					+ authManager.selectedGoogleAccount.name, accountId);
			tempEdit.apply();
			authManager.log("AccountID=" + accountId);
			authManager.log("AccountToken=****");
		} catch (OperationCanceledException exception) {
			// A cancelled permission prompt maps to its own code instead of a generic error.
			return ResultCode.ERROR_PERMISSION_CANCELLED;
		} catch (AuthenticatorException authenticatorException) {
			authManager.log("AuthenticatorException:"
					+ authenticatorException);
			// The exception text is searched for AccountDeleted to tell a removed account apart
			// from other authenticator failures.
			if (authenticatorException.toString().contains("AccountDeleted")) {
				return ResultCode.ERROR_ACCOUNT_DELETED;
			}
			return ResultCode.ERROR_AUTH_UNKNOWN;
		} catch (Exception e) {
			// Any other exception, including one from the config refresh, is reported as a network
			// error.
			authManager.log("AuthAsyncTaskError" + e);
			return ResultCode.ERROR_NETWORK;
		}
		authManager.sendAgreementInfo();
		return ResultCode.SUCCESS;
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		return authenticate(params);
	}

	/**
	 * Called from onPostExecute, so onFinish receives the code on the main thread.
	 */
	protected void notifyResult(ResultCode result) {
		authManager.onFinish(result);
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		notifyResult(result);
	}

}
