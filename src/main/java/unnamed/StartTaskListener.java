/*
 * First button of showRecoveryMenu: calls execute() on a new MigrationCodeFetchTask2 for the owner
 * and stored context, and only then dismisses the recovery menu.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class StartTaskListener implements View.OnClickListener {

		StartTaskListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
		    this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			(new MigrationCodeFetchTask2(owner, context)).execute();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
