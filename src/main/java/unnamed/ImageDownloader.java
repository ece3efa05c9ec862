package unnamed;

/**
 * Downloaded-image holder made at start-up (stage "mi") over the current resource source, with
 * the path of its test image.
 */
public class ImageDownloader {
	public static ImageDownloader instance;

	final ResourceSource source;
	final String testPath;

	public ImageDownloader(ResourceSource source, String testPath) {
		this.source = source;
		this.testPath = testPath;
	}
}
