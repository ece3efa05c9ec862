/*
 * Confirm button of showConfirmList: sets HttpConnection2.connectTimeoutOverride to 180, starts
 * MigrationCodeCheckTask for the stored code, then dismisses the dialog. showInfoDialog and
 * showAlert set the override back to -1.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class MigrationRetryListener2 implements View.OnClickListener {
		MigrationRetryListener2(final MigrationDialogs2 owner, final Context context, final String text, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.text = text;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			HttpConnection2.connectTimeoutOverride = 180;
			(new MigrationCodeCheckTask(owner, context, text)).execute();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final String text;
		final MessageDialog dialog;
	}
