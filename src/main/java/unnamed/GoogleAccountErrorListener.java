/*
 * Dialog button handler that ignores which button was pressed and reports the missing Google
 * account result code to the auth manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.galnenia.auth.ResultCode;

final class GoogleAccountErrorListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthManager.getInstance().notifyListener(ResultCode.ERROR_CANT_FIND_GOOGLE_ACCOUNT);
    }
}
