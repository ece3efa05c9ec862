package com.galnenia.auth;

/**
 * Result of the Galnenia sign-in as reported to the auth listener.
 */
public enum ResultCode
{
	SUCCESS,
	ERROR_NETWORK,
	MAINTENANCE,
	ERROR_GALNENIA_TOKEN,
	ERROR_GALNENIA_ID,
	ERROR_PERMISSION_CANCELLED,
	ERROR_CANT_FIND_GOOGLE_ACCOUNT,
	ERROR_ACCOUNT_DELETED,
	ERROR_AUTH_UNKNOWN,
	INTENT_ACCESS_PERMISSION,
}
