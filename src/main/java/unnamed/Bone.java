package unnamed;

/**
 * One bone of a model: parent (negative for a root), the stored 3x4 matrix as 16-bit values
 * (4.12 fixed point, translations plain), that matrix as floats, and the range of vertices it
 * moves.
 */
public class Bone {
	public int parentIndex;
	public short[] rawMatrix = new short[12];
	public Matrix4 transform = new Matrix4();
	public int firstVertex;
	public int vertexCount;
}
