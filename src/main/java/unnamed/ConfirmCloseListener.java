/*
 * Positive button of showStartAlert: calls ServerRequests.pause(), ends the migration session via
 * onMenuClosed, then dismisses the alert.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmCloseListener implements DialogInterface.OnClickListener {

		ConfirmCloseListener(final MigrationDialogs2 owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ServerRequests.pause();
			(owner).onMenuClosed();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;

	}
