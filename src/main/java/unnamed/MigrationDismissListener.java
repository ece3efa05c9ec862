/*
 * Button listener on the retry dialog that cancels the migration flow through the owner, then
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class MigrationDismissListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	MigrationDismissListener(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.cancel();
		dialog.dismiss();
	}
}
