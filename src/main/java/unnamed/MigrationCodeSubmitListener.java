/*
 * Button listener on the confirmation dialog that starts a MigrationCheckTask with the owner,
 * context and entered code, then closes the dialog without waiting for the task.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationCodeSubmitListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;
	final String code;

	MigrationCodeSubmitListener(MigrationDialogs owner, Context context, String code) {
		this.owner = owner;
		this.context = context;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new MigrationCheckTask(this.owner, this.context, this.code)).execute(new Void[0]);
		dialog.dismiss();
	}
}
