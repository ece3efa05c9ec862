/*
 * Keeps a private Google account label array and an ID enum.
 */
package com.galnenia.auth.constants;

public class Strings
{
	public enum ID {
	}

	private static final String[] googleAccountLabels = {
		"Googleアカウント選択"
	};
}
