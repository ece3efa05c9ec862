package standin.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the OpenGL ES 1.x driver (GL10/GL11 and their extension interfaces). It DRAWS
 * NOTHING: it is no renderer, only enough for the game's GL code (GlesView, DojaGraphics/GlesGraphics,
 * RenderD4d) to run on a host without a GPU, such as Robolectric. Every call is accepted and
 * ignored; the answers are plain: glGenTextures/glGenBuffers hand out new ids, glGetIntegerv gives
 * a few usual limits (others 0), glGetString an empty extension list, glGetError GL_NO_ERROR,
 * the framebuffer check "complete", and any other call 0, false or null. glReadPixels leaves the
 * buffer as it is.
 */
public final class NoDrawGl implements InvocationHandler {
	public static final GL11 INSTANCE = (GL11) Proxy.newProxyInstance(NoDrawGl.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL10Ext.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class },
			new NoDrawGl());

	private int nextId = 1;

	private NoDrawGl() {
	}

	@Override
	public synchronized Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			if (n.equals("equals")) return proxy == a[0];
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			return "NoDrawGl";
		}
		if (n.startsWith("glGen") && a != null && a.length >= 2) {
			int count = (Integer) a[0];
			if (a[1] instanceof int[]) {
				for (int i = 0; i < count; i++) ((int[]) a[1])[(Integer) a[2] + i] = nextId++;
			} else if (a[1] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer) a[1];
				for (int i = 0; i < count; i++) b.put(b.position() + i, nextId++);
			}
			return null;
		}
		if (n.equals("glGetIntegerv") && a[1] instanceof int[]) {
			((int[]) a[1])[(Integer) a[2]] = limit((Integer) a[0]);
			return null;
		}
		if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer) {
			IntBuffer b = (IntBuffer) a[1];
			b.put(b.position(), limit((Integer) a[0]));
			return null;
		}
		if (n.equals("glGetString")) return (Integer) a[0] == GL10.GL_EXTENSIONS ? "" : "stand-in (draws nothing)";
		if (n.startsWith("glCheckFramebufferStatus")) return GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES;
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		if (r == float.class) return 0f;
		return null;
	}

	private static int limit(int name) {
		switch (name) {
		case GL10.GL_MAX_TEXTURE_SIZE: return 1024;
		case GL11Ext.GL_MAX_PALETTE_MATRICES_OES: return 32;
		case GL11Ext.GL_MAX_VERTEX_UNITS_OES: return 4;
		case GL10.GL_MAX_TEXTURE_UNITS: return 2;
		case GL10.GL_MAX_LIGHTS: return 8;
		default: return 0;
		}
	}
}
