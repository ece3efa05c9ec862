/*
 * Holds a package-private enum naming callback targets, None and LoginFinish.
 */
package com.galnenia.auth.view;

public class AuthViewManager {

	// コールバックされるメソッド
	enum ECallMethod
	{
		None,
		LoginFinish,
	}
}
