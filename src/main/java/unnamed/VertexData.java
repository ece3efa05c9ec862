/*
 * Vertex arrays for one model: positions with a scale and a three-part bias, optional normals and
 * colors, and texCoordCount texture coordinate sets, each with its own scale and bias. DrawItem
 * reads skinData.minAlpha to decide whether the model's submeshes are blended.
 */
package unnamed;

public class VertexData extends Element {
	public Color4 skinData;
	
	public VertexBufferView positions;
	public float positionScale;

	public VertexBufferView normals;
	public VertexBufferView colors;

	public int texCoordCount;
	public VertexBufferView[] texCoords;
	public float[][] texCoordBias;
	public float[] texCoordScale;

	public final float[] positionBias = new float[3];
}
