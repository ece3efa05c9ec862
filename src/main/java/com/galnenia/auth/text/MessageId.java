package com.galnenia.auth.text;

import com.galnenia.auth.b.h;

/**
 * Keys of the alert button and message texts in asoauth_string_*.txt; the constant name is the key.
 */
public enum MessageId implements h
{
	MSG_CONFIRM_UPDATE_MAIL,
	MSG_CONTACT,
	MSG_NETWORK_RETRY,
	MSG_OFFICIALSITE,
	MSG_QA,
	MSG_RESET_CONFIRM,
}
