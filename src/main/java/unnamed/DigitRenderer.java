/*
 * Draws integers as runs of digit glyphs cut from the UiImages.firstIcon sheet, passing 60 and 38
 * as the last two size arguments of GraphicsUtil.drawScaledRegion. A row of digitRects describes
 * one digit style; most public helpers look up a row and pass it to drawDigits. drawDigits
 * measures the number, turns the anchor into an offset and hands off to drawDigitsRaw, which blits
 * digits right to left from a right-bottom corner and may prefix a sign glyph. drawSignedNumber
 * picks the style from the sign of a delta and can add a marker glyph beside the digits.
 */
package unnamed;

public class DigitRenderer {
	/**
	 * Rows are {source x, source y, glyph width, glyph height}: styles 0 to 3 use 4x6 glyphs at
	 * different source y, styles 4 and 5 use 5x7. Digit d is read at source x + d * glyph width.
	 */
	public static final int[][] digitRects = {{0, 0, 4, 6},
			{0, 12, 4, 6},
			{0, 18, 4, 6},
			{0, 6, 4, 6},
			{0, 24, 5, 7},
			{0, 31, 5, 7}};
	private static int cellWidth = 60;
	private static int cellHeight = 38;

	/**
	 * Example: 123 with 4-pixel digits and spacing 1 gives 3*4 + 2*1 = 14, the same formula
	 * drawDigits returns.
	 */
	public static int measureWidth(int value, int digitW, int spacing) {
		int count = digitCount(value);
		return digitW * count + (count - 1) * spacing;
	}

	public static int drawNumberAligned(int value, int x, int y, int type, int spacing, int anchor, boolean flag,
			Graphics g) {
		int[] dims = digitRects[type];
		return drawDigits(value, UiImages.firstIcon, x, y, dims[0], dims[1], dims[2], dims[3], cellWidth, cellHeight,
				spacing, anchor, flag, g);
	}

	/**
	 * Spacing is fixed at 1 here and in drawNumberFlagged.
	 */
	public static int drawNumberSimple(int value, int x, int y, int type, int anchor, Graphics g) {
		int[] dims = digitRects[type];
		return drawDigits(value, UiImages.firstIcon, x, y, dims[0], dims[1], dims[2], dims[3], cellWidth, cellHeight, 1,
				anchor, false, g);
	}

	public static int drawNumberFlagged(int value, int x, int y, int type, int anchor, boolean flag, Graphics g) {
		int[] dims = digitRects[type];
		return drawDigits(value, UiImages.firstIcon, x, y, dims[0], dims[1], dims[2], dims[3], cellWidth, cellHeight, 1,
				anchor, flag, g);
	}

	public static int drawSignedNumberDefault(int value, int delta, int x, int y, boolean flag, boolean right, 
			boolean top, Graphics g) {
		return drawSignedNumber(value, delta, x, y, 1, flag, right, top, g);
	}

	public static int drawSignedNumber(int value, int delta, int x, int y, int anchor, boolean flag, boolean right,
			boolean top, Graphics g) {
		// The style follows the sign of delta (0 for zero, 2 for positive, 1 for negative), while
		// the number drawn is value + delta.
		int type = 0;
		if (delta > 0) {
			type = 2;
		} else if (delta < 0) {
			type = 1;
		}
		int[] dims = digitRects[type];
		int width = drawDigits(value + delta, UiImages.firstIcon, x, y, dims[0], dims[1], dims[2], dims[3], cellWidth,
				cellHeight, 1, anchor, false, g);
		// The marker sits 6 pixels above y. With top it starts 2 pixels right of x; otherwise it
		// goes left of the digits, moved 6 pixels further when right is set and the sum is
		// negative, so it clears the minus glyph drawn there.
		if (flag && delta != 0) {
			int baseX;
			if (top) {
				baseX = x + 2;
			} else {
				baseX = x - (6 + width);
				if (right && value + delta < 0) {
					baseX -= 6;
				}
			}
			int baseY = y - 6;
			// Source x is 55 when right is set, otherwise 45 for a positive delta and 50 for a
			// negative one; the row is the style's source y.
			int sprite = right ? 55 : (delta > 0 ? 45 : 50);
			GraphicsUtil.drawScaledRegion(g, UiImages.firstIcon, baseX, baseY, dims[2] + 1, dims[3], sprite, dims[1],
					dims[2] + 1, dims[3], cellWidth, cellHeight);
		}
		return width;
	}

	public static int drawDigits(int value, Bitmap2 image, int x, int y, int srcX, int srcY, int dstW, int dstH,
			int srcW, int srcH, int spacing, int anchor, boolean flag, Graphics g) {
		int count = digitCount(value);
		int width = dstW * count + (count - 1) * spacing;
		int offsetX = 0;
		int offsetY = 0;
		// Anchor 0 shifts right by the full width and down by the glyph height, making x,y the
		// top-left. Anchor 6 centers horizontally and also shifts down, and 7 only centers. Any
		// other value, 1 included, leaves x,y as the right-bottom corner; for example, 42 in style
		// 0 is 9 wide, so anchor 0 at x=10 puts the right edge at 19.
		if (anchor == 0) {
			offsetY = dstH;
			offsetX = width;
		} else if (anchor == 6) {
			offsetX = width / 2;
			offsetY = dstH;
		} else if (anchor == 7) {
			offsetX = width / 2;
		}
		drawDigitsRaw(value, image, x + offsetX, y + offsetY, dstW, dstH, srcX, srcY, dstW, dstH, srcW, srcH, spacing,
				flag, g);
		return width;
	}

