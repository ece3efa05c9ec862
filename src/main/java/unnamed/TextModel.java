/*
 * Keeps a scrolling log of text lines in a fixed grid of columns characters per row, with per-row
 * flags, an int value and a prefix length. addLine joins an optional prefix and the text with a
 * colon, trims it to the column width and, once all maxLines rows are used, shifts every row up
 * one to drop the oldest. Readers address rows by index, draw them in a colour chosen from their
 * flags, and countWrappedLines measures how many display rows the lines matching a flag mask need
 * at a given width.
 */
package unnamed;

public class TextModel {
	
    private int columns;
    private int maxLines;
    /**
     * Row n's text starts at n*columns and runs for lineLengths[n] chars.
     */
    private char[] chars;
    private byte[] lineLengths;
    private short[] lineFlags;
    private int[] lineValues;
    private byte[] linePrefixLengths;
    private int lineCount;
    /**
     * HIGHLIGHT and BRIGHT_WHITE hold the same colour as WHITE.
     */
    public static final int WHITE = Graphics.rgb(255, 255, 255);
    public static final int YELLOW = Graphics.rgb(255, 212, 0);
    public static final int CYAN = Graphics.rgb(0, 183, 239);
    public static final int GREEN = Graphics.rgb(143, 196, 31);
    public static final int PINK = Graphics.rgb(245, 78, 150);
    public static final int PURPLE = Graphics.rgb(137, 104, 205);
    public static final int ORANGE = Graphics.rgb(244, 152, 0);
    public static final int HIGHLIGHT = Graphics.rgb(255, 255, 255);
    public static final int BRIGHT_WHITE = Graphics.rgb(255, 255, 255);
    public static final int SPECIAL_COLOR = Theme.colorRed;
    
    
    public TextModel(int pColumns, int pLines) {
        super();
        this.columns = pColumns;
        this.maxLines = pLines;
        this.chars = new char[this.columns * this.maxLines];
        this.lineLengths = new byte[this.maxLines];
        this.lineFlags = new short[this.maxLines];
        this.lineValues = new int[this.maxLines];
        this.linePrefixLengths = new byte[this.maxLines];
        this.lineCount = 0;
    }

    /**
     * Matches the whole flags value, so a combination such as 6 falls to the default
     * Theme.colorWhite; 32 and 1024 both give ORANGE.
     */
    public static int colorForStyle(int flags) {
        int color;
        switch(flags) {
            case 2: {
                color = TextModel.YELLOW;
                break;
            }
            case 4: {
                color = TextModel.CYAN;
                break;
            }
            case 8: {
                color = TextModel.GREEN;
                break;
            }
            case 16: {
                color = TextModel.PINK;
                break;
            }
            case 32: {
                color = TextModel.ORANGE;
                break;
            }
            case 128: {
                color = TextModel.HIGHLIGHT;
                break;
            }
            case 256: {
                color = TextModel.BRIGHT_WHITE;
                break;
            }
            case 512: {
                color = TextModel.SPECIAL_COLOR;
                break;
            }
            case 1024: {
                color = TextModel.ORANGE;
                break;
            }
            case 1: {
                color = TextModel.WHITE;
                break;
            }
            default: {
                color = Theme.colorWhite;
                break;
            }
        }

        return color;
    }

    public void drawSegment(int pX, int pY, int pStart, int pLen, Graphics pDisplay, int pColor) {
        pDisplay.setColor(pColor);
        pDisplay.drawChars(this.chars, pX, pY, pStart, pLen);
    }

    public int getColumns() {
        return this.columns;
    }

    public void drawRow(int pX, int pY, int pStart, int pLen, Graphics pDisplay) {
        // The row comes from the flat offset, e.g. with 20 columns a start of 45 is row 2.
        pDisplay.setColor(this.getLineColor(pStart / this.columns));
        pDisplay.drawChars(this.chars, pX, pY, pStart, pLen);
    }

