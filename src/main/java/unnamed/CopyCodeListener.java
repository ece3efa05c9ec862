/*
 * Dialog button listener that puts the shown migration code on the clipboard, tells the owner the
 * copy is done so the flow ends, and closes the dialog. The context and code are fixed at
 * construction, so the copied text is the code the dialog showed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

class CopyCodeListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;
	final String code;

	CopyCodeListener(MigrationDialogs owner, Context context, String code) {
		this.owner = owner;
		this.context = context;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipboard = (ClipboardManager)this.context.getSystemService("clipboard");
		clipboard.setText(this.code);
		this.owner.onCopyDone();
		dialog.dismiss();
	}
}
