package unnamed;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A skinned model ready for drawing (built by WireModelLoader, drawn by RenderUtil.renderModel).
 * Every vertex follows one bone. The faces are cut into strips, one per run of equal material
 * within a bone group; each strip has its material flags (rawBytes), its texture slot in parts
 * (colorBytes) and its own slice of the index buffer.
 */
public class MeshBuffer extends RenderNode {
	/** Cleared at the start of every renderModel. */
	public static boolean loaded;

	/** A plain vertex color is used instead of the textures. */
	public boolean hasColor;
	public int color;
	/** Stored model scale / 1024. */
	public float tint;
	public float opacity = 1f;
	/** Nonzero overrides the strips' own blend (32 alpha, 64 additive). */
	public int blendMode;

	public int skinVertexCount;
	/** Bone index per vertex. */
	public ByteBuffer byteBuffer;
	/** Weight per vertex (always 1). */
	public FloatBuffer texCoordBuffer;
	/** Texture coordinates in texels. */
	public ShortBuffer shortVertexBuffer;
	/** Positions in the bind pose; also the work area of the software skinning. */
	public FloatBuffer colorBuffer;
	/** Positions relative to their bone. */
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	/** GL buffer of the texture coordinates (0 when none). */
	public int vertexBufferId;
	/** GL buffer of the indices (0 when none). */
	public int indexBufferId;

	public int boneCount;
	/** Parent index per bone. */
	public int[] intData;
	/** Bind pose matrices, 16 floats per bone. */
	public float[] floatData;
	/** Bone matrices of the current frame, 16 floats per bone. */
	public float[] matrix;
	/** Maps bone indices to palette slots when bones were dropped; null otherwise. */
	public byte[] scratchBytes;

	public int stripCount;
	public byte[] rawBytes;
	public byte[] colorBytes;
	public ShortBuffer[] indexBuffers;
	public Texture3[] parts = new Texture3[0];

	/** Animation that moves the bones, its slot, and the time (frames / 65536). */
	public Skeleton2 owner;
	public int ownerIndex;
	public float scale;

	/**
	 * Puts the texture coordinates and indices into GL buffers when the device has them;
	 * otherwise the ids stay 0 and the client arrays are used.
	 */
	public void createBuffers(GL10 gl) {
		if (!GameApp2.instance.vboSupported) {
			return;
		}
		vertexBufferId = GlUtil.createBufferObject(gl, GL11.GL_ARRAY_BUFFER, shortVertexBuffer);
		indexBufferId = GlUtil.createBufferObject(gl, GL11.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
	}

	@Override
	public void attach(SizedNode child, int level) {
		owner = (Skeleton2) child;
		ownerIndex = level;
		if (matrix == null) {
			matrix = new float[16 * boneCount];
		}
	}

	@Override
	public void onFrame(int frames) {
		scale = frames / 65536f;
	}

	/** a is in percent: 100 is opaque. */
	@Override
	public void setAlpha(float a) {
		opacity = a / 100f;
	}

	@Override
	public void setRenderMode(int mode) {
		blendMode = mode;
	}
}
