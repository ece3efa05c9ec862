/*
 * Button listener that cancels the migration flow on its owner, which clears the active flag, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	DismissCancelListener(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.cancel();
		dialog.dismiss();
	}
}
