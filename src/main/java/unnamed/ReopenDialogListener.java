/*
 * Button of showDialogThen: dismisses its own dialog and re-shows the dialog that was open before
 * it; previousDialog must be non-null or the click throws.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ReopenDialogListener implements View.OnClickListener {
		ReopenDialogListener(final MigrationDialogs2 owner, final MessageDialog dialog, final Dialog previousDialog) {
			this.owner = owner;
			this.dialog = dialog;
			this.previousDialog = previousDialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			previousDialog.show();
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
		final Dialog previousDialog;
	}
