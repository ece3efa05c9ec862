/*
 * Retry button handler from addRetryButton; clicking calls AuthManager's onLoginSucceeded.
 */
package unnamed;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AuthManager.getInstance().onLoginSucceeded();
    }

}
