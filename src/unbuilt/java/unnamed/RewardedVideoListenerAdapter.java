/*
 * Stores a RewardedVideoAdListener while implementing RewardedListener, and declares no methods of
 * its own.
 */
package unnamed;

public class RewardedVideoListenerAdapter implements RewardedListener {
    private final RewardedVideoAdListener listener;

    public RewardedVideoListenerAdapter(RewardedVideoAdListener listener) {
        this.listener = listener;
    }
}
