/*
 * Nine-patch frame whose patches 0, 2, 3, 5, 6 and 8 get widths from ICON_SIZE while setSize adds
 * one sideWidth to each side of the requested width. render fills a translucent rectangle at full
 * panel height over patch 4 widened by sideWidth on both sides, then draws the frame over it.
 * create must run before render, which uses the colour it makes.
 */
package unnamed;

public class FramePanel extends NinePatchWidget {
	public static final Vector2 PANEL_SIZE;
	private static final Vector2 ICON_SIZE;
	private static final float sideWidth;
	private Color2 highlightColor;

	@Override
	protected void render(Renderer renderer) {
		Transform pos = getTransform();
		Vector2 offset = getPosition();
		NinePatchPart part = getPatch(4);
		float x = pos.x + offset.x + part.offset.x - sideWidth;
		float y = pos.y;
		renderer.drawRect(x, offset.y + y, sideWidth * 2.0f + part.size.x, getSize().y, highlightColor.pack());
		super.render(renderer);
	}

	@Override
	public void create() {
		setImage(TextureCache.getInstance().loadImage("1801"));
		setUv(0.0f, 0.0f, 1.0f, 1.0f);
		Texture2 texture = getTexture();
		// u and v turn texel coordinates into texture fractions. Patches 2, 5 and 8 read a
		// 73-texel column from x 0; patches 0, 3 and 6 read the column from x 73 with a negative
		// width.
		float u = 1.0f / texture.getWidth();
		float v = 1.0f / texture.getHeight();
		NinePatchPart part = getPatch(2);
		part.size.x = ICON_SIZE.x;
		part.size.y = ICON_SIZE.y;
		part.uvMin.x = 0.0f * u;
		part.uvMin.y = 80.0f * v;
		part.uvMax.x = 73.0f * u;
		part.uvMax.y = -79.0f * v;
		part = getPatch(5);
		part.size.x = ICON_SIZE.x;
		part.uvMin.x = 0.0f * u;
		part.uvMin.y = 1.0f * v;
		part.uvMax.x = 73.0f * u;
		part.uvMax.y = 1.0f * v;
		part = getPatch(8);
		part.size.x = ICON_SIZE.x;
		part.size.y = ICON_SIZE.y;
		part.uvMin.x = 0.0f * u;
		part.uvMin.y = 1.0f * v;
		part.uvMax.x = 73.0f * u;
		part.uvMax.y = 79.0f * v;
		part = getPatch(0);
		part.size.x = ICON_SIZE.x;
		part.size.y = ICON_SIZE.y;
		part.uvMin.x = 73.0f * u;
		part.uvMin.y = 80.0f * v;
		part.uvMax.x = -73.0f * u;
		part.uvMax.y = -78.0f * v;
		part = getPatch(3);
		part.size.x = ICON_SIZE.x;
		part.uvMin.x = 73.0f * u;
		part.uvMin.y = 1.0f * v;
		part.uvMax.x = -73.0f * u;
		part.uvMax.y = 1.0f * v;
		part = getPatch(6);
		part.size.x = ICON_SIZE.x;
		part.size.y = ICON_SIZE.y;
		part.uvMin.x = 73.0f * u;
		part.uvMin.y = 1.0f * v;
		part.uvMax.x = -73.0f * u;
		part.uvMax.y = 79.0f * v;
		highlightColor = new Color2();
		highlightColor.set(33, 67, 75, 160);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(sideWidth * 2.0f + width, height);
	}

	static {
		PANEL_SIZE = new Vector2(GraphicsUtil.shrink(300.0f), GraphicsUtil.shrink(350.0f));
		ICON_SIZE = new Vector2(GraphicsUtil.shrink(37.0f), GraphicsUtil.shrink(55.5f));
		// sideWidth is 43/74 of the icon width, the same 43-to-74 ratio that BreadcrumbPanel uses
		// for its side shift.
		sideWidth = 43.0f * ICON_SIZE.x / 74.0f;
	}
}
