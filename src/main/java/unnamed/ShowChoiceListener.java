/*
 * Next button of showConfirmMenu: dismisses that page first, then opens showChoiceMenu; its
 * constructor takes the dialog before the context, unlike its siblings.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ShowChoiceListener implements View.OnClickListener {

		ShowChoiceListener(final MigrationDialogs2 owner, final MessageDialog dialog, final Context context) {
			this.owner = owner;
			this.dialog = dialog;
			this.context = context;

		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			owner.showChoiceMenu(context);
		}

		final MigrationDialogs2 owner;
		final MessageDialog dialog;
		final Context context;
	}
