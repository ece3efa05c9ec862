/*
 * Forwards login events to an AndroidGalneniaAuth through its static helpers. Success paths copy
 * the id and token from the AuthManager singleton into the auth object before notifying the
 * listener stored on it.
 */
package unnamed;

import com.galnenia.auth.AndroidGalneniaAuth;
import com.galnenia.auth.AndroidGalneniaAuth.STATE;
import com.galnenia.auth.ResultCode;

/**
 * Turns AuthListener events into AndroidGalneniaAuth state. Every event except onLogout and an
 * INTENT_ACCESS_PERMISSION error sets the state back to NONE.
 */
public class GalneniaAuthCallback implements AuthListener {

    final AndroidGalneniaAuth auth;

	public GalneniaAuthCallback(AndroidGalneniaAuth pAuth) {
        auth = pAuth;
    }

	@Override
	public void onTokenReceived(String galneniaToken) {
		// Resets the state before notifying, the reverse of the order used in onError and
		// onLoginSuccess.
		AndroidGalneniaAuth.setState(auth, STATE.NONE);
		AndroidGalneniaAuth.notifyResult(auth, AndroidGalneniaAuth.getListener(auth), ResultCode.ERROR_NETWORK);
	}

	@Override
	public void onError(ResultCode resultCode) {
		// A SUCCESS arriving here is handled like onLoginSuccess: the id and token are copied
		// before the listener is told.
		if (resultCode == ResultCode.SUCCESS) {
			AndroidGalneniaAuth.setGalneniaId(auth, AuthManager.getInstance().getGalneniaId());
			AndroidGalneniaAuth.setGalneniaToken(auth, AuthManager.getInstance().getGalneniaToken());
		}

        // For INTENT_ACCESS_PERMISSION neither the listener nor the state is touched, so a later
        // event decides both.
        if (resultCode != ResultCode.INTENT_ACCESS_PERMISSION) {
        	AndroidGalneniaAuth.notifyResult(auth, AndroidGalneniaAuth.getListener(auth), resultCode);
        	AndroidGalneniaAuth.setState(auth, STATE.NONE);
        }
	}

	@Override
	public void onLoginSuccess() {
		AndroidGalneniaAuth.setGalneniaId(auth, AuthManager.getInstance().getGalneniaId());
		AndroidGalneniaAuth.setGalneniaToken(auth, AuthManager.getInstance().getGalneniaToken());
		AndroidGalneniaAuth.notifyResult(auth, AndroidGalneniaAuth.getListener(auth), ResultCode.SUCCESS);
		AndroidGalneniaAuth.setState(auth, STATE.NONE);
	}

	@Override
	public void onLogout() {
	}
}
