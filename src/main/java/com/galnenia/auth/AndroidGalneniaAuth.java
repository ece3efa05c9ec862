package com.galnenia.auth;

import android.app.Activity;

import unnamed.AuthManager;
import unnamed.AuthRefreshRunnable;
import unnamed.GalneniaAuthCallback;
import unnamed.ResultHandler2;

/**
 * The game's handle on the Galnenia account: starts the sign-in and keeps the id and token it
 * ends with. The listener gets one ResultCode per login().
 */
public class AndroidGalneniaAuth
{
	public enum STATE
	{
		NONE,		//待機中
		LOGIN,		//ログイン処理中
	}

	private final Activity activity;
	private STATE state = STATE.NONE;
	private ResultHandler2 listener;
	private String galneniaId = "";
	private String galneniaToken = "";

	/**
	 * Call on the UI thread; the account dialogs are set up here.
	 */
	public AndroidGalneniaAuth(Activity activity, boolean debugMode)
	{
		this.activity = activity;
		AuthManager.getInstance().init(activity, debugMode, new GalneniaAuthCallback(this));
	}

	/**
	 * Ignored while a sign-in is running.
	 */
	public void login(ResultHandler2 listener)
	{
		if (state != STATE.NONE)
		{
			return;
		}
		this.listener = listener;
		state = STATE.LOGIN;
		activity.runOnUiThread(new AuthRefreshRunnable(this));
	}

	public void showAccountDialog()
	{
		AuthManager.getInstance().showAccountDialog();
	}

	public String getGalneniaId()
	{
		return galneniaId;
	}

	public String getGalneniaToken()
	{
		return galneniaToken;
	}

	public STATE getState()
	{
		return state;
	}

	// GalneniaAuthCallback から使う
	public static void setState(AndroidGalneniaAuth auth, STATE state)
	{
		auth.state = state;
	}

	public static void notifyResult(AndroidGalneniaAuth auth, ResultHandler2 listener, ResultCode code)
	{
		if (listener != null)
		{
			listener.handleResult(code);
		}
	}

	public static ResultHandler2 getListener(AndroidGalneniaAuth auth)
	{
		return auth.listener;
	}

	public static void setGalneniaId(AndroidGalneniaAuth auth, String id)
	{
		auth.galneniaId = id;
	}

	public static void setGalneniaToken(AndroidGalneniaAuth auth, String token)
	{
		auth.galneniaToken = token;
	}
}
