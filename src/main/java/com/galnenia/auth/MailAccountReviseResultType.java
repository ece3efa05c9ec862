package com.galnenia.auth;

/**
 * Outcome of a mail address change; the numbered errors are the server's result codes.
 */
public enum MailAccountReviseResultType
{
	SUCCESS,
	NETWORK_ERROR,
	ERROR_MAIL,
	ERROR_NOLOGIN,
	ERROR_NOPARAM_10001,
	ERROR_NOACCOUNT_20001,
	ERROR_SENDMAIL_20002,
	ERROR_REGISTERED_40001,
	ERROR_SAME_ID_40002,
	ERROR_SENDMAIL4_40003,
	ERROR_NOASSOBIMOID_40004,
	ERROR_PASSWORD_40005,
}
