/*
 * Close button of showInfoDialog; unlike most sibling listeners it dismisses the dialog first,
 * then ends the session through onDialogClosed.
 */
package unnamed;

import android.view.View;

class CloseErrorListener implements View.OnClickListener {

		CloseErrorListener(final MigrationDialogs2 owner, final MessageDialog dialog) {
			this.owner = owner;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			owner.onDialogClosed();
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
	}
