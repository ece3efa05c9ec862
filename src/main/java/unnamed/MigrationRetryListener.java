/*
 * Button listener on the start dialog that opens the owner's options list in the stored context,
 * then dismisses the start dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationRetryListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;

	MigrationRetryListener(MigrationDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.showOptionsDialog(this.context);
		dialog.dismiss();
	}
}
