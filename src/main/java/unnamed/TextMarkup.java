/*
 * Draws character text with inline tags: <br> starts a new line, <color RRGGBB> switches the
 * drawing color and </color> restores it, and CR, LF and CRLF also break lines. Plain runs are
 * measured while scanning and flushed with Graphics.drawChars when a tag, a line break or the end
 * is reached. setColor stores the static base color that drawing starts with and that a closing
 * color tag returns to. skipTag moves a caret position past a known tag it sits inside.
 */
package unnamed;

public class TextMarkup {
	private static int color;
	protected static final char[] breakTag = "br".toCharArray();
	public static final char[] colorTag = "color".toCharArray();
	private static final char[][] tagNames = {breakTag, colorTag};

	/**
	 * Returns the tagNames index (0 for br, 1 for color) of a name at start that is followed by
	 * '>' or a space, otherwise -1; a name reaching the last character never matches.
	 */
	private static int matchTag(int start, char[] text) {
		for (int i = 0; i < tagNames.length; i++) {
			if (GraphicsUtil.startsWithAt(tagNames[i], start, text)) {
				int end = tagNames[i].length + start;
				if (end >= text.length) {
					return -1;
				}
				char c = text[end];
				if (c == '>' || c == ' ') {
					return i;
				}
			}
		}
		return -1;
	}

	public static void drawMarkup(char[] text, int x, int y, int start, int length, Graphics g) {
		g.setColor(color);
		int size = 0;
		int offset = 0;
		int tokenLen = 0;
		int tokenStart = 0;
		boolean closingTag = false;
		boolean isStart = false;
		int i = 0;
		while (i < length) {
			// On a line break the current run is flushed, the LF of a CRLF pair is skipped, and
			// the next run starts after it one font height lower.
			if (text[start + i] == '\r' || text[start + i] == '\n') {
				g.drawChars(text, x + offset, y, start + tokenStart, tokenLen);
				tokenStart = i + (text[start + i] == '\r' && text.length > start + i + 1 && text[start + i + 1] == '\n'
						? 1 : 0);
				++tokenStart;
				tokenLen = 0;
				size = 0;
				offset = 0;
				y += Theme.defaultFont.getHeight();
				if (start + tokenStart >= length) {
					break;
				}
				i = tokenStart;
				offset = 0;
			}
			// Inside a recognized tag, everything up to '>' is skipped.
			if (isStart) {
				if (text[start + i] == '>') {
					tokenStart = i + 1;
					isStart = false;
					closingTag = false;
				}
			} else if (text[start + i] != '<' || start + i >= text.length - 1) {
				++tokenLen;
				// Each character adds GraphicsUtil.charWidth times 6, and the total becomes the x
				// offset of the next run.
				size += GraphicsUtil.charWidth(text[start + i]) * 6;
				closingTag = false;
			} else {
				g.drawChars(text, x + offset, y, start + tokenStart, tokenLen);
				offset += size;
				size = 0;
				isStart = true;
				int tagId;
				if (text[start + i + 1] == '/') {
					tagId = matchTag(start + i + 2, text);
					if (tagId == 1) {
						i += colorTag.length + 1;
						g.setColor(color);
					}
				} else if ((tagId = matchTag(start + i + 1, text)) == 0) {
					i += breakTag.length;
					y += Theme.defaultFont.getHeight();
					offset = 0;
				} else if (tagId == 1) {
					// For "<color ff8000>", pos lands on the first hex digit and the pairs give
					// 255, 128, 0. i then moves to the last digit, so the loop's next step reaches
					// '>'.
					int pos = i + 2 + colorTag.length;
					int[] vals = new int[3];
					for (int k = 0; k < 3; ++k) {
						vals[k] = Character.digit(text[k * 2 + pos], 16) << 4
								| Character.digit(text[k * 2 + pos + 1], 16);
					}
					i = pos + 5;
					g.setColor(Graphics.rgb(vals[0], vals[1], vals[2]));
				}
				// An unknown tag is drawn as text: its '<' starts a new one-character run counted
				// 6 pixels wide.
				if (tagId < 0) {
					isStart = false;
					tokenLen = 1;
					size = 6;
					tokenStart = i;
				} else {
					tokenLen = 0;
				}
				closingTag = true;
			}
			++i;
		}
		// The final run is flushed unless the text ended on a tag.
		if (!closingTag) {
			g.drawChars(text, x + offset, y, start + tokenStart, tokenLen);
		}
	}

	/**
	 * Scans back from position to the nearest '<', stopping at a '>'. If that '<' opens a known
	 * tag, returns the index after the next '>' beyond position; otherwise returns position
	 * unchanged.
	 */
	public static int skipTag(char[] text, int position) {
		for (int i = position; i >= 0 && text[i] != '>'; --i) {
			if (text[i] == '<') {
				if (i >= text.length - 1) {
					return position;
				}
				int p = i + 1;
				if (text[i + 1] == '/') {
					++p;
				}
				int tagId = matchTag(p, text);
				if (tagId >= 0) {
					for (int j = position + 1; j < text.length; ++j) {
						if (text[j] == '>') {
							return position = j + 1;
						}
					}
				}
			}
		}
		return position;
	}

	public static void setColor(int c) {
		color = c;
	}
}
