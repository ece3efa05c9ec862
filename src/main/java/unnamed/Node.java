/*
 * Tree-node contract covering child attachment, release, visibility, string properties and enter
 * and exit callbacks.
 */
package unnamed;

public interface Node {
    void attachChild(Node child, boolean immediate);

    void release();

    boolean isVisible();

    String getProperty(String key);

    void onEnter();

    void onExit();
}
