/*
 * Callbacks for GL surface creation and change, plus a viewport setter.
 */
package unnamed;

public interface GlSurfaceListener {
    void glViewport(int startX,int startY,int width,int height);
    void onSurfaceCreated();
    void onSurfaceChanged();
}
