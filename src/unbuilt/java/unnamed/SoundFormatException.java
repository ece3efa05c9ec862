package unnamed;

public class SoundFormatException extends Exception {
}
