/*
 * Colours individual characters of a TextWidget with <color=...> and </color> tags. setText turns
 * the raw string into glyphs carrying their colours and passes the tag-free text to the base class
 * for its texture. prepare then lays the glyphs on a grid of line-height cells with matching
 * texture rectangles, and draw emits one tinted quad per glyph.
 */
package unnamed;

public class RichTextWidget extends TextWidget
{
    private static int colorTagIndex = 0;
    
    static private final String TAGS[] = {
	"color",
    };

    private GlyphRun glyphs;

    @Override
    protected void draw(Renderer renderer)
    {
	Vector2 position = getPosition();
	Vector2 offset = getOffset();
	float x = position.x + offset.x;
	float y = position.y + offset.y;

	Texture2 textImage = getTextImage();
	textImage.bind(0);

	for (int i = 0; i < glyphs.length; ++i) {
	    Glyph glyph = glyphs.glyphs[i];

	    // The shared tint is overwritten for each glyph with the widget colour times the glyph
	    // colour, so no object is created per quad.
	    glyphs.tint.copy(getColor());
	    glyphs.tint.multiplyBy(glyph.color);

	    renderer.drawQuad(
		(int)(glyph.position.x + x), (int)(glyph.position.y + y),
		glyph.size.x, glyph.size.y,
		glyph.uvPosition.x, glyph.uvPosition.y,
		glyph.uvSize.x, glyph.uvSize.y,
		glyphs.tint.pack()
		);
	}

	textImage.unbind(0);
    }

    @Override
    protected boolean prepare(Renderer renderer)
    {
	boolean b = super.prepare(renderer);
	
	if (b) {
	    float scale = getScale();
	    Vector2 textSize = getScaledSize();
	    // A narrow cell is about half a line: scale 20 gives 10.5.
	    float narrowWidth = (1.0f + scale) * 0.5f;
	    float sx = 0.0f;
	    float sy = 0.0f;
	    
	    for (int i = 0; i < glyphs.length; ++i) {
		Glyph glyph = glyphs.glyphs[i];
		int c = glyph.code;

		// wide characters take a full cell, ASCII and half-width forms about half of it
		float gw = narrowWidth;
		if ((c >= 127 && c <= 65376) || c > 65439)
		    gw = scale;

		// A line feed restarts at x 0 one line lower, and a carriage return only resets x; neither
		// gets a rectangle.
		if (c == 10) {
		    sx = 0.0f;
		    sy += scale;
		} else if (c == 13) {
		    sx = 0.0f;
		} else {
		    glyph.position.x = sx;
		    glyph.position.y = sy;

		    glyph.size.x = gw;
		    glyph.size.y = scale;

		    // Texture coordinates are layout positions divided by the scaled texture size, so sx
		    // 21 over width 84 gives 0.25.
		    glyph.uvPosition.x = sx / textSize.x;
		    glyph.uvPosition.y = sy / textSize.y;
		    glyph.uvSize.x = gw / textSize.x;
		    glyph.uvSize.y = scale / textSize.y;

		    sx += gw;
		}
	    }
	}
	
	return b;
    }

    @Override
    public void setText(String t)
    {
	if (t == null)
	    t = "";
	
	// The comparison uses the raw tagged text, so setting the same string again skips the rebuild.
	if (!glyphs.text.equals(t)) {
	    int color = 0xFFFFFFFF;

	    glyphs.reset(t);
	    for (int i = 0; i < t.length(); ++i) {
		char ch = t.charAt(i);
		int letter;
		
		if (!CharUtils.isWhitespace(ch)) {
		    if (CharUtils.isHighSurrogate(ch)) {
			// A valid surrogate pair becomes one code point and consumes both chars; a lone
			// surrogate becomes '?'.
			if ((i + 1) < t.length() && CharUtils.isLowSurrogate(t.charAt(i + 1))) {
			    letter = CharUtils.decodeSurrogatePair(t, i);
			    ++i;
			} else {
			    letter = '?';
			}
		    } else if (CharUtils.isLowSurrogate(ch)) {
			letter = '?';
		    } else {
			letter = ch;
		    }
		} else {
		    letter = ch;
		}

		if (CharUtils.isVariationSelector(letter))
		    continue;

		if (letter == '<') {
		    int charIndex = i + 1;
		    boolean close = false;

		    if (charIndex < t.length() && t.charAt(charIndex) == '/') {
			++charIndex;
			close = true;
		    }

		    int tag = -1;
		    for (int tagIndex = 0; tagIndex < TAGS.length; tagIndex += 1) {
			if (t.startsWith(TAGS[tagIndex], charIndex)) {
			    tag = tagIndex;
			    charIndex += TAGS[tag].length();
			    break;
			}
		    }

		    if (tag > -1) {
			int end = t.indexOf('>', charIndex);

			if (end > 0) {
			    boolean cut;

			    if (tag == colorTagIndex) {
				if (close) {
				    cut = true;
				    color = 0xFFFFFFFF;
				} else if (t.charAt(charIndex) == '=') {
				    color = CharUtils.parseHex(t.substring(charIndex + 1, end));
				    cut = true;
				} else {
				    cut = false;
				}
			    } else {
				cut = true;
			    }

			    if (cut) {
				// strip the tag and look at this position again
				t = t.substring(0, i) + t.substring(end + 1);
				// Undoes the loop's increment so that the character now at i, the one after the
				// removed tag, is read next.
				i -= 1;
				continue;
			    }
			}
		    }
		}

		Glyph glyph = new Glyph(this);
		glyph.code = letter;
		// The highest byte goes to the first component and the lowest byte to the fourth.
		glyph.color.set((color >> 24) & 0xFF, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
		glyphs.addGlyph(glyph);
	    }

	    super.setText(t);
	}
    }

    public RichTextWidget()
    {
	glyphs = new GlyphRun(this);
    }
}
