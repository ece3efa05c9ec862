/*
 * Tracks the drawable width and height of a canvas shown in the app's activity. The constructor
 * measures the device display through computeDisplaySize; bind later puts a component's GL view on
 * screen via the UI thread and recomputes width and height from that view, or from
 * AppHost.screenSize when set. getWidth and getHeight report whatever the last of those two
 * methods stored.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

public class CanvasDisplay extends BaseCanvas {
	private int displayHeight;
	private int displayWidth;
	private int statusBarHeight;
	private int width;
	private int height;
	CanvasDisplay() {
		this.computeDisplaySize();
		// Replaces the status height computeDisplaySize just stored with 25 dp rounded up, e.g.
		// density 2.0 gives 50; a later computeDisplaySize call overwrites it again.
		statusBarHeight = (int) Math.ceil(25 * AppHost.activity.getResources().getDisplayMetrics().density);
	}

	@Override
	public void bind(Component displayable) {
		surface = displayable;
		PageContext page = (PageContext) displayable.peer;
		GlesView glesView = page.surface;
		AppHost.runOnUiThread(new SetContentRunnable(this, glesView, page));
		Rect rect = ((ContentHost) page.inputView).getBounds();
		AppHost.runOnUiThread(new LayoutRunnable(this, rect, glesView));
		GraphicsSink ren = (GraphicsSink) glesView.getGraphics();
		ren.setSize(glesView.getWidth(), glesView.getHeight());
		
		System.out.println("AndroidDojaSystem.Display_setCurrent()" + glesView.getWidth() + "," + glesView.getHeight());
		if (AppHost.screenSize == null) {
			width = glesView.getWidth();
			height = glesView.getHeight();
		}
		else {
			width = AppHost.screenSize[0];
			height = AppHost.screenSize[1];
			// A zero entry in screenSize is derived from the other to keep the bounds' aspect
			// ratio, e.g. screenSize {0, 480} with 360x640 bounds gives width 360*480/640 = 270.
			if (width == 0) width = rect.width() * height / rect.height();
			if (height == 0) height = rect.height() * width / rect.width();
		}
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void computeDisplaySize() {
		WindowManager wm = (WindowManager) AppHost.activity.getSystemService("window");
		Display d = wm.getDefaultDisplay();
		Rect rect = new Rect();
		AppHost.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusHeight = rect.top;
		int w = d.getWidth();
		int h = d.getHeight();
		// After the swaps h holds the side used for width and w the side used for height: in
		// landscape w ends as the shorter side with no status height, in portrait as the longer
		// one.
		if (GameApp2.instance.isLandscape()) {
			if (w >= h) {
				int t = h;
				h = w;
				w = t;
			}
			statusHeight = 0;
		}
		else if (w <= h) {
			int t = h;
			h = w;
			w = t;
		}
		
		if (AppHost.getModel().equals("L-06C")) statusHeight = 50;
		
		displayHeight = h;
		displayWidth = w;
		statusBarHeight = statusHeight;
		
		if (AppHost.screenSize != null) {
			width = AppHost.screenSize[0];
			height = AppHost.screenSize[1];
			// Example: landscape 1280x720 leaves w=720, h=1280, so screenSize {0, 240} gives width
			// 240*1280/720 = 426 after integer division.
			if (width == 0) width = height * h / w;
			if (height == 0) height = w * width / h;
		}
		else {
			width = h;
			// Example: portrait 720x1280 with status height 50 gives width 720 and height 1280 -
			// 100 = 1180.
			height = w - statusHeight * 2;
		}
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public int getContentWidth() {
		return displayWidth - statusBarHeight;
	}
}
