/*
 * Dialog click handler that sets the owner's dismissed flag, closes the dialog if one was given,
 * and then notifies the owner.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AlertDialogTask task;
	
	ConfirmClickListener( AlertDialogTask aTask ) {
		task = aTask;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// Set before onDialogDismissed runs, so the callback already sees the flag as true.
		task.owner.dialogDismissed = true;
		if( dialog != null ) {
			dialog.dismiss();
		}
		task.owner.onDialogDismissed();
	}
}
