/*
 * Button listener on the retry dialog that opens the owner's link dialog in the stored context,
 * then dismisses the retry dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationLinkListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;

	MigrationLinkListener(MigrationDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.showLinkDialog(this.context);
		dialog.dismiss();
	}
}