    public boolean addLine(String pText, int pFlags, String pPrefix, int pValue) {
        char[] prefixChars = null;
        char[] lineChars = null;
        if(pPrefix != null) {
            // A prefix "ABC" with text "hello" becomes "ABC:hello", 9 characters, with a stored
            // prefix length of 3.
            prefixChars = pPrefix.toCharArray();
            lineChars = pText.toCharArray();
            // '+1' for the colon character
            lineChars = new char[prefixChars.length + 1 + lineChars.length];
            System.arraycopy(prefixChars, 0, lineChars, 0, prefixChars.length);
            // colon
            lineChars[prefixChars.length] = 58;
            System.arraycopy(pText.toCharArray(), 0, lineChars, prefixChars.length + 1,
                    pText.toCharArray().length);
        }
        else {
            lineChars = pText.toCharArray();
        }

        boolean scrolled = false;
        // When full, every array shifts up one row to drop the oldest line; the new line then goes
        // into the freed last row and the method returns true.
        if(this.lineCount >= this.maxLines) {
            System.arraycopy(this.chars, this.columns, this.chars, 0, this.chars.length
                    - this.columns);
            System.arraycopy(this.lineLengths, 1, this.lineLengths, 0, this.lineLengths.length - 1);
            System.arraycopy(this.lineFlags, 1, this.lineFlags, 0, this.lineFlags.length - 1);
            System.arraycopy(this.lineValues, 1, this.lineValues, 0, this.lineValues.length - 1);
            System.arraycopy(this.linePrefixLengths, 1, this.linePrefixLengths, 0,
                    this.linePrefixLengths.length - 1);
            --this.lineCount;
            scrolled = true;
        }

        int usedWidth = 0;
        int copyLength = 0;
        int i = 0;
        while(i < lineChars.length) {
            char ch = lineChars[i];
            int surrogateExtra;
            // A high surrogate followed by a low one counts as one character: its width is the
            // high char's width plus 1, and both chars are copied.
            if(!GraphicsUtil.isHighSurrogate(ch) || i + 1 >= lineChars.length
                    || !GraphicsUtil.isLowSurrogate(lineChars[i + 1])) {
                surrogateExtra = 0;
            }
            else {
                ++i;
                surrogateExtra = 1;
            }

            usedWidth += GraphicsUtil.charWidth(ch) + surrogateExtra;
            // Text stops at the first character that would push the width past columns; with 20
            // columns and width-1 characters, a 25 character line keeps 20.
            if(usedWidth > this.columns) {
                break;
            }

            copyLength += surrogateExtra + 1;
            ++i;
        }

        System.arraycopy(lineChars, 0, this.chars, this.lineCount * this.columns, copyLength);
        this.lineLengths[this.lineCount] = (byte)copyLength;
        this.lineFlags[this.lineCount] = (short)pFlags;
        this.lineValues[this.lineCount] = pValue;
        if(prefixChars != null) {
            this.linePrefixLengths[this.lineCount] = (byte)prefixChars.length;
        }
        else {
            this.linePrefixLengths[this.lineCount] = 0;
        }

        ++this.lineCount;
        return scrolled;
    }

    public char charAt(int pLine, int pColumn) {
        // No check against the row's length, so columns past it read whatever the grid still
        // holds.
        return this.chars[this.columns * pLine + pColumn];
    }

    public int countWrappedLines(int pWidth, int pFlagMask) {
        // Counts the display lines needed for all lines matching the flag mask,
        // wrapping a line whenever its character width would exceed pWidth.
        int wrappedCount = 0;
        int line = 0;
        while(line < this.lineCount) {
            // Lines whose flags share no bit with the mask are skipped; a matching empty line
            // still counts as one row.
            if((this.lineFlags[line] & pFlagMask) != 0) {
                int lineWidth = 0;
                int column = 0;
                // With pWidth 5, twelve width-1 characters wrap before the 6th and 11th, then the
                // closing count gives 3.
                while(column < this.lineLengths[line]) {
                    int charWidth = GraphicsUtil.charWidth(this.chars[this.columns * line + column]);
                    // lineWidth + charWidth > maxWidth so start a new line
                    if(lineWidth + charWidth > pWidth) {
                        ++wrappedCount;
                        lineWidth = 0;
                    }
                    lineWidth += charWidth;
                    ++column;
                }

                // Count the line the text ended on
                ++wrappedCount;
            }
            ++line;
        }

        return wrappedCount;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    public int getLineLength(int pLine) {
        // Rows at or past lineCount report length 0.
        return pLine >= this.lineCount ? 0 : this.lineLengths[pLine];
    }

    public int getLineValue(int pLine) {
        return this.lineValues[pLine];
    }

    public String getLineText(int pLine) {
        // Returns only the prefix, without the colon.
        return new String(this.chars, this.columns * pLine, this.linePrefixLengths[pLine]);
    }

    public String getLineMessage(int pLine) {
        // Skips the prefix and its colon: with prefix length 3 the message starts at offset 4, so
        // "ABC:hello" gives "hello".
        int startIndex = this.linePrefixLengths[pLine] + 1;
        return new String(this.chars, this.columns * pLine + startIndex, this.lineLengths[pLine]
                - startIndex);
    }

    public int getLineFlags(int pLine) {
        return this.lineFlags[pLine];
    }

    public int getLineColor(int pLine) {
        return TextModel.colorForStyle(this.lineFlags[pLine]);
    }

    public boolean hasHighlightFlag(int pLine) {
        // 896 is 128|256|512, the flags colorForStyle maps to HIGHLIGHT, BRIGHT_WHITE and
        // SPECIAL_COLOR, so any one of them set gives true.
        return (this.getLineFlags(pLine) & 896) != 0;
    }
}
