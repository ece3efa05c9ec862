/*
 * Close-button handler: logs the tap, has the dialog's controller dismiss its current dialog, then
 * tells the auth manager loading has ended.
 */
package unnamed;

import android.view.View;

class CloseButtonListener implements View.OnClickListener
{
    final FramedDialog dialog;

    CloseButtonListener(FramedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        HttpHelper.logDebug("CloseBottunClicked");
        this.dialog.controller.dismissDialog();
        AuthManager.getInstance().onLoadingEnd();
    }
}
