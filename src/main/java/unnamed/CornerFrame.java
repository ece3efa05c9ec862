/*
 * Decorator that paints a filled box with a white outline, optional divider lines under the
 * heading and above the footer, and L-shaped marks at the four corners.
 */
package unnamed;

/**
 * 四隅に鉤形の印を付けた枠。topSize は枠の上部 (見出し) の高さ、bottomSize は下部の高さで、
 * どちらも内側の余白に足される。
 */
public class CornerFrame extends BaseDecorator {
	private final int topSize;
	private final int bottomSize;

	public CornerFrame() {
		this(0, 0);
	}

	public CornerFrame(int topSize, int bottomSize) {
		this.topSize = topSize;
		this.bottomSize = bottomSize;
		// Every inset starts at 4 px and the first two add topSize and bottomSize, so (12, 0)
		// gives 16 and 4.
		this.setInsets(topSize + 4, bottomSize + 4, 4, 4);
	}

	public int getTopSize() {
		return this.topSize;
	}

	@Override
	public void paintItem(Element2 item, Graphics g) {
		int x = item.posX;
		int y = item.posY;
		int w = item.getWidth();
		int h = item.getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		g.setColor(item.getBackgroundColor());
		g.fillRect(x, y, w, h);
		g.setColor(Theme.colorWhite);
		g.drawRect(x, y, w - 1, h - 1);
		// 見出しと下部は線で本体と分ける
		if (this.topSize > 0) {
			g.drawLine(x + 2, y + this.topSize, x + w - 3, y + this.topSize);
		}
		if (this.bottomSize > 0) {
			g.drawLine(x + 2, y + h - 1 - this.bottomSize, x + w - 3, y + h - 1 - this.bottomSize);
		}
		// 四隅の鉤
		int c = Math.min(6, Math.min(w, h) / 2);
		g.fillRect(x, y, c, 2);
		g.fillRect(x, y, 2, c);
		g.fillRect(x + w - c, y, c, 2);
		g.fillRect(x + w - 2, y, 2, c);
		g.fillRect(x, y + h - 2, c, 2);
		g.fillRect(x, y + h - c, 2, c);
		g.fillRect(x + w - c, y + h - 2, c, 2);
		g.fillRect(x + w - 2, y + h - c, 2, c);
	}

	@Override
	public void layout() {
	}
}
