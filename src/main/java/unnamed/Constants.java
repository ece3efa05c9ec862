package unnamed;

/**
 * Shared constants.
 */
public class Constants {
    /** Steps per second; the same as the default frame rate of GameThread (10 fps). */
    public static final int STEP_RATE = 10;
}
