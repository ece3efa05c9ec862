/*
 * Callback interface whose onError receives a TrackerBase error.
 */
package unnamed;

public interface ErrorCallback {
    void onError(TrackerBase error);
}
