/*
 * Button listener for the error dialog that reports the exit to its owner, ending the migration
 * flow, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	ExitListener(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.onExitConfirmed();
		dialog.dismiss();
	}
}
