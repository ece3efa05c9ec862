/*
 * OK button of the code-entry dialog: hides the soft keyboard, then either shows a canned result
 * dialog or starts LoginTask2 with the typed text, and finally dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SubmitCodeListener implements View.OnClickListener {

		SubmitCodeListener(final MigrationDialogs2 owner, final Context context, final EditText input, final MessageDialog dialog) {
			this.owner = owner;
			this.context = context;
			this.input = input;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
	        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
			// With DebugFlags.showFieldInfo off, the login task always runs; with it on,
			// showDialogForCode is tried first, so "2" shows text 41 and only an unlisted input
			// such as "5" reaches the login task.
			if(!DebugFlags.showFieldInfo || !owner.showDialogForCode(context, input.getText().toString())){
				(new LoginTask2(owner, context,  input.getText().toString(), 1)).execute();
			}
			dialog.dismiss();
		}

		final MigrationDialogs2 owner;
		final Context context;
		final EditText input;
		final MessageDialog dialog;
	}
