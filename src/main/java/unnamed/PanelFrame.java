/*
 * Paints a framed panel with a stretched gradient bar across the top, a border with a header line
 * at y 14 and a decorated 5-pixel strip on the right, while paintBackground adds a 4-pixel-wide
 * frame from the offset and size values it is given. layout releases the gradient, after which
 * paintItem skips it.
 */
package unnamed;

public class PanelFrame
  extends BaseDecorator
{
  private final int[] sliderBounds = new int[] { 53, 89, 85, 27, 58, 85 };
  private Bitmap2 barImage;

  public PanelFrame() {
    this.insets = new int[] { 16 + 3, 4, 3, 13 };
    this.barImage = GraphicsUtil.createGradientImage(13, this.sliderBounds[0], this.sliderBounds[1], this.sliderBounds[2], this.sliderBounds[3], this.sliderBounds[4], this.sliderBounds[5]);
  }

  @Override
  public void paintBackground(int offset, int visibleSize, int totalSize, Element2 element, Graphics g) {
    // The frame column starts 10 pixels left of the element's right edge and 15 below its top; an
    // element 16 pixels tall or less gives k of 0 or less, so nothing is drawn.
    int i = element.posX + element.getWidth() - 6 - 4;
    int j = element.posY + 15;
    int k = element.getHeight() - 15 - 1;
    if (k > 0)
    {
      GraphicsUtil.drawFrame(offset, visibleSize, totalSize, i, j, 4, k, g);
    }
  }

  @Override
  public void paintItem(Element2 element, Graphics g) {
    int i = element.getWidth();
    int j = element.getHeight();
    int k = element.getAlpha();
    if (i <= 0 || j <= 0) {
      return;
    }
    g.setOrigin(element.posX, element.posY);
    if (this.barImage != null) {

      this.barImage.setAlpha(k);
      g.drawImageScaled(this.barImage, 1, 1, i - 6 - 1, this.barImage
          .getHeight(), 0, 0, 1, this.barImage.getHeight());
    }
    g.setColor(Theme.oliveWithAlpha(k));
    g.drawLine(0, 14, i - 6, 14);
    g.drawLine(i - 6 - 5, 15, i - 6 - 5, j - 1);
    g.drawRect(0, 0, i - 6, j - 1);
    GraphicsUtil.drawScaledRegion(g, UiImages.imageGroups[10][1], i - 6, 0, 5, j, 0, 0, 5, 98, 5, 98);
    g.setOrigin(0, 0);
  }

  @Override
  public void layout() {
    this.barImage.release();
    this.barImage = null;
  }
}
