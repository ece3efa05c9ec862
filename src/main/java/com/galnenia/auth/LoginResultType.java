package com.galnenia.auth;

/**
 * Outcome of a login with mail address and password.
 */
public enum LoginResultType
{
	SUCCESS,
	ERROR_NETWORK,
	ERROR_NOACCOUNT,
	ERROR_BAN,
	ERROR_CANNOT_OTHERLOGIN,
	ERROR_MAILADRESS,
	ERROR_OTHER,
}
