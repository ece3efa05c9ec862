/*
 * Button listener on the link dialog that starts a MigrationCodeFetchTask for the owner and
 * context, then dismisses the dialog while the fetch runs in the background.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationFetchListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;

	MigrationFetchListener(MigrationDialogs owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new MigrationCodeFetchTask(this.owner, this.context)).execute(new Void[0]);
		dialog.dismiss();
	}
}
