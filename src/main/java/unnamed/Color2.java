/*
 * Mutable RGBA color with integer channels, with channel-wise multiplication and packing of all
 * four channels into one int.
 */
package unnamed;

public class Color2 {
    public int red;
    public int green;
    public int blue;
    public int alpha;

    public Color2() {
    }

    public Color2(int r, int g, int b, int a) {
        set(r, g, b, a);
    }

    public Color2(Color2 other) {
        copy(other);
    }

    public static void multiply(Color2 c1, Color2 c2, Color2 out) {
        // Each channel is scaled as a fraction of 255: 255 times 128 gives 128, and 128 times 128
        // gives 64.
        out.red = c1.red * c2.red / 255;
        out.green = c1.green * c2.green / 255;
        out.blue = c1.blue * c2.blue / 255;
        out.alpha = c1.alpha * c2.alpha / 255;
    }

    public void setRgb(int r, int g, int b) {
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    public int pack() {
        // Red goes in the lowest byte and alpha in the highest; channels are expected in 0 to 255,
        // since larger values overlap the next byte.
        return (this.red << 0) | (this.green << 8) | (this.blue << 16) | (this.alpha << 24);
    }

    public void copy(Color2 other) {
        this.set(other.red, other.green, other.blue, other.alpha);
    }

    public void multiplyBy(Color2 other) {
        // Passing this as both input and output works because every channel is read before it is
        // written.
        multiply(this, other, this);
    }

    public void set(int r, int g, int b, int a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }
}
