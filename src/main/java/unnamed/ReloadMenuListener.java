/*
 * Next button of the main menu: shows showConfirmMenu with the stored context, then dismisses the
 * main menu behind it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ReloadMenuListener implements View.OnClickListener {

		ReloadMenuListener(final MigrationDialogs2 owner, final Context context, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
		    this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			owner.showConfirmMenu(context);
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final MessageDialog dialog;
	}
