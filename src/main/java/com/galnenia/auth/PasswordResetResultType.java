package com.galnenia.auth;

/**
 * Outcome of a password reset request; the numbered errors are the server's result codes.
 */
public enum PasswordResetResultType
{
	SUCCESS,
	NETWORK_ERROR,
	ERROR_MAIL,
	ERROR_MAILSERVERTIMEOUT_20001,
	ERROR_NOACCOUNT_20002,
	ERROR_MAIL_COUNT_40003,
}
