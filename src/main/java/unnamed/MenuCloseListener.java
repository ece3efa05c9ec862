/*
 * Menu button of showMigrationList: ends the session via onMenuClosed, clearing the
 * migration-active flag, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

class MenuCloseListener implements View.OnClickListener {

		MenuCloseListener(final MigrationDialogs2 owner, final MessageDialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.onMenuClosed();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
	}
