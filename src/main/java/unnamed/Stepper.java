package unnamed;

/**
 * Fixed step rate for Config (Constants.STEP_RATE steps).
 */
public class Stepper {

	public final int rate;

	public Stepper(int rate) {
		this.rate = rate;
	}
}
