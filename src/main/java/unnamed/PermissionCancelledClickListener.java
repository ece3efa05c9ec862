/*
 * OK handler for the permission-cancelled dialog in createResultCodeAlertDialog; clicking passes
 * ERROR_PERMISSION_CANCELLED to AuthManager's notifyListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.galnenia.auth.ResultCode;

final class PermissionCancelledClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AuthManager.getInstance().notifyListener(ResultCode.ERROR_PERMISSION_CANCELLED);
    }

}
