package unnamed;

/**
 * A sound player as ActionListener sees it: the attached sound, its attributes and play state.
 */
public interface MediaControl {
	void setVolume(int target, int value);

	void attach(ReadableSource source);

	int getState();

	Node getInfo();

	void play();

	void play(int repeat);

	void stop();
}
