/*
 * Paints a full-screen shop backdrop: a vertical gradient band panelHeight pixels tall centred on
 * the screen, edge strips filling the margins above and below it when there is room, a title bar,
 * and a centred content element. The two-argument constructor positions the content and fetches
 * the title and edge images, init sets the insets and builds the gradient, paintItem draws all of
 * it at the owner's alpha, and layout releases the gradient and any edge group this object loaded
 * itself.
 */
package unnamed;

public class EquipShopBackdrop extends BaseDecorator
{
	private Bitmap2 backdropTexture;
	private Element2 content = null;
	private final int[] backdropParams = new int[]{50, 100, 103, 32, 41, 65};
	private final int screenWidth = Display2.getWidth();
	private final int screenHeight = Display2.getHeight();
	private final int titleOffset = 14;
	private final int panelHeight = 240;
	/**
	 * Space left above the band. For example, a 320-pixel-high screen gives (320 + 1 - 240) / 2 =
	 * 40. On screens 240 pixels high or shorter it is zero or negative, and the edge strips are
	 * not loaded or drawn.
	 */
	private final int topMargin = (screenHeight + 1 - panelHeight) / 2;

	private Bitmap2 titleImage = null;
	private Bitmap2[] edgeImages = null;
	/**
	 * Set only when the constructor found group 8 absent and loaded it, so layout unloads only
	 * what this object loaded.
	 */
	private boolean loadedEdges;

	public EquipShopBackdrop()
	{
		init();
	}

	public EquipShopBackdrop(Element2 content, int offY)
	{
		setContent(content, offY);
		titleImage = UiImages.getGroup(1)[8];
		if (topMargin > 0)
		{
			edgeImages = UiImages.getGroup(8);
			if (edgeImages == null)
			{
				UiImages.loadGroup(8);
				edgeImages = UiImages.getGroup(8);
				loadedEdges = true;
			}
		}

		init();
	}

	private void init()
	{
		insets = new int[]{topMargin + titleOffset, topMargin, 0, 0};
		backdropTexture = GraphicsUtil.createGradientImage(panelHeight, backdropParams[0], backdropParams[1], backdropParams[2], backdropParams[3], backdropParams[4], backdropParams[5]);
	}

	protected void drawBackdropSlice(Graphics g, int x, int y, int w, int h, int alpha)
	{
		backdropTexture.setAlpha(alpha);
		// The source region passed here is one pixel wide and panelHeight tall, and it is
		// stretched over the requested width and height.
		GraphicsUtil.drawScaledRegion(g, backdropTexture, x, y, w, h, 0, 0, 1, panelHeight, 1, panelHeight);
	}

	@Override
	public void paintItem(Element2 owner, Graphics g)
	{
		ProgressBarRenderer.INSTANCE.clear();
		int alpha = owner.getAlpha();
		// A fully transparent owner draws nothing, although the progress bar renderer has already
		// been cleared.
		if (alpha <= 0)
			return;

		drawBackdropSlice(g, 0, topMargin, screenWidth, panelHeight, alpha);
		if (titleImage != null)
		{
			if (topMargin > 0)
			{
				for (int i = 0; i < edgeImages.length; ++i)
				{
					edgeImages[i].setAlpha(alpha);
				}
				GraphicsUtil.drawScaledRegion(g, edgeImages[0], 0, 0, screenWidth, topMargin, 0, 0, 40 * 6, 40, 40 * 6, 40);
				GraphicsUtil.drawScaledRegion(g, edgeImages[1], 0, screenHeight - topMargin, screenWidth, topMargin, 0, 0, 40 * 6, 40, 40 * 6, 40);
			}
			HudPainter.drawTitleBar(topMargin, titleOffset, 2311495, 127, titleImage, g, alpha);
			if (content != null)
			{
				content.setAlpha(alpha);
				content.draw(g);
			}
		}
	}

	public void setContent(Element2 element, int offY)
	{
		content = element;
		// Centres the element horizontally; for example, a 100-wide element on a 240-wide screen
		// gets posX 70. Vertically it sits offY plus one pixel above the bottom of the title
		// strip.
		element.posX = (screenWidth - element.getWidth()) / 2;
		element.posY = topMargin + titleOffset - offY - 1;
	}

	@Override
	public void layout()
	{
		// After this the gradient is gone, so drawBackdropSlice has nothing to draw until init
		// builds a new one.
		backdropTexture.release();
		backdropTexture = null;
		if (loadedEdges)
		{
			UiImages.unloadGroup(8);
		}
	}
}
