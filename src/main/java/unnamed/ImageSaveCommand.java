/*
 * Saves a texture through ImageSaver.saveImage and returns its status: 0 when saved, -1 otherwise.
 */
package unnamed;

public class ImageSaveCommand extends unnamed.TileLayer {
	public int getIndex(Texture texture) {
		return ImageSaver.saveImage(texture);
	}
}
