/*
 * Shows a single-line input field over the activity together with the soft keyboard. The first run
 * creates an InputEditText and stores it in owner.editText. Later runs reuse that field and only
 * reset its length limit, text and input type.
 */
package unnamed;

import android.app.Service;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

class ShowInputTask implements Runnable {

	// 0: numeric input, otherwise text input
	final int inputKind, maxLength;

	final String initialText;

	final PageContext owner;

	ShowInputTask(PageContext pageContext, int maxLength, String initialText, int inputKind) {
		owner = pageContext;
		this.maxLength = maxLength;
		this.initialText = initialText;
		this.inputKind = inputKind;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager =
				(InputMethodManager) AppHost.activity.getSystemService(Service.INPUT_METHOD_SERVICE);
		if (owner.editText == null) {
			owner.editText = new InputEditText(this, AppHost.activity, inputMethodManager);
			inputMethodManager.hideSoftInputFromWindow(owner.editText.getWindowToken(), 0);
			owner.editText.setSingleLine(true);
			// The field spans the surface width and a quarter of its height, so 1080 by 1920 gives
			// 1080 by 480; this size is fixed when the field is first created.
			ViewGroup.LayoutParams layoutParams =
					new ViewGroup.LayoutParams(owner.surface.getWidth(), owner.surface.getHeight() / 4);
			AppHost.activity.addContentView(owner.editText, layoutParams);
		}
		owner.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// A null initial text shows an empty field.
		owner.editText.setText(initialText != null ? initialText : "");
		owner.editText.setInputType((inputKind == 0) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		owner.editText.setVisibility(View.VISIBLE);
		owner.editText.requestFocus();
		inputMethodManager.showSoftInput(owner.editText, 0);
	}
}
