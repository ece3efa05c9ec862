/*
 * Image wrapper whose byte constructor keeps nothing and whose getTexture always returns null.
 */
package unnamed;

public class ImageData {
    protected ImageData(byte[] bytes) {
    }

    public Texture getTexture() {
        return null;
    }
}
