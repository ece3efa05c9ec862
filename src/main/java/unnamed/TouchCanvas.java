/*
 * Turns touches on the view into key input for an on-screen control pad. Hit regions are rebuilt
 * on each size change from fractions of the view size, and every touch is tested against all of
 * them. Move and down events rebuild keyState as a bit set of the mapped codes of regions under
 * the finger; down and up also dispatch key events carrying each hit region's index. Callers read
 * the result through getKeyState.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Vector;

public class TouchCanvas extends View {
	Vector hitRegions = new Vector();
	public int keyState;

	public TouchCanvas(Context context) {
		super(context);
	}

	/**
	 * Each edge adds 1 when the point lies left of it (positive cross product) and subtracts 1
	 * otherwise, so the point counts as inside only when all edges agree, which holds for a convex
	 * polygon in either winding. Example: square (0,0),(1,0),(1,1),(0,1) with point (0.5,0.5)
	 * gives 4 positive edges, count 4 equals length, inside. Fewer than 3 vertices is never
	 * inside.
	 */
	static boolean pointInPolygon(float[][] v, float px, float py) {
		boolean bl = false;
		if (v.length >= 3) {
			int n2 = 0;
			for (int i2 = 0; i2 < v.length; i2++) {
				int n3 = (i2 + 1) % v.length;
				if (crossProduct(v[n3][0] - v[i2][0], v[n3][1] - v[i2][1], px - v[i2][0], py - v[i2][1]) > 0.0f) {
					++n2;
					continue;
				}
				--n2;
			}
			if (Math.abs(n2) == v.length) {
				bl = true;
			}
		}
		return bl;
	}

	static float crossProduct(float x1, float y1, float x2, float y2) {
		return x1 * y2 - y1 * x2;
	}

	public int getKeyState() {
		return keyState;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Regions are rebuilt on each size change.
		hitRegions.clear();
		// Coordinates are fractions of the view size so the pad scales with it, e.g. w=800, h=480
		// gives the first region 80, 240, 320, 336.
		hitRegions.add(new PolygonShape(19, w * 0.1f, h * 0.5f, w * 0.4f, h * 0.7f)); // up
		hitRegions.add(new PolygonShape(20, w * 0.1f, h * 1, w * 0.4f, h * 0.8f)); // down
		hitRegions.add(new PolygonShape(21, w * 0, h * 0.5f, w * 0.125f, h)); // left
		hitRegions.add(new PolygonShape(22, w * 0.375f, h * 0.5f, w * 0.5f, h)); // right
		hitRegions.add(new PolygonShape(29, w * 0.5f, h * 0.5f, w * 0.65f, h * 1));
		hitRegions.add(new PolygonShape(66, w * 0.675f, h * 0.5f, w * 0.825f, h * 1));
		hitRegions.add(new PolygonShape(47, w * 0.85f, h * 0.5f, w * 1, h * 1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		System.out.println("GLESCanvas.onTouchEvent()" + event.getAction() + ":" + x + "," + y);
		// Action 2 is ACTION_MOVE: keyState is recomputed from scratch for the current point, and
		// a region whose index has no map entry sets no bit.
		if (event.getAction() == 2) {
			keyState = 0;
			Iterator it = hitRegions.iterator();
			while (it.hasNext()) {
				PolygonShape polygonShape = (PolygonShape) it.next();
				if (!pointInPolygon(polygonShape.vertices, x, y)) continue;
				Integer keyCode = (Integer) PageContext.KEY_CODE_MAP.get(polygonShape.index);
				if (keyCode == null) continue;
				keyState = GlUtil.setBit(keyState, keyCode.intValue(), true);
			}
		}

		// Action 0 is ACTION_DOWN: besides setting bits, each hit region dispatches a key-down
		// event, even when the map has no code for it.
		if (event.getAction() == 0) {
			keyState = 0;
			Iterator it = hitRegions.iterator();
			while (it.hasNext()) {
				PolygonShape polygonShape = (PolygonShape) it.next();
				if (!pointInPolygon(polygonShape.vertices, x, y)) continue;
				Integer keyCode = (Integer) PageContext.KEY_CODE_MAP.get(polygonShape.index);
				if (keyCode != null) {
					keyState = GlUtil.setBit(keyState, keyCode.intValue(), true);
				}
				this.dispatchKeyEvent(new KeyEvent(0, polygonShape.index));
			}
		}
		else if (event.getAction() == 1) {
			// Action 1 is ACTION_UP: all bits are cleared, then a key-up event goes out for each
			// region under the lifting point.
			keyState = 0;
			Iterator it = hitRegions.iterator();
			while (it.hasNext()) {
				PolygonShape polygonShape = (PolygonShape) it.next();
				if (!pointInPolygon(polygonShape.vertices, x, y)) continue;
				this.dispatchKeyEvent(new KeyEvent(1, polygonShape.index));
			}
		}
		// Returning true for every event keeps the view receiving the rest of each gesture.
		return true;
	}
}
