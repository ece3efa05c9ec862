package standin.gl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (Robolectric shadow, test sources) for the device's EGL entry point: EGLContext.getEGL()
 * returns the NoDrawEgl stand-in, which draws nothing. The class's own static initializer, which
 * builds the native EGL implementation, is skipped. Register it with
 * {@code @Config(shadows = ShadowEglContext.class)}.
 */
@Implements(EGLContext.class)
public class ShadowEglContext {
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static EGL getEGL() {
		return NoDrawEgl.INSTANCE;
	}
}
