/*
 * Button listener on the info dialog that calls ServerRequests.pause, ends the flow through
 * onCopyDone, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ResetDataListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;

	ResetDataListener(MigrationDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServerRequests.pause();
		this.owner.onCopyDone();
		dialog.dismiss();
	}
}
