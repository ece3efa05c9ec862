/*
 * Font metrics derived from one size value instead of glyph data. A code point below 127 advances
 * half the line height, and a wide one advances a full line height. layoutText measures a whole
 * string into TextBounds. charsFitting finds where a run first overflows a width. stringWidth
 * measures at size and converts the width through GameApp2.toPixels. Instances come from GameApp2
 * factories, and equals compares type and size.
 */
package unnamed;

public class Font {
    /**
     * Compared by equals; size is used as line height, glyph height and the basis of the metrics.
     */
    int type;
    int size;

    protected Font() {
    }

    protected Font(int type, int size) {
        this.type = type;
        this.size = size;
    }

    public static Font createFont(int type, int size) {
        return GameApp2.instance.createFont(type, size);
    }

    public static Font createFontOfSize(int size) {
        return GameApp2.instance.createFontForStyle(size);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Font) {
            return type == ((Font) o).type && size == ((Font) o).size;
        }
        return false;
    }

    public static Font createDefaultFont() {
        return GameApp2.instance.getFont();
    }

    /**
     * Ascent plus descent equals size. Example: size 24 gives descent 24/6 = 4 and ascent 20.
     */
    public int getAscent() {
        return size - getDescent();
    }

    public float getBaseline() {
        return 0.0F;
    }

    public int getDescent() {
        return size / 6;
    }

    /**
     * Starts one line tall. Each newline that is not the last character adds a line, and the width
     * is the largest x reached on any line. Example: "ab\ncd" at lineHeight 20 advances 10 per
     * char, so the result is 20 by 40.
     */
    public TextBounds layoutText(String text, int startIndex, float lineHeight) {
        float charWidth = lineHeight / 2.0F;
        float x = 0.0F;
        float y = lineHeight;
        float maxX = 0.0F;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int codePoint = 0;
            // A carriage return resets x without adding a line.
            if (c == '\r') {
                x = 0.0F;
            } else if (c == '\n') {
                // A trailing newline adds no empty line to the height.
                if (i + 1 < text.length()) {
                    y += lineHeight;
                    x = 0.0F;
                }
            } else {
                if (!CharUtils.isWhitespace(c)) {
                    // A valid surrogate pair is decoded into one code point, and its low half is
                    // skipped. A lone surrogate is measured as '?', which is narrow.
                    if (CharUtils.isHighSurrogate(c)) {
                        if (i + 1 < text.length() && CharUtils.isLowSurrogate(text.charAt(i + 1))) {
                            codePoint = CharUtils.decodeSurrogatePair(text, i);
                            i++;
                        } else {
                            codePoint = '?';
                        }
                    } else if (CharUtils.isLowSurrogate(c)) {
                        codePoint = '?';
                    } else {
                        codePoint = c;
                    }
                } else {
                    codePoint = c;
                }
                // Variation selectors add no width.
                if (!CharUtils.isVariationSelector(codePoint)) {
                    // non-ASCII characters take a full advance, except the half-width forms
                    boolean wide = codePoint >= 127 && (codePoint <= 65376 || codePoint > 65439);
                    float advance = wide ? lineHeight : charWidth;
                    x += advance;
                    maxX = Math.max(maxX, x);
                }
            }
        }
        // Rounds up, since an odd line height gives fractional half advances. Example: lineHeight
        // 15 and one narrow char give 7.5, which becomes 8.
        return new TextBounds(0, 0, (int) Math.ceil(maxX), (int) Math.ceil(y));
    }

    /**
     * Uses integer advances of size and size/2. It returns the index of the first character that
     * pushes x past maxWidth, or startIndex+count if all fit. Newlines reset x, so the limit
     * applies per line. Example: size 16, maxWidth 20 and "abc" give x 8, 16, 24, so it returns
     * startIndex+2.
     */
    public int charsFitting(String text, int startIndex, int count, int maxWidth) {
        int height = getHeight();
        int halfHeight = height / 2;
        int x = 0;
        int endIndex = startIndex + count;

        for (int i = startIndex; i < endIndex; i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                x = 0;
            } else if (c == '\n') {
                x = 0;
            } else {
                int codePoint = c;
                if (!CharUtils.isWhitespace(c)) {
                    if (CharUtils.isHighSurrogate(c)) {
                        if (i + 1 < text.length() && CharUtils.isLowSurrogate(text.charAt(i + 1))) {
                            codePoint = CharUtils.decodeSurrogatePair(text, i);
                            // If this pair overflows, the returned index is its low half, because
                            // i has already advanced.
                            i++;
                        } else {
                            codePoint = '?';
                        }
                    } else if (CharUtils.isLowSurrogate(c)) {
                        codePoint = '?';
                    }
                }
                if (!CharUtils.isVariationSelector(codePoint)) {
                    boolean wide = codePoint >= 127 && (codePoint <= 65376 || codePoint > 65439);
                    // Integer halving, so an odd size 15 gives narrow advances of 7.
                    int advance = wide ? height : halfHeight;
                    x += advance;
                    if (x > maxWidth) {
                        return i;
                    }
                }
            }
        }
        return endIndex;
    }

    public float getLeading() {
        return 0.0F;
    }

    public int getHeight() {
        return size;
    }

    /**
     * Measures with size as the line height, then converts the bounds width through
     * GameApp2.toPixels.
     */
    public int stringWidth(String text) {
        TextBounds bounds = stringBounds(text);
        return GameApp2.instance.toPixels(bounds.width());
    }

    public TextBounds stringBounds(String text) {
        return layoutText(text, 0, size);
    }
}
