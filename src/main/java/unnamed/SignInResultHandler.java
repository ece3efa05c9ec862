/*
 * Handles the sign-in result on the UI thread. Failure opens the account dialog and stops. Success
 * stores the Galnenia id and token in ServerRequests, rebuilds the game URLs if they were already
 * built, and then starts AuthFlow on a new thread with the same id and token.
 */
package unnamed;

import com.galnenia.auth.AndroidGalneniaAuth;
import com.galnenia.auth.ResultCode;
import com.nortedex.app.AndroidBootActivity;

/**
 * 起動時のサインインの結果。成功ならアカウントをゲームの通信（X-GALNENIA-ID / X-GALNENIA-TOKEN）と
 * ウェブページの URL に渡し、ポータルの確認（メンテナンス・ブラウザ・タイトル表示）を別スレッドで行う。
 * Google アカウントが使えなかったときはアカウント画面を開き、メールアドレスでログインさせる。
 * 呼ばれるのは UI スレッド。
 */
class SignInResultHandler extends ResultHandler2
{
	final AndroidBootActivity activity;
	final AndroidGalneniaAuth auth;

	SignInResultHandler(AndroidBootActivity activity, AndroidGalneniaAuth auth)
	{
		this.activity = activity;
		this.auth = auth;
	}

	@Override
	public void handleResult(ResultCode result)
	{
		if (result != ResultCode.SUCCESS)
		{
			auth.showAccountDialog();
			return;
		}
		// These are stored before initUrls runs, so the rebuilt URLs carry this account.
		ServerRequests.uniqueId = auth.getGalneniaId();
		ServerRequests.lastError = auth.getGalneniaToken();
		// 起動段階 a でゲームが URL をもう作っていれば（currentUrl が決まる）、このアカウントで作り直す
		if (!ServerRequests.currentUrl.equals(""))
		{
			GameThread.instance.getGameLoadContext().initUrls();
		}
		new Thread(new AuthFlow(ServerRequests.uniqueId, ServerRequests.lastError, activity, activity.getPackageName(), null)).start();
	}
}
