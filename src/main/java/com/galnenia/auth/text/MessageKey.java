package com.galnenia.auth.text;

import com.galnenia.auth.b.h;

/**
 * Keys of the update menu texts in asoauth_string_*.txt; the constant name is the key.
 */
public enum MessageKey implements h
{
	MSG_CANCEL,
	MSG_UPDATE_MAIL,
	MSG_UPDATE_PASSWORD,
}
