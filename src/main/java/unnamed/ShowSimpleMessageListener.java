/*
 * First button of showChoiceMenu: opens the androidToAndroidUrl page through showSimpleMessage,
 * then dismisses the choice menu it was pressed in.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ShowSimpleMessageListener implements View.OnClickListener {

		ShowSimpleMessageListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.showSimpleMessage(context);
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
