/*
 * Button listener that ends the migration flow through the owner's cancel, then closes the dialog
 * it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener2 implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	CancelListener2(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.cancel();
		dialog.dismiss();
	}
}
