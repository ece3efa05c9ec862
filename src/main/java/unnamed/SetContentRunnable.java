/*
 * Run on the UI thread, makes the GL view the activity's content and focuses it, then adds the
 * page's input view over it; adding must follow setContentView, which replaces existing content.
 */
package unnamed;

import android.widget.LinearLayout;

class SetContentRunnable implements Runnable {
	final CanvasDisplay owner;
	final GlesView canvas;
	final PageContext holder;
	SetContentRunnable(CanvasDisplay self, GlesView c, PageContext h) {
		owner = self;
		canvas = c;
		holder = h;
	}

	@Override
	public void run() {
		AppHost.activity.setContentView(canvas);
		canvas.requestFocus();
		AppHost.activity.addContentView(holder.inputView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
