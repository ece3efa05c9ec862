/*
 * Retry button of showRetryMenu: opens the code-entry dialog with the stored context, then
 * dismisses the current dialog, so the new one is shown before the old closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class InputDialogListener implements View.OnClickListener {

		InputDialogListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.showInputDialog(context);
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
