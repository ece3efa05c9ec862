/*
 * Binder interface of a broker. Every method except reset takes a ServiceCallbacks object first,
 * and every method returns void and may throw RemoteException, so callers get no return value and
 * must handle a failed remote call. Most methods then take an int type and the caller's package
 * name. Methods come as a plain form and an optional form that adds a Bundle. getService instead
 * comes as overloads that add account, scope, binder and token arguments.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.ValidateAccountRequest;

public interface ServiceBroker extends IInterface
{
	void reset() throws RemoteException;

	/**
	 * The narrowest request: only callbacks and the type.
	 */
	void getService(ServiceCallbacks callbacks, int type) throws RemoteException;

	/**
	 * Adds the requesting package name to getService.
	 */
	void getServiceWithPackage(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	/**
	 * Adds a Bundle of extras to the package form.
	 */
	void getServiceWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	/**
	 * Adds an IBinder between the package name and the Bundle.
	 */
	void getServiceWithBinder(ServiceCallbacks callbacks, int type, String packageName, IBinder binder, Bundle extra)
			throws RemoteException;

	/**
	 * Adds an account name as a String instead of a Bundle.
	 */
	void getServiceWithAccount(ServiceCallbacks callbacks, int type, String packageName, String accountName)
			throws RemoteException;

	/**
	 * After the account name, takes a single scope String and then a scopes array, with no Bundle.
	 */
	void getServiceWithScopes(ServiceCallbacks callbacks, int type, String packageName, String accountName,
		String scope, String[] scopes) throws RemoteException;

	/**
	 * Account name plus a scopes array, with no Bundle.
	 */
	void getServiceWithScopesList(ServiceCallbacks callbacks, int type, String packageName, String accountName,
		String[] scopes) throws RemoteException;

	/**
	 * Same as getServiceWithScopesList plus a Bundle.
	 */
	void getServiceWithScopesBundle(ServiceCallbacks callbacks, int type, String packageName, String accountName,
		String[] scopes, Bundle extra) throws RemoteException;

	/**
	 * Adds a token String between the scopes array and the Bundle.
	 */
	void getServiceWithScopesAndToken(ServiceCallbacks callbacks, int type, String packageName, String accountName,
			String[] scopes, String token, Bundle extra) throws RemoteException;

	/**
	 * Carries the most arguments, in this order: account name, scopes array, a separate scope
	 * String, an IBinder, an extra String and a Bundle.
	 */
	void getServiceFull(ServiceCallbacks callbacks, int type, String packageName, String accountName,
		String[] scopes, String scope, IBinder binder, String extra, Bundle extras) throws RemoteException;

	/**
	 * Scopes without an account name: a scopes array, one scope String and a Bundle.
	 */
	void getServiceWithArray(ServiceCallbacks callbacks, int type, String packageName, String[] scopes, String scope,
		Bundle extras) throws RemoteException;

	/**
	 * Packs the request into one GetServiceRequest object instead of separate arguments; no type
	 * or package name is passed.
	 */
	void getServiceRequest(ServiceCallbacks callbacks, GetServiceRequest request) throws RemoteException;

	/**
	 * Takes a ValidateAccountRequest object, also without type or package arguments.
	 */
	void validateAccount(ServiceCallbacks callbacks, ValidateAccountRequest request) throws RemoteException;

	/**
	 * From here to unlinkAccount, each name has two forms: a plain one taking callbacks, type and
	 * package, and a WithOptions one adding a Bundle.
	 */
	void clearAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void clearAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void revokeAccess(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void revokeAccessWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void loadAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void loadAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void saveAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void saveAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void checkAccess(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void checkAccessWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void fetchAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void fetchAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void updateAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void updateAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void removeAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void removeAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void listAccounts(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void listAccountsWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void syncAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void syncAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void unlinkAccount(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void unlinkAccountWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	/**
	 * startSession is the only session call with a Bundle-less form; the others all require a
	 * Bundle.
	 */
	void startSession(ServiceCallbacks callbacks, int type, String packageName) throws RemoteException;

	void startSessionWithOptions(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void requestSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra) throws RemoteException;

	void stopSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra) throws RemoteException;

	void pauseSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra) throws RemoteException;

	void resumeSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void abortSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void finishSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;

	void endSession(ServiceCallbacks callbacks, int type, String packageName, Bundle extra)
		throws RemoteException;
}
