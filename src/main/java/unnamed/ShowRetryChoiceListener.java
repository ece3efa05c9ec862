/*
 * Second button of showChoiceMenu: opens showRetryChoice with the stored context, then dismisses
 * the choice menu it was pressed in.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ShowRetryChoiceListener implements View.OnClickListener {

		ShowRetryChoiceListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.showRetryChoice(context);
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
