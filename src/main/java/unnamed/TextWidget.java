/*
 * Draws a string as one textured quad. setText marks the widget dirty, and render then calls
 * prepare, which rebuilds the texture through the renderer and derives display sizes, the
 * alignment offset and the line scale. Drawing happens only once prepare succeeds; if the texture
 * is not ready, dirty stays set and the next render tries again.
 */
package unnamed;

public class TextWidget
{
    private String text;
    private Texture2 textImage;
    private Vector2 position;
    private Color2 color;
    private int alignX;
    private int alignY;
    private Vector2 offset;
    private Vector2 size;
    private Vector2 scaledSize;
    private float scale;
    private boolean dirty;
    private Color2 outlineColor;

    private void updateOffset()
    {
	// Align 0 pins the left or top edge, 1 centres, and 2 pins the right or bottom edge; width 100
	// with alignX 1 gives offset -50. Any other value leaves the offset unchanged.
	if (alignX == 0) {
	    offset.x = 0.0f;
	} else if (alignX == 1) {
	    offset.x = 0.0f - size.x * 0.5f;
	} else if (alignX == 2) {
	    offset.x = 0.0f - size.x;
	}

	if (alignY == 0) {
	    offset.y = 0.0f;
	} else if (alignY == 1) {
	    offset.y = 0.0f - size.y * 0.5f;
	} else if (alignY == 2) {
	    offset.y = 0.0f - size.y;
	}
    }

    public void setRgb(int r, int g, int b)
    {
	color.setRgb(r, g, b);
    }

    protected Color2 getColor()
    {
	return color;
    }

    protected Texture2 getTextImage()
    {
	return textImage;
    }

    protected Vector2 getOffset()
    {
	return offset;
    }

    public int getAlignX()
    {
	return alignX;
    }

    public int getAlignY()
    {
	return alignY;
    }

    protected Vector2 getPosition()
    {
	return position;
    }

    protected Vector2 getScaledSize()
    {
	return scaledSize;
    }

    protected void draw(Renderer renderer)
    {
	textImage.bind(0);
	float x = Math.round(position.x + offset.x);
	float y = Math.round(position.y + offset.y);
	
	if (outlineColor.alpha > 0) {
	    // Converts the radius to display pixels: radius 1 on a 1080-wide display with renderer
	    // size 540 gives 2.
	    float shadowRadius = ((float) renderer.getShadowRadius()) * ((float) Display2.getWidth()) / Renderer.getSize().x; 
	    // Four copies in the outline colour, shifted left, right, up and down, are drawn first so
	    // the main quad covers them.
	    renderer.drawQuad(x - shadowRadius, y, scaledSize.x, scaledSize.y, 0.0f, 0.0f, 1.0f, 1.0f, outlineColor.pack());
	    renderer.drawQuad(x + shadowRadius, y, scaledSize.x, scaledSize.y, 0.0f, 0.0f, 1.0f, 1.0f, outlineColor.pack());
	    renderer.drawQuad(x, y - shadowRadius, scaledSize.x, scaledSize.y, 0.0f, 0.0f, 1.0f, 1.0f, outlineColor.pack());
	    renderer.drawQuad(x, y + shadowRadius, scaledSize.x, scaledSize.y, 0.0f, 0.0f, 1.0f, 1.0f, outlineColor.pack());
	}
	
	renderer.drawQuad(x, y, scaledSize.x, scaledSize.y, 0.0f, 0.0f, 1.0f, 1.0f,
			  color.pack());
	textImage.unbind(0);
    }

    public void render(Renderer renderer)
    {
	if (dirty) {
	    if (prepare(renderer)) {
		dirty = false;
	    } else {
		return;
	    }
	}
	draw(renderer);
    }

    protected boolean prepare(Renderer renderer)
    {
	// Releases the old texture before the new text is loaded into it.
	textImage.destroy();
	renderer.loadText(text, textImage);

	if (textImage.isReady()) {
	    float factor = renderer.getFontScale() * GameApp2.instance.getScale();
	    // The display size leaves out 4 texels of each texture dimension, while the scaled size
	    // keeps them: 104x36 at factor 0.5 gives 50x16 and 52x18.
	    size.x = (textImage.getWidth() - 4) * factor;
	    size.y = (textImage.getHeight() - 4) * factor;

	    scaledSize.x = textImage.getWidth() * factor;
	    scaledSize.y = textImage.getHeight() * factor;

	    // Line height in display units, which RichTextWidget uses as its glyph cell size.
	    scale = factor * renderer.getLineHeight();

	    // Recomputed here because the offsets depend on size, which stays zero until the first
	    // successful prepare.
	    updateOffset();
	} else {
	    return false;
	}

	return true;
    }

    public void destroy()
    {
	textImage.destroy();
    }

    public int getHeight()
    {
	return (int)size.y;
    }

    public int getWidth()
    {
	return (int)size.x;
    }

    public boolean isReady()
    {
	return textImage.isReady();
    }

    public void setPosition(float x, float y)
    {
	position.x = x;
	position.y = y;
    }

    protected float getScale()
    {
	return scale;
    }

    public void setText(String t)
    {
	if (t == null)
	    t = "";
	
	if (!text.equals(t))
	    dirty = true;
	
	text = t;
    }

    /**
     * Sets the opacity of the text widget.
     * @param alpha Opacity from 0 (fully transparent) to 255 (fully opaque)
     */
    public void setAlpha(int alpha)
    {
	color.alpha = alpha;
    }

    public void setAlignX(int a)
    {
	if (alignX != a) {
	    alignX = a;
	    updateOffset();
	}
    }

    public void setAlignY(int a)
    {
	if (alignY != a) {
	    alignY = a;
	    updateOffset();
	}
    }

    public TextWidget()
    {
	text = "";
	textImage = new Texture2();
	position = new Vector2(0.0f, 0.0f);
	color = new Color2(255, 255, 255, 255);
	alignX = 0;
	alignY = 0;
	offset = new Vector2(0.0f, 0.0f);
	size = new Vector2(0.0f, 0.0f);
	scaledSize = new Vector2(0.0f, 0.0f);
	scale = 0.0f;
	dirty = false;
	// Zero alpha keeps the outline pass in draw switched off.
	outlineColor = new Color2(0, 0, 0, 0);
    }

    public void setRgba(int r, int g, int b, int a)
    {
	color.set(r, g, b, a);
    }

    public void setOutlineColor(int r, int g, int b, int a)
    {
	outlineColor.set(r, g, b, a);
    }
}
