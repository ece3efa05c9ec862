/*
 * Handles the submit button of the code-entry dialog: it hides the soft keyboard tied to the text
 * field, passes the typed text to the owner's confirmation dialog, then closes the entry dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class MigrationCodeInputListener implements DialogInterface.OnClickListener {

	final MigrationDialogs owner;
	final Context context;
	final EditText codeInput;

	MigrationCodeInputListener(MigrationDialogs owner, Context context, EditText codeInput) {
		this.owner = owner;
		this.context = context;
		this.codeInput = codeInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((InputMethodManager)this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.codeInput.getWindowToken(), 0);
		// The text is read at click time, so whatever was typed, an empty string included, goes on
		// to confirmation unchecked.
		this.owner.showConfirmDialog(this.context, this.codeInput.getText().toString());
		dialog.dismiss();
	}
}
