/*
 * Maps three-digit message numbers to text lines read from a resource. It keeps a small stack of
 * tables, and only the top one is searched: load builds the base table, push parses another set of
 * lines on top, and pop discards it again.
 */
package unnamed;

public class MessageTable extends TextSource
{
    private int depth = 0;
    /**
     * Two slots, so a table holds its base level plus one pushed level; a further push throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[][] lineNumbers = new int[2][];
    private String[][] lineTexts = new String[2][];

    private MessageTable(String[] lines) {
        this.depth = -1;
        this.push(lines);
    }

    private static MessageTable empty() {
        return new MessageTable(new String[0]);
    }

    /**
     * A path the source lacks, or any failure while reading, yields an empty table, on which
     * getText always throws.
     */
    public static MessageTable load(ResourceSource from, String path) {
        MessageTable result;
        try {
            result = from.has(path) ? new MessageTable(GraphicsUtil.readTextFile(path, from)) : empty();
        } catch (Exception e) {
            result = empty();
        }

        return result;
    }

    /**
     * Searches only the top level, linearly, and returns the first match when a number appears
     * twice.
     */
    public String getText(int number) {
        int foundIndex = -1;

        for (int i = 0; i < this.lineNumbers[this.depth].length; i++) {
            if (this.lineNumbers[this.depth][i] == number) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex < 0) {
            throw new RuntimeException("getLineError");
        } else {
            return this.lineTexts[this.depth][foundIndex];
        }
    }

    /**
     * The base level is never popped.
     */
    public void pop() {
        if (this.depth > 0) {
            this.lineTexts[this.depth] = null;
            --this.depth;
        }
    }

    /**
     * Parses lines like [012]Hello: characters 1 to 3 give the number 12, text starts at index 5,
     * and the characters at index 0 and 4 are dropped. Lines shorter than five characters, or
     * whose number field parseInt rejects, throw; the caller's array is rewritten with the text
     * parts.
     */
    public void push(String[] lines) {
        ++this.depth;

        // empty lines and lines starting with '/' are skipped
        int pairCount = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() != 0 && lines[i].charAt(0) != '/') {
                ++pairCount;
            }
        }

        this.lineNumbers[this.depth] = new int[pairCount];
        this.lineTexts[this.depth] = new String[pairCount];

        int pairIndex = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() != 0 && lines[i].charAt(0) != '/') {
                String numberStr = lines[i].substring(1, 4);
                lines[i] = lines[i].substring(5, lines[i].length());
                this.lineNumbers[this.depth][pairIndex] = Integer.parseInt(numberStr);
                this.lineTexts[this.depth][pairIndex] = lines[i];
                ++pairIndex;
            }
        }
    }
}
