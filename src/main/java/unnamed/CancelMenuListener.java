/*
 * Cancel button of showRetryMenu: calls the owner's cancel, clearing the migration-active flag,
 * then dismisses the retry menu dialog.
 */
package unnamed;

import android.view.View;

class CancelMenuListener implements View.OnClickListener {

		CancelMenuListener(final MigrationDialogs2 owner, final MessageDialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.cancel();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
	}
