/*
 * Button listener that ends the flow through the owner's onCopyDone, which clears the active flag,
 * and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class MigrationExitListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	MigrationExitListener(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.onCopyDone();
		dialog.dismiss();
	}
}
