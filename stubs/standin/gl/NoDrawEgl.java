package standin.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the EGL10 implementation that EGLContext.getEGL() gives on a device. It DRAWS
 * NOTHING: there is one display, one config, one context (whose getGL() is NoDrawGl) and a new
 * surface object per eglCreate*Surface; every call succeeds, eglGetError answers EGL_SUCCESS and
 * eglSwapBuffers shows nothing. On the JVM (Robolectric) the test-only stand-ins of
 * javax.microedition.khronos.egl.EGLContext and EGL10 in stubs/test hand it out from
 * EGLContext.getEGL(); Robolectric never loads javax.* classes into its sandbox, so a shadow
 * cannot reach them.
 */
public final class NoDrawEgl implements InvocationHandler {
	static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	static final EGLConfig CONFIG = new EGLConfig() {
	};
	static final EGLContext CONTEXT = new EGLContext() {
		@Override
		public GL getGL() {
			return NoDrawGl.INSTANCE;
		}
	};
	public static final EGL10 INSTANCE = (EGL10) Proxy.newProxyInstance(NoDrawEgl.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new NoDrawEgl());

	private NoDrawEgl() {
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			if (n.equals("equals")) return proxy == a[0];
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			return "NoDrawEgl";
		}
		if (n.equals("eglInitialize") && a[1] != null) {
			((int[]) a[1])[0] = 1;
			((int[]) a[1])[1] = 0;
		}
		if (n.equals("eglChooseConfig") || n.equals("eglGetConfigs")) {
			EGLConfig[] configs = (EGLConfig[]) a[n.equals("eglChooseConfig") ? 2 : 1];
			int[] count = (int[]) a[a.length - 1];
			if (configs != null && configs.length > 0) configs[0] = CONFIG;
			if (count != null) count[0] = 1;
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return true;
		if (r == int.class) return n.equals("eglGetError") ? EGL10.EGL_SUCCESS : 0;
		if (r == EGLDisplay.class) return DISPLAY;
		if (r == EGLContext.class) return CONTEXT;
		if (r == EGLSurface.class) return new EGLSurface() {
		};
		if (r == String.class) return "stand-in (draws nothing)";
		return null;
	}
}