	private static void drawDigitsRaw(int value, Bitmap2 image, int x, int y, int blitW, int blitH, int sx, int sy,
			int dstW, int dstH, int srcW, int srcH, int spacing, boolean flag, Graphics g) {
		boolean isNegative;
		// Negatives are drawn from their absolute value, and zero clears flag so a 0 never gets a
		// sign glyph.
		if (value < 0) {
			value = -value;
			isNegative = true;
		} else {
			isNegative = false;
			if (value == 0) {
				flag = false;
			}
		}
		int baseX = x - blitW;
		int baseY = y - blitH;
		// Each pass draws the lowest digit and moves left by one glyph plus spacing. The do loop
		// draws at least one digit, so 0 shows a single zero. When the quotient reaches zero, any
		// sign glyph is placed spacing + 5 pixels left of the last digit, one pixel wider and one
		// shorter than a digit.
		do {
			GraphicsUtil.drawScaledRegion(g, image, baseX, baseY, blitW, blitH, sx + value % 10 * dstW, sy, dstW, dstH, srcW,
					srcH);
			if ((value /= 10) == 0) {
				if (isNegative) {
					GraphicsUtil.drawScaledRegion(g, image, baseX - (spacing + 5), baseY, blitW + 1, blitH - 1, 50, sy,
							dstW + 1, dstH - 1, srcW, srcH);
				} else if (flag) {
					GraphicsUtil.drawScaledRegion(g, image, baseX - (spacing + 5), baseY, blitW + 1, blitH - 1, 45, sy,
							dstW + 1, dstH - 1, srcW, srcH);
				}
				return;
			}
			baseX -= blitW + spacing;
		} while (true);
	}

	/**
	 * Left-pads with zeros up to digits characters, so (7, 3) gives "007", and a value that is
	 * already long enough comes back unpadded.
	 */
	public static String padNumber(int value, int digits) {
		int k = digitCount(value);
		String out = "";
		for (int i = 0; i < digits - k; ++i) {
			out += "0";
		}
		return out + value;
	}

	public static int drawNumberCentered(int value, int x, int y, int type, Graphics g) {
		int[] dims = digitRects[type];
		return drawDigits(value, UiImages.firstIcon, x, y, dims[0], dims[1], dims[2], dims[3], cellWidth, cellHeight, 1,
				1, false, g);
	}

	/**
	 * Draws with flag, right and top all set.
	 */
	public static int drawNumberRight(int value, int delta, int x, int y, Graphics g) {
		return drawSignedNumberDefault(value, delta, x, y, true, true, true, g);
	}

	/**
	 * Calls drawDigitsRaw directly with style 0, so x,y is always the right-bottom corner and no
	 * width is returned.
	 */
	public static void drawUnit(int value, int x, int y, Graphics g) {
		int[] dims = digitRects[0];
		drawDigitsRaw(value, UiImages.firstIcon, x, y, dims[2], dims[3], dims[0], dims[1], dims[2], dims[3], cellWidth,
				cellHeight, 1, false, g);
	}

	/**
	 * Draws the 31x12 ninthIcon region with x,y as its right-bottom corner.
	 */
	public static void drawBadge(int x, int y, Graphics g) {
		GraphicsUtil.drawScaledRegion(g, UiImages.ninthIcon, x - 31, y - 12, 31, 12, 0, 0, 31, 12, 31, 12);
	}

	/**
	 * All three flags are off, so no marker is drawn.
	 */
	public static int drawNumberPlain(int value, int delta, int x, int y, Graphics g) {
		return drawSignedNumberDefault(value, delta, x, y, false, false, false, g);
	}

	/**
	 * Draws the glyph just past the style's ten digits (source x = glyph width * 10), one pixel
	 * wider than a digit, placed at x,y directly.
	 */
	public static void drawMarker(int x, int y, int type, Graphics g) {
		int[] dims = digitRects[type];
		int sx = dims[2] * 10;
		GraphicsUtil.drawScaledRegion(g, UiImages.firstIcon, x, y, dims[2] + 1, dims[3], sx, dims[1], dims[2] + 1, dims[3],
				cellWidth, cellHeight);
	}

	/**
	 * Selects the count-th glyph after that marker; in style 0, count 0 reads source x 4*10 + 1*5
	 * = 45, count 1 reads 50 and count 2 reads 55.
	 */
	public static void drawCounter(int x, int y, int type, int count, Graphics g) {
		int[] dims = digitRects[type];
		int sx = dims[2] * 10 + (count + 1) * (dims[2] + 1);
		GraphicsUtil.drawScaledRegion(g, UiImages.firstIcon, x, y, dims[2] + 1, dims[3] - 1, sx, dims[1], dims[2] + 1,
				dims[3] - 1, cellWidth, cellHeight);
	}

	/**
	 * Reads from UiImages.tenthIcon in 16x11 glyphs with no spacing, and row selects the 11-pixel
	 * band.
	 */
	public static void drawSymbol(int value, int row, int x, int y, Graphics g) {
		drawDigitsRaw(value, UiImages.tenthIcon, x, y, 16, 11, 0, row * 11, 16, 11, 176, 22, 0, false, g);
	}

	/**
	 * Covers the same region as drawMarker, wrapped in a Drawable3 at origin 0,0.
	 */
	public static Drawable3 createDigitSprite(int type) {
		int[] dims = digitRects[type];
		int sx = dims[2] * 10;
		return new Drawable3(UiImages.firstIcon, 0, 0, dims[2] + 1, dims[3], sx, dims[1], dims[2] + 1, dims[3],
				cellWidth, cellHeight);
	}

	/**
	 * Counts decimal digits by repeated division, with a minimum of 1: 0 gives 1 and 1234 gives 4.
	 * The sign is not counted, so -50 gives 2.
	 */
	public static int digitCount(int value) {
		int count = 1;
		do {
		} while ((value /= 10) != 0 && ++count > 0);
		return count;
	}
}
