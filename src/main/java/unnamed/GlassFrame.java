/*
 * Draws a resizable nine-slice frame from the shared cached texture loaded from the file
 * title_ui.tex. The owner passes in a Rect2 by reference through setBounds, and render reads it
 * each time, so the frame follows later edits to that object. render splits the bounds into a 3x3
 * grid using the margins, draws the three fixed-width left and right columns and the stretched
 * center, and turns flip mode on for the right column. dispose releases the cached texture unless
 * persistent.
 */
package unnamed;

public class GlassFrame {
	/**
	 * Indexed row by row as top, middle and bottom, each left, center and right. The right entries
	 * start where the center ones do and carry width -60.
	 */
	public static final NinePatchSlice[] PATCHES = {
		new NinePatchSlice(760,70,60,40),
		new NinePatchSlice(820,70,9,40),
		new NinePatchSlice(820,70,-60,40),
		new NinePatchSlice(760,110,60,10),
		new NinePatchSlice(820,110,9,10),
		new NinePatchSlice(820,110,-60,10),
		new NinePatchSlice(760,120,60,40),
		new NinePatchSlice(820,120,9,40),
		new NinePatchSlice(820,120,-60,40)
	};

	public boolean persistent = false;
	private Insets margins = null;
	private Rect2 bounds = null;
	private Texture2 texture = null;
	private int textureId = 0;
	private Color2 tint = new Color2(255,255,255,207);

	public GlassFrame() {
		this(false);
	}

	public GlassFrame(boolean persistent) {
		this.persistent = persistent;
		this.margins = new Insets(20,15,20,15);
		// The texture comes from the shared cache by id, so dispose must release that same id.
		textureId = TextureCache.getInstance().loadImage("title_ui.tex");
		this.texture = TextureCache.getInstance().getTexture(textureId);
	}

	public void setBounds(Rect2 labelBounds) {
		this.bounds = labelBounds;
	}
	
	public Insets getMargins() {
		return margins;
	}

	public void dispose() {
		if (!persistent) {
			TextureCache.getInstance().release(textureId);
			texture = null;
			textureId = 0;
			bounds = null;
			margins = null;
		}
	}

	public void render(Graphics g) {
		// texture coordinates 
		float u = 1.0f / GameScreen.designSize.x;
		float v = 1.0f / GameScreen.designSize.y;
		// modulate color
		int rgba = tint.pack();

		// The four vertical grid edges. For example, bounds x=100 and width 300 with left and
		// right margins of 20 give 100, 120, 380, 400. Corners keep the margin size, and the
		// center stretches.
		float x[] = {
				bounds.x, bounds.x+margins.left, bounds.x+bounds.width-margins.right, bounds.x+bounds.width
		};
		float y[] = {
				bounds.y, bounds.y+margins.top, bounds.y+bounds.height-margins.bottom, bounds.y+bounds.height
		};

		texture.bind(0);
		
		// left column
		
		NinePatchSlice top_left = PATCHES[0]; 
		g.drawQuad(x[0], y[0], x[1]-x[0], y[1]-y[0], top_left.uvMin.x*u, top_left.uvMin.y*v, top_left.uvMax.x*u, top_left.uvMax.y*v, rgba);
		NinePatchSlice mid_left = PATCHES[3]; 
		g.drawQuad(x[0], y[1], x[1]-x[0], y[2]-y[1], mid_left.uvMin.x*u, mid_left.uvMin.y*v, mid_left.uvMax.x*u, mid_left.uvMax.y*v, rgba);
		NinePatchSlice bot_left = PATCHES[6]; 
		g.drawQuad(x[0], y[2], x[1]-x[0], y[3]-y[2], bot_left.uvMin.x*u, bot_left.uvMin.y*v, bot_left.uvMax.x*u, bot_left.uvMax.y*v, rgba);
		
		// center column
		
		NinePatchSlice top_center = PATCHES[1]; 
		g.drawQuad(x[1], y[0], x[2]-x[1], y[1]-y[0], top_center.uvMin.x*u, top_center.uvMin.y*v, top_center.uvMax.x*u, top_center.uvMax.y*v, rgba);
		NinePatchSlice mid_center = PATCHES[4]; 
		g.drawQuad(x[1], y[1], x[2]-x[1], y[2]-y[1], mid_center.uvMin.x*u, mid_center.uvMin.y*v, mid_center.uvMax.x*u, mid_center.uvMax.y*v, rgba);
		NinePatchSlice bot_center = PATCHES[7]; 
		g.drawQuad(x[1], y[2], x[2]-x[1], y[3]-y[2], bot_center.uvMin.x*u, bot_center.uvMin.y*v, bot_center.uvMax.x*u, bot_center.uvMax.y*v, rgba);
		
		// Flip is set only for the right column and reset to 0 afterwards, so later draws are not
		// affected.
		g.setFlip(1);
			
			// right column
			
			NinePatchSlice top_right = PATCHES[2]; 
			g.drawQuad(x[2], y[0], x[3]-x[2], y[1]-y[0], top_right.uvMin.x*u, top_right.uvMin.y*v, top_right.uvMax.x*u, top_right.uvMax.y*v, rgba);
			NinePatchSlice mid_right = PATCHES[5]; 
			g.drawQuad(x[2], y[1], x[3]-x[2], y[2]-y[1], mid_right.uvMin.x*u, mid_right.uvMin.y*v, mid_right.uvMax.x*u, mid_right.uvMax.y*v, rgba);
			NinePatchSlice bot_right = PATCHES[8]; 
			g.drawQuad(x[2], y[2], x[3]-x[2], y[3]-y[2], bot_right.uvMin.x*u, bot_right.uvMin.y*v, bot_right.uvMax.x*u, bot_right.uvMax.y*v, rgba);
			
		g.setFlip(0);

		texture.unbind(0);
	}

	public void setAlpha(int alpha) {
		// Only alpha changes; DialogPanel sets 160 at construction.
		tint.alpha = alpha;
	}
}
