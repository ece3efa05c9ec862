/*
 * Enumerates six localization identifiers, with ordinals 0 (LOCALIZE_JP) through 5 (LOCALIZE_TH).
 */
package com.galnenia.auth.view;

public enum LocalizeId
{
	LOCALIZE_JP,
	LOCALIZE_ENG,
	LOCALIZE_KOR,
	LOCALIZE_TW,
	LOCALIZE_CN,
	LOCALIZE_TH,
}
