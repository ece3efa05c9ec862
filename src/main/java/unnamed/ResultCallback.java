/*
 * Callback interface whose onResult receives a response of any Object type.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object response);
}
