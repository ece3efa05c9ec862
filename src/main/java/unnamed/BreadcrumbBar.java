/*
 * Draws a horizontal trail of text crumbs, one TextWidget per pushed segment, kept in a Stack
 * whose iterator runs from the first pushed crumb to the last. pushCrumb adds a segment and marks
 * the layout dirty. render draws every crumb and, once all of them report ready, calls update,
 * which sizes the bar to the summed crumb widths. setPosition places the crumbs left to right from
 * the bar's transform plus position.
 */
package unnamed;

import java.util.Iterator;
import java.util.Stack;

public class BreadcrumbBar extends Widget {
	Stack crumbs;
	Color2 highlightColor;
	boolean layoutDirty;
	Color2 dimColor;
	Color2 textColor;

	public BreadcrumbBar() {
		init();
	}

	private void init() {
		crumbs = new Stack();
		highlightColor = new Color2();
		highlightColor.set(255, 67, 75, 160);
		dimColor = new Color2();
		dimColor.set(128, 128, 128, 255);
		textColor = new Color2();
		textColor.set(255, 255, 255, 255);
		setAlignX(1);
		setAlignY(1);
		layoutDirty = false;
	}

	@Override
	public void render(Renderer renderer) {
		Iterator itr = crumbs.iterator();
		TextWidget crumb;
		boolean allReady = true;

		do {
			if(!itr.hasNext()) {
				break;
			}

			crumb = (TextWidget)itr.next();
			crumb.render(renderer);
			// One crumb that is not ready keeps allReady false for the whole pass, so the relayout
			// waits for a later frame.
			allReady = !crumb.isReady() ? false : allReady;
		} while(true);

		// lay out again once every crumb's text is ready
		if(layoutDirty && allReady) {
			update();
			layoutDirty = false;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		Iterator itr = crumbs.iterator();

		while(itr.hasNext()) {
			TextWidget crumb = (TextWidget)itr.next();
			crumb.destroy();
		}
	}

	public void pushCrumb(String text) {
		TextWidget crumb = new TextWidget();
		Iterator itr;
		TextWidget other;

		// Only crumbs after the first get the " > " separator; each push turns all earlier crumbs
		// grey and leaves the newest one white.
		if(crumbs.size() > 0) {
			itr = crumbs.iterator();

			while(itr.hasNext()) {
				other = (TextWidget)itr.next();
				other.setRgba(128, 128, 128, 255);
			}

			crumb.setText(" > " + text);
			crumb.setRgba(255, 255, 255, 255);
		} else {
			crumb.setText(text);
			crumb.setRgba(255, 255, 255, 255);
		}

		crumbs.push(crumb);
		layoutDirty = true;
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		Vector2 offset = getPosition();
		Iterator itr = crumbs.iterator();
		int offsetX = 0;

		while(itr.hasNext()) {
			TextWidget crumb = (TextWidget)itr.next();
			// Each crumb starts where the previous one ends: with widths 40 and 30, the crumbs
			// land at offsets 0 and 40.
			crumb.setPosition(getTransform().x + offset.x + offsetX, getTransform().y + offset.y);
			offsetX = crumb.getWidth() + offsetX;
		}
	}

	@Override
	public void update() {
		float totalWidth = 0.0f;
		float lastHeight = 0.0f;
		Iterator itr = crumbs.iterator();

		while(itr.hasNext()) {
			TextWidget crumb = (TextWidget)itr.next();
			totalWidth += (float)crumb.getWidth();
			// The height comes from the last crumb only; an empty stack gives a size of 0 by 0.
			lastHeight = crumb.getHeight();
		}

		setSize(totalWidth, lastHeight);
		updateOffsets();
	}
}
