/*
 * Paints a tab as a filled body between two 10-pixel edge pieces from the shared frame sheet, with
 * the left edge flipped. For a Widget2 in phase 1 or 2, the drawn width grows or shrinks around
 * the tab's centre.
 */
package unnamed;

public class TabFrameRenderer2 extends BaseDecorator {
	public static int tabColor = 0xcf1623;
	public static int tabHighlightColor = 0xb06019;
	protected Bitmap2 frameTexture;

	public TabFrameRenderer2() {
		super();
		insets = new int[]{1, 0, 10, 10};
		frameTexture = UiImages.imageGroups[2][0];
	}

	@Override
	public void paintItem(Element2 item, Graphics g) {
		int width = item.getWidth();
		g.setOrigin(item.posX, item.posY);
		int ofsX = 0;
		if (item instanceof Widget2) {
			Widget2 tab = (Widget2)item;
			if (tab.getPhase() != 0) {
				// r is 20 plus 80 times the sine term. With width 120 and r 60 in phase 1, the
				// width is 20 + 100 * 60 / 100 = 80, offset by 20 to stay centred. Phase 2 uses
				// 100 - r to mirror this.
				int r = 20 + (int)(80 * MathUtil.sin(tab.getElapsed() * 90
						/ tab.getDuration()));
				if (tab.getPhase() == 1)
					width = 20 + (width - 20) * r / 100;
				else if (tab.getPhase() == 2)
					width = 20 + (width - 20) * (100 - r) / 100;
				ofsX = (item.getWidth() - width) / 2;
			}
		}
		int height = item.getHeight();
		// The body spans from 6 to width - 6, overlapping the inner part of each edge. It is
		// skipped when the width is 12 or less.
		if (width - 20 + 8 > 0) {
			g.setColor(item.getBackgroundColor());
			g.fillRect(ofsX + 6, 0, width - 20 + 8, height);
		}
		// Left edge is drawn flipped, right edge unflipped.
		g.setFlip(1);
		GraphicsUtil.drawScaledRegion(g, frameTexture, ofsX, 0, 10, height, 37, 105,
				10, 13, 83, 138);
		g.setFlip(0);
		GraphicsUtil.drawScaledRegion(g, frameTexture, ofsX + width - 10, 0, 10,
				height, 37, 105, 10, 13, 83, 138);
		g.setOrigin(0, 0);
	}

	@Override
	public void layout() {}
}
