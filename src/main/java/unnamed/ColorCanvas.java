/*
 * Graphics subtype with a no-op paintAt and a static helper that mixes two colors.
 */
package unnamed;

public class ColorCanvas extends Graphics {
    protected ColorCanvas() {
    }

    public void paintAt(int x, int y, int color) {
    }

    /**
     * Each RGB channel is c1*(255-alpha)+c2*alpha over 255, truncated, and the result is always
     * opaque. Example: red 200 and 100 at alpha 51 give (40800+5100)/255 = 180.
     */
    public static int blend(int color1, int color2, int alpha) {
        return Graphics.argb(
                (GlUtil.red(color1)   * (255 - alpha) + GlUtil.red(color2)   * alpha) / 255,
                (GlUtil.green(color1) * (255 - alpha) + GlUtil.green(color2) * alpha) / 255,
                (GlUtil.blue(color1)  * (255 - alpha) + GlUtil.blue(color2)  * alpha) / 255,
                255);
    }
}
