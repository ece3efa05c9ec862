/*
 * Close button of the main menu: dismisses the dialog first, then ends the session through cancel,
 * clearing the migration-active flag.
 */
package unnamed;

import android.view.View;

class DismissAndCancelListener implements View.OnClickListener {

		DismissAndCancelListener(final MigrationDialogs2 owner, final MessageDialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			owner.cancel();
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
	}
