/*
 * Run on the UI thread, sizes the GL view to the given bounds and offsets it by the rect's top and
 * left through frame-layout margins.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.FrameLayout;

class LayoutRunnable implements Runnable {
	final CanvasDisplay owner;
	final Rect bounds;
	final GlesView canvas;
	LayoutRunnable(CanvasDisplay self, Rect rect, GlesView c) {
		owner = self;
		bounds = rect;
		canvas = c;
	}

	@Override
	public void run() {
		int w = bounds.width();
		int h = bounds.height();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, 0x31);
		lp.topMargin = bounds.top;
		lp.leftMargin = bounds.left;
		canvas.setLayoutParams(lp);
	}
}
