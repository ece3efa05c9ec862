/*
 * Second button of showRecoveryMenu: opens showRetryMenu with the stored context, then dismisses
 * the recovery menu it came from.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class RetryErrorListener implements View.OnClickListener {

		RetryErrorListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
		    this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.showRetryMenu(context);
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
