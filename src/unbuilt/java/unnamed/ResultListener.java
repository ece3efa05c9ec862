package unnamed;

/**
 * Single-method callback; each result arrives through onResult.
 */
public interface ResultListener {

    void onResult(ListenerResult result);
}
