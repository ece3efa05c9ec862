package unnamed;

/**
 * Receives start and stop notifications.
 */
public interface StateListener {
    void onStart();

    void onStop();
}
