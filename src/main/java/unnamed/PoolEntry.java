/*
 * One pooled bitmap, together with the text and font last drawn into it.
 */
package unnamed;

class PoolEntry
{
	String text;
	Bitmap2 bitmap;
	Font font;
}
