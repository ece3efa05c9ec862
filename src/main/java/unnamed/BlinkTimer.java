package unnamed;

/**
 * Shared blink phase for text cursors and blinking options: on for half a second, then off.
 */
public class BlinkTimer {

	public static final BlinkTimer instance = new BlinkTimer();

	// 点滅の半周期 (ms)
	static final int HALF_PERIOD = 500;

	public boolean isOn() {
		return GameThread.elapsedTimeMillis / HALF_PERIOD % 2 == 0;
	}
}
