/*
 * Node that also exposes a Bitmap2.
 */
package unnamed;

public interface Texture extends Node {
    Bitmap2 getBitmap();
}
