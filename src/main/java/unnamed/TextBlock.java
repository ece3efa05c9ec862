/*
 * Text block built from a string and three ints; getText returns null here.
 */
package unnamed;

public final class TextBlock extends Displayable {

    public TextBlock(String text, int lc, int r, int width) { }

    public String getText() {
        return null;
    }
}
