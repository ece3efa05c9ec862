package com.galnenia.auth;

/**
 * Outcome of a mail account registration; the numbered errors are the server's result codes.
 */
public enum RegisterResultType
{
	SUCCESS,
	NETWORK_ERROR,
	ERROR_PARAM_10001,
	ERROR_REGISTERED_40001,
	ERROR_SAME_ID_40002,
	ERROR_MAIL_40003,
	ERROR_PASSWORD_NOSAME,
	ERROR_CHECKMAILERROR,
	ERROR_PASSWORD_CHARS,
	ERROR_PASSWORD_CHARCOUNT,
}
