package unnamed;

/**
 * Thrown when sound data is not in the layout the converter expects.
 */
public class SoundFormatException extends RuntimeException {

	public SoundFormatException(String message) {
		super(message);
	}
}
