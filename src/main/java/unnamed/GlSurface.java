/*
 * Declares the bind, size, unbind, release and finish operations a GL drawing surface offers.
 */
package unnamed;

public interface GlSurface {
    boolean isValid2();

    void bind();

    int getWidth();

    int getHeight();

    void unbind();

    void release();

    void glFinish();
}
