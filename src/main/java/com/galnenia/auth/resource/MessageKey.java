package com.galnenia.auth.resource;

import com.galnenia.auth.b.h;

/**
 * Keys of the dialog texts in asoauth_string_*.txt; the constant name is the key.
 */
public enum MessageKey implements h
{
	MSG_CANCEL,
	MSG_CONFIRM_MAIL,
	MSG_FIRST,
	MSG_KETA,
	MSG_LOGIN,
	MSG_LOGOUT,
	MSG_MAILADDRESS,
	MSG_PASSWORD,
	MSG_QA,
	MSG_REGIST,
	MSG_REPASSWORD,
	MSG_RESET_INFO,
	MSG_SAVE_PASSWORD,
	MSG_SEND,
	MSG_UPDATE_ACCOUNT,
}
