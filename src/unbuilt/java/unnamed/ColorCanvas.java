package unnamed;

public class ColorCanvas extends Graphics {
    protected ColorCanvas() {
    }

    public void paintAt(int x, int y, int color) {
    }

    public static int blend(int color1, int color2, int alpha) {
        // Each channel is a linear mix weighted by alpha out of 255: 0 gives color1, 255 gives
        // color2, and the result is always opaque.
        return BufferUtils.packArgb(
                (BufferUtils.getRed(color1)   * (255 - alpha) + BufferUtils.getRed(color2)   * alpha) / 255,
                (BufferUtils.getGreen(color1) * (255 - alpha) + BufferUtils.getGreen(color2) * alpha) / 255,
                (BufferUtils.getBlue(color1)  * (255 - alpha) + BufferUtils.getBlue(color2)  * alpha) / 255,
                255);
    }
}
