/*
 * Static lookup tables that turn small integer ids into OpenGL ES 1.x enum values, so a stored id
 * can index an array instead of being branched on. The class extends Renderer and has only a
 * protected constructor.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class GlConstants extends Renderer
{
    /**
     * Indexed in step with PIXEL_TYPES, so entry i of both arrays forms one format and type pair.
     * For example, index 3 gives GL_RGB with GL_UNSIGNED_SHORT_5_6_5, and index 5 gives GL_RGBA
     * with GL_UNSIGNED_SHORT_4_4_4_4.
     */
    public static final int INTERNAL_FORMATS[] = {
	GL10.GL_RGBA,
	GL10.GL_PALETTE4_RGBA8_OES,
	GL10.GL_PALETTE8_RGBA8_OES,
	GL10.GL_RGB,
	GL10.GL_RGBA,
	GL10.GL_RGBA,
	GL10.GL_RGBA
    };

    public static final int PIXEL_TYPES[] = {
	GL10.GL_UNSIGNED_BYTE,
	GL10.GL_UNSIGNED_BYTE,
	GL10.GL_UNSIGNED_BYTE,
	GL10.GL_UNSIGNED_SHORT_5_6_5,
	GL10.GL_UNSIGNED_BYTE,
	GL10.GL_UNSIGNED_SHORT_4_4_4_4,
	GL10.GL_UNSIGNED_BYTE
    };

    /**
     * Holds six ids, and the value 2 is not among them.
     */
    public static final int FORMAT_IDS[] = new int[] {
	0,
	1,
	3,
	4,
	5,
	6
    };
    
    /**
     * Index 0 holds -1 rather than a GL enum, here and in DEPTH_FUNCS.
     */
    public static final int FACE_MODES[] = {
	-1,
	GL10.GL_CW,
	GL10.GL_CCW
    };

    public static final int DEPTH_FUNCS[] = {
	-1,
	GL10.GL_NEVER,
	GL10.GL_ALWAYS,
	GL10.GL_EQUAL,
	GL10.GL_NOTEQUAL,
	GL10.GL_LESS,
	GL10.GL_LEQUAL,
	GL10.GL_GREATER,
	GL10.GL_GEQUAL
    };

    public static final int STENCIL_OPS[] = {
	GL10.GL_KEEP,
	GL10.GL_ZERO,
	GL10.GL_REPLACE,
	GL10.GL_INVERT,
	GL10.GL_INCR,
	GL10.GL_DECR,
    };

    public static final int MIN_FILTERS[] = {
	GL10.GL_NEAREST,
	GL10.GL_LINEAR,
	GL10.GL_NEAREST_MIPMAP_NEAREST,
	GL10.GL_LINEAR_MIPMAP_NEAREST,
	GL10.GL_NEAREST_MIPMAP_LINEAR,
	GL10.GL_LINEAR_MIPMAP_LINEAR
    };

    /**
     * Primitive type ids 0 to 6 (points, lines, line loop, line strip, triangles, triangle strip,
     * triangle fan); each id equals its GL value.
     */
    public static final int PRIMITIVE_MODES[] = {
	GL10.GL_POINTS,
	GL10.GL_LINES,
	GL10.GL_LINE_LOOP,
	GL10.GL_LINE_STRIP,
	GL10.GL_TRIANGLES,
	GL10.GL_TRIANGLE_STRIP,
	GL10.GL_TRIANGLE_FAN
    };
    public static final int WRAP_MODES[] = {
	GL10.GL_REPEAT,
	GL10.GL_CLAMP_TO_EDGE
    };
    
    protected GlConstants()
    {
    }
}
