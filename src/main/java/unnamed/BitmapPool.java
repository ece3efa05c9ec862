package unnamed;

import java.util.ArrayList;

/**
 * Fixed-size cache of text bitmaps kept in most-recently-used order, with index 0 newest.
 */
public class BitmapPool
{
	private ArrayList entries;
	private int width;
	private int height;

	public BitmapPool(int count, int width, int height)
	{
		this.width = 0;
		this.height = 0;

		this.width = GlUtil.nextPowerOfTwo(width);
		// Height is aligned first and then passed through the app's height adjustment; width is
		// only aligned.
		this.height = GameApp2.instance.toPixels(GlUtil.nextPowerOfTwo(height));
		this.entries = new ArrayList(count);

		int i = 0;
		while (i < count)
		{
			PoolEntry entryH = new PoolEntry();
			entryH.text = "";
			entryH.bitmap = Bitmap2.createBlank(this.width, this.height, GameApp2.instance.getColorDepth());
			entries.add(entryH);
			++i;
		}
	}

	/**
	 * Returns the cached bitmap for an exact text and font match, or null. Entries that have never
	 * been drawn have a null font and never match.
	 */
	public Bitmap2 take(String text, Font font)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			PoolEntry entry = (PoolEntry) entries.get(i);
			if ((entry.text.equals(text)) && (entry.font != null) && (entry.font.equals(font)))
			{
				// move the hit to the front so the least recently used entry stays last
				entries.remove(i);
				entries.add(0, entry);
				return entry.bitmap;
			}
		}
		return null;
	}

	/**
	 * Evicts the last entry whatever it holds, so a bitmap returned earlier may be overwritten.
	 * Requires at least one entry.
	 */
	public Bitmap2 drawText(String text, Font font)
	{
		// reuse the least recently used entry
		PoolEntry entry = (PoolEntry) entries.get(entries.size() - 1);
		entries.remove(entries.size() - 1);
		entries.add(0, entry);
		entry.text = text;
		entry.font = font;
		Bitmap2 bmp = entry.bitmap;
		bmp.eraseColor(0);
		Graphics g = bmp.newGraphics();
		g.setFont(font);
		g.setColor(-1);
		// The baseline is placed at the font leading, measured from the top.
		g.drawString(text, 0, (int) font.getLeading());
		return entry.bitmap;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}
}
