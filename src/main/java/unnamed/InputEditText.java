/*
 * Single-line field that hands its text to owner.owner.graphics.onCommand when editing ends, with
 * code 1 on Back before the IME sees it and code 0 on Enter key-up, then hides itself.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputEditText extends EditText {
	
	final InputMethodManager inputMethodManager;
	
	final ShowInputTask owner;
	
	InputEditText(ShowInputTask task, Context context,
			InputMethodManager manager) {
		super(context);
		owner = task;
		inputMethodManager = manager;
	}
	
	/**
	 * Back key: reports the text with code 1, hides the field and the soft keyboard.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean b;
		// Returning true consumes the Back event, so neither the IME nor the activity also handles
		// it.
		if (keyCode == 4) {
			if (owner.owner.graphics != null) {
				owner.owner.graphics.onCommand(1, getText().toString());
			}
			setVisibility(View.INVISIBLE);
			inputMethodManager.hideSoftInputFromWindow(owner.owner.editText.getWindowToken(), 0);
			b = true;
		} else {
			b = super.onKeyPreIme(keyCode, event);
		}
		return b;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		System.out.println("Up");
		// 66 is KeyEvent.KEYCODE_ENTER; focus moves to inputView, the keyboard is not hidden here,
		// and the event still reaches super.
		if (keyCode == 66) {
			if (owner.owner.graphics != null) {
				owner.owner.graphics.onCommand(0, getText().toString());
			}
			setVisibility(View.INVISIBLE);
			owner.owner.inputView.requestFocus();
		}
		return super.onKeyUp(keyCode, event);
	}
}
