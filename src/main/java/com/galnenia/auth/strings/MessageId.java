package com.galnenia.auth.strings;

import com.galnenia.auth.b.h;

/**
 * Keys of the form and terms texts in asoauth_string_*.txt; the constant name is the key.
 */
public enum MessageId implements h
{
	MSG_CANCEL,
	MSG_DOUI,
	MSG_DOUISHINAI,
	MSG_KETA,
	MSG_MAILADDRESS,
	MSG_PASSWORD,
	MSG_RULE,
	MSG_RULEINFO,
	MSG_SEND,
	MSG_UPDATE_MAIL_MSG,
}
