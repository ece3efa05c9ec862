/*
 * Button handler for the account-deleted dialog in AlertDialogs; clicking passes
 * ResultCode.ERROR_ACCOUNT_DELETED to AuthManager's notifyListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.galnenia.auth.ResultCode;

final class AccountDeletedClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AuthManager.getInstance().notifyListener(ResultCode.ERROR_ACCOUNT_DELETED);
    }

}
