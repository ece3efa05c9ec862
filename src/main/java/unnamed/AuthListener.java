/*
 * Callback contract for the sign-in flow: errors carry a ResultCode, while login success, logout
 * and a received auth token each get their own notification.
 */
package unnamed;

import com.galnenia.auth.ResultCode;

public interface AuthListener {

	/**
	 * エラーを通知する
	 */
	public abstract void onError(ResultCode result);

	/**
	 * ログインが終わったことを通知する
	 */
	public abstract void onLoginSuccess();
	
	/**
	 * ログアウトが行われたことを通知する。
	 */
	public abstract void onLogout();
	
	/**
	 * 認証トークンを通知する
	 */
	public abstract void onTokenReceived(String token);
	
	
}
