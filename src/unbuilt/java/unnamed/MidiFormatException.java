package unnamed;

public class MidiFormatException extends Exception {
}
