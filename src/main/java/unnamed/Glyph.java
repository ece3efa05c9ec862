/*
 * One character of a RichTextWidget: its code point, its tag colour, and the layout and texture
 * rectangles that prepare fills in.
 */
package unnamed;

class Glyph
{
    public Vector2 position;
    public Vector2 size;
    public Vector2 uvPosition;
    public Vector2 uvSize;
    public Color2 color;
    public int code;

    final RichTextWidget owner;

    public Glyph(RichTextWidget o)
    {
	owner = o;
	position = new Vector2();
	size = new Vector2();
	uvPosition = new Vector2();
	uvSize = new Vector2();
	color = new Color2();
	code = 0;
    }
}
