/*
 * Fixed-capacity glyph list, kept with its source text and a reusable tint.
 */
package unnamed;

class GlyphRun
{
    public Glyph glyphs[];
    public int length;
    public String text;
    public Color2 tint;
    
    final RichTextWidget owner;

    public GlyphRun(RichTextWidget o)
    {
	owner = o;
	tint = new Color2();

	reset("");
    }

    /**
     * There is no bounds check, so length must stay below the array size that reset set.
     */
    public void addGlyph(Glyph glyph)
    {
	glyphs[length] = glyph;
	++length;
    }
    
    public void reset(String t)
    {
	glyphs = new Glyph[t.length()];
	length = 0;
	text = t;
    }
}
