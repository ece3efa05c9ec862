package unnamed;

public class AudioEngine {
}
