/*
 * Button of showMigrationList that puts the given text, the migration code, on the system
 * clipboard, then ends the session via onMenuClosed and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class CopyToClipboardListener implements View.OnClickListener {

		CopyToClipboardListener(final MigrationDialogs2 owner, final Context context, final String text, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.text = text;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// This is the older android.text.ClipboardManager, whose setText takes plain text
			// directly with no ClipData.
			ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			owner.onMenuClosed();
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final String text;
		final MessageDialog dialog;
	}
