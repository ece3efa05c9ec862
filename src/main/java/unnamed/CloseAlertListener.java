/*
 * Positive button of showAlert: calls onDialogClosed, which clears the migration-active flag, then
 * dismisses the AlertDialog it is handed.
 */
package unnamed;

import android.content.DialogInterface;

class CloseAlertListener implements DialogInterface.OnClickListener {

		CloseAlertListener(final MigrationDialogs2 owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			(owner).onDialogClosed();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
	}
