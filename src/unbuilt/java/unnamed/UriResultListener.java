package unnamed;

import android.net.Uri;

/**
 * Listener that also exposes a {@link Uri}.
 */
public interface UriResultListener {

    Uri getUri();

    /**
     * Not a ResultListener subtype; results arrive here through onDelivered instead.
     */
    void onDelivered(ListenerResult result);
}
