/*
 * Nine-patch panel that hosts a BreadcrumbBar. create builds the bar, loads the texture and sets
 * the UVs of patches 3 and 5 from a 74 by 92 texel region. setSize widens the panel by two scaled
 * side pieces. render paints a translucent rectangle behind patch 4, then the frame, then the bar.
 * pushPath, setPosition, render and destroy rely on the bar and colour that create makes.
 */
package unnamed;

public class BreadcrumbPanel extends NinePatchWidget {
	public static final Vector2 PANEL_SIZE;
	private Color2 highlightColor;
	private BreadcrumbBar breadcrumb;

	@Override
	protected void render(Renderer renderer) {
		Transform pos = getTransform();
		Vector2 offset = getPosition();
		NinePatchPart part = getPatch(4);
		float x = pos.x + offset.x + part.offset.x;
		float y = pos.y;
		renderer.drawRect(x, offset.y + y, part.size.x, part.size.y, highlightColor.pack());
		super.render(renderer);
		breadcrumb.render(renderer);
	}

	@Override
	public void create() {
		breadcrumb = new BreadcrumbBar();
		setImage(TextureCache.getInstance().loadImage("1801"));
		setUv(0.0f, 0.0f, 1.0f, 1.0f);
		Texture2 texture = getTexture();
		float u = 1.0f / texture.getWidth();
		float v = 1.0f / texture.getHeight();
		NinePatchPart part = getPatch(3);
		part.uvMin.x = 74.0f * u;
		part.uvMin.y = 83.0f * v;
		part.uvMax.x = -74.0f * u;
		part.uvMax.y = 92.0f * v;
		part = getPatch(5);
		part.uvMin.x = 0.0f * u;
		part.uvMin.y = 83.0f * v;
		part.uvMax.x = 74.0f * u;
		part.uvMax.y = 92.0f * v;
		highlightColor = new Color2();
		highlightColor.set(33, 67, 75, 160);
	}

	public void pushPath(String text) {
		breadcrumb.pushCrumb(text);
	}

	@Override
	public void destroy() {
		super.destroy();
		breadcrumb.destroy();
	}

	@Override
	public void setSize(float width, float height) {
		// Side pieces scale against a 92-texel height. Height 46 gives scale 0.5 and side width
		// 37, so a width-100 request becomes 174. Patch 5 then shifts left and patch 3 shifts
		// right by 43 × 0.5 = 21.5.
		float scale = height / 92.0f;
		float sideWidth = 74.0f * scale;
		getPatch(5).size.x = sideWidth;
		getPatch(3).size.x = sideWidth;
		super.setSize(sideWidth * 2.0f + width, height);
		float offsetX = scale * 43.0f;
		getPatch(5).offset.x -= offsetX;
		Vector2 offset = getPatch(3).offset;
		offset.x = offsetX + offset.x;
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		// The bar sits at the panel's vertical middle, half the panel height below y.
		breadcrumb.setPosition(x, getSize().y / 2.0f + y, 0.0f);
	}

	static {
		PANEL_SIZE = new Vector2(GraphicsUtil.shrink(200.0f), GraphicsUtil.shrink(20.0f));
	}
}
