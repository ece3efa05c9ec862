/*
 * Runnable that shows an AlertDialog from a stored builder, then gives focus to an optional view.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public class DialogRunnable implements Runnable {
	
	private AlertDialog.Builder builder;
	
	private View focusView;
	
	public DialogRunnable(AlertDialog.Builder builder) {
		this(builder, null);
	}
	
	public DialogRunnable(AlertDialog.Builder builder, View view) {
		this.builder = builder;
		focusView = view;
	}

	@Override
	public void run() {
		builder.create();
		builder.show();
		// The one-argument constructor leaves focusView null, so no focus request is made.
		if (focusView != null) {
			focusView.requestFocus();
		}
	}
	
}
