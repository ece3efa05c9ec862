package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * GL helpers: direct buffers in native order, buffer and texture objects, color channels of
 * packed ARGB ints, bit fields, little-endian ints and small vector math.
 */
public class GlUtil {

	/** The GL_EXTENSIONS string given to checkExtensions. */
	public static String extensions = "";

	/**
	 * Keeps the extension list and turns on vertex buffer objects when the driver names them.
	 */
	public static void checkExtensions(String s) {
		extensions = s;
		GameApp2.instance.vboSupported = s.indexOf("vertex_buffer_object") >= 0;
	}

	public static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	// --- buffers ---

	public static ByteBuffer newByteBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer newFloatBuffer(int count) {
		return newByteBuffer(count * 4).asFloatBuffer();
	}

	public static FloatBuffer newFloatBuffer(float[] values) {
		return toFloatBuffer(values, 0, values.length);
	}

	public static IntBuffer newIntBuffer(int count) {
		return newByteBuffer(count * 4).asIntBuffer();
	}

	public static ShortBuffer newShortBuffer(short[] values) {
		return toShortBuffer(values, 0, values.length);
	}

	public static FloatBuffer toFloatBuffer(float[] values) {
		return toFloatBuffer(values, 0, values.length);
	}

	public static FloatBuffer toFloatBuffer(float[] values, int offset, int length) {
		FloatBuffer b = newFloatBuffer(length);
		b.put(values, offset, length);
		b.position(0);
		return b;
	}

	public static FloatBuffer createFloatBuffer(float[] values, int offset, int length) {
		return toFloatBuffer(values, offset, length);
	}

	public static ShortBuffer toShortBuffer(short[] values) {
		return toShortBuffer(values, 0, values.length);
	}

	public static ShortBuffer toShortBuffer(short[] values, int offset, int length) {
		ShortBuffer b = newByteBuffer(length * 2).asShortBuffer();
		b.put(values, offset, length);
		b.position(0);
		return b;
	}

	public static ShortBuffer createShortBuffer(short[] values) {
		return toShortBuffer(values, 0, values.length);
	}

	public static ByteBuffer toByteBuffer(byte[] values, int offset, int length) {
		ByteBuffer b = newByteBuffer(length);
		b.put(values, offset, length);
		b.position(0);
		return b;
	}

	public static ByteBuffer createByteBuffer(byte[] values) {
		return toByteBuffer(values, 0, values.length);
	}

	/** count shorts of buffer from start, sharing its content. */
	public static ShortBuffer sliceBuffer(ShortBuffer buffer, int start, int count) {
		ShortBuffer dup = buffer.duplicate();
		dup.position(start);
		dup.limit(start + count);
		return dup.slice();
	}

	/**
	 * Creates a GL buffer object for target (GL_ARRAY_BUFFER or GL_ELEMENT_ARRAY_BUFFER), fills
	 * it with the whole buffer, unbinds it and returns its id.
	 */
	public static int createBufferObject(GL10 gl, int target, Buffer data) {
		GL11 gl11 = (GL11) gl;
		int[] ids = new int[1];
		gl11.glGenBuffers(1, ids, 0);
		gl11.glBindBuffer(target, ids[0]);
		int unit = data instanceof FloatBuffer || data instanceof IntBuffer ? 4
				: data instanceof ShortBuffer ? 2 : 1;
		gl11.glBufferData(target, data.capacity() * unit, data, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(target, 0);
		return ids[0];
	}

	public static int uploadBuffer(GL10 gl, int target, Buffer data) {
		return createBufferObject(gl, target, data);
	}

	/**
	 * Creates a texture of the given GL format (GL_RGB, GL_RGBA, GL_ALPHA...) from unsigned bytes
	 * and returns its id; the texture is left unbound.
	 */
	public static int createTexture(GL10 gl, int format, int width, int height, ByteBuffer pixels) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, width, height, 0, format, GL10.GL_UNSIGNED_BYTE, pixels);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		return ids[0];
	}

	/**
	 * Creates a texture of width x height with the given formats, filters and wrap modes (GL
	 * values); null pixels only allocate the storage. The texture is left bound.
	 */
	public static int createGlTexture(GL10 gl, int internalFormat, int width, int height, int pixelType,
			Buffer pixels, int minFilter, int magFilter, int wrapS, int wrapT) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrapS);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrapT);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, internalFormat, pixelType, pixels);
		return ids[0];
	}

	/** Same state object (the renderers compare against what is already set). */
	public static boolean isSame(Object a, Object b) {
		return a == b;
	}

	// --- colors (packed ARGB) ---

	public static int rgb(int r, int g, int b) {
		return 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
	}

	public static int red(int color) {
		return color >>> 16 & 0xff;
	}

	public static int green(int color) {
		return color >>> 8 & 0xff;
	}

	public static int blue(int color) {
		return color & 0xff;
	}

	public static int alpha(int color) {
		return color >>> 24;
	}

	/** 0 to 1. */
	public static float redOf(int color) {
		return red(color) / 255f;
	}

	public static float greenOf(int color) {
		return green(color) / 255f;
	}

	public static float blueOf(int color) {
		return blue(color) / 255f;
	}

	public static float alphaOf(int color) {
		return alpha(color) / 255f;
	}

	public static float redFloat(int color) {
		return redOf(color);
	}

	public static float greenFloat(int color) {
		return greenOf(color);
	}

	public static float blueFloat(int color) {
		return blueOf(color);
	}

	public static float alphaFloat(int color) {
		return alphaOf(color);
	}

	// --- bits ---

	/** count bits of value from bit start (0 is the lowest). */
	public static int extractBits(long value, int start, int count) {
		return (int) (value >>> start & (1L << count) - 1);
	}

	public static int getBits(byte value, int start, int count) {
		return extractBits(value, start, count);
	}

	public static boolean isBitSet(byte value, int bit) {
		return (value >> bit & 1) != 0;
	}

	public static int setBit(int state, Integer bit, boolean on) {
		return on ? state | 1 << bit : state & ~(1 << bit);
	}

	/** Little-endian int at offset (as in BMP headers). */
	public static int readInt(byte[] data, int offset) {
		return data[offset] & 0xff | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}

	public static void writeInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	// --- vectors ---

	/** out = a x b, three floats each. out may not overlap a or b. */
	public static void cross(float[] out, int o, float[] a, int ao, float[] b, int bo) {
		out[o] = a[ao + 1] * b[bo + 2] - a[ao + 2] * b[bo + 1];
		out[o + 1] = a[ao + 2] * b[bo] - a[ao] * b[bo + 2];
		out[o + 2] = a[ao] * b[bo + 1] - a[ao + 1] * b[bo];
	}

	/** out = v scaled to length 1. */
	public static void normalize(float[] out, int o, float[] v, int vo) {
		float len = (float) Math.sqrt(v[vo] * v[vo] + v[vo + 1] * v[vo + 1] + v[vo + 2] * v[vo + 2]);
		out[o] = v[vo] / len;
		out[o + 1] = v[vo + 1] / len;
		out[o + 2] = v[vo + 2] / len;
	}

	/**
	 * Bone matrix from its 12 stored shorts: elements 3, 7 and 11 are plain translations, the rest
	 * 4.12 fixed point. The last row stays 0 0 0 1.
	 */
	public static Matrix4 toMatrix(short[] raw) {
		Matrix4 m = new Matrix4();
		for (int j = 0; j < 12; j++) {
			m.setElement(j, raw[j] / (j % 4 == 3 ? 1f : 4096f));
		}
		return m;
	}
}
