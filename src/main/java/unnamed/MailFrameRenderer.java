/*
 * Paints each element as a filled box with a grey outline and a 3-wide strip from
 * UiImages.thirdIcon along its left edge, with insets 3, 2, 8, 0 and an empty layout.
 */
package unnamed;

public class MailFrameRenderer extends BaseDecorator {

	private Bitmap2 frameImage;

	public MailFrameRenderer() {
		super();

		insets = new int[] { 3, 2, 8, 0 };

		frameImage = UiImages.thirdIcon;
	}

	@Override
	public void paintItem(Element2 element, Graphics g) {
		int defaultHeight = 17;
		int width = element.getWidth();
		int height = element.getHeight();
		int compHeight = defaultHeight;

		// The source strip is at least 17 high; the drawn height, height / (compHeight / height),
		// is height squared over compHeight, so height 10 gives 10 / 1.7 = 5.
		if (height > defaultHeight) {
			compHeight = height;
		}

		g.translate(element.posX, element.posY);

		g.setColor(Theme.getBackgroundColor());
		g.fillRect(0, 0, width, height);

		g.setColor(Theme.colorGrey);
		g.drawRect(0, 0, width - 1, height - 1);

		frameImage.setAlpha(element.getAlpha());
		GraphicsUtil.drawScaledRegion(g, frameImage, 0, 0, 3, (int) (height / ((float) compHeight / height)), 0, 0, 3, compHeight, 3, compHeight);

		// translate sets the origin outright, so this undoes the offset applied above.
		g.translate(0, 0);
	}

	@Override
	public void layout() {

	}
}
