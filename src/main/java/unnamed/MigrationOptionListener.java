/*
 * Item listener for the options list that routes the picked index to the owner, then dismisses the
 * list in every case.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MigrationOptionListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;
	final String[] options;

	MigrationOptionListener(MigrationDialogs owner, Context context, String[] options) {
		this.owner = owner;
		this.context = context;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			// The picked item's own text becomes the web-view title. Index 2 cancels the flow, and
			// an index outside 0 to 2 only dismisses the list.
			this.owner.showMigrationWebView(this.context, this.options[which]);
			break;
		case 1:
			this.owner.showRetryDialog(this.context);
			break;
		case 2:
			this.owner.cancel();
		}

		dialog.dismiss();
	}
}
