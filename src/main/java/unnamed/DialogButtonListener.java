/*
 * Click handler for the ？ button of a message row: it asks the MigrationDialogs2 behind the owning
 * MessageDialog to show the target, using that dialog's context and the source dialog, then
 * dismisses the MessageDialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogButtonListener implements View.OnClickListener
{
	final Dialog source;

	final String target;

	final MessageDialog owner;

	DialogButtonListener(MessageDialog paramMessageDialog, String paramString, Dialog paramDialog)
	{
		this.owner = paramMessageDialog;
		this.target = paramString;
		this.source = paramDialog;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.owner.showDialogThen(this.owner.mContext, this.target, this.source);
		this.owner.dismiss();
	}
}
