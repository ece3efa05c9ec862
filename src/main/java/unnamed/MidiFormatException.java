package unnamed;

/**
 * Thrown when a widget is given a state it does not know.
 */
public class MidiFormatException extends RuntimeException {

	public MidiFormatException(String message) {
		super(message);
	}
}
