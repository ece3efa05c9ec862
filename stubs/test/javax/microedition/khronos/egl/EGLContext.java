package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in (test class path only) for the platform class of the same name, whose static
 * initializer builds the native EGL implementation. getEGL() returns standin.gl.NoDrawEgl, which
 * draws nothing.
 */
public abstract class EGLContext {
	public static EGL getEGL() {
		return standin.gl.NoDrawEgl.INSTANCE;
	}

	public abstract GL getGL();
}
