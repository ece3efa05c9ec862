/*
 * Runnable that keeps the auth object it is given and, when run, reports a successful login to the
 * AuthManager singleton.
 */
package unnamed;

import com.galnenia.auth.AndroidGalneniaAuth;

public class AuthRefreshRunnable implements Runnable {

    final AndroidGalneniaAuth auth;

    public AuthRefreshRunnable(AndroidGalneniaAuth auth) {
        this.auth = auth;
    }

    @Override
    public void run() {
        AuthManager.getInstance().onLoginSucceeded();
    }
}
