/*
 * Button listener on the link dialog that opens the owner's code-entry dialog in the same context,
 * then closes the current dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationInfoListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;

	MigrationInfoListener(MigrationDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.showCodeInputDialog(this.context);
		dialog.dismiss();
	}
}
