package unnamed;

public class AudioEngine {
	public static AudioEngine instance;
}
