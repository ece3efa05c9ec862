/*
 * Mesh node whose render updates its transform, renders the vertex data and each submesh's index
 * buffer and appearance, then maps the copied centers through the composed matrix into the center
 * fields.
 */
package unnamed;

public class Model extends Drawable2 {
	public VertexData vertexData;
	int submeshCount;
	public IndexBuffer2[] indexBuffers;
	public Appearance2[] appearances;
	public Vector3[] submeshCenterCopies;
	public float[] submeshRadii;
	public Vector3 centerCopy;
	public float radius;
	public Vector3[] submeshCenters;
	public Vector3 center;

	@Override
	int render(Matrix4 mat, int a, float b) {
		super.render(mat, a, b);

		if (vertexData != null) {
			vertexData.render(null, a, 1.0F);
		}

		// submeshCount bounds all four per-submesh arrays used in this loop.
		for (int i = 0; i < submeshCount; i++) {
			indexBuffers[i].render(null, a, 1.0F);
			appearances[i].render(null, a, 1.0F);
			composed.transformPoint(submeshCenterCopies[i], submeshCenters[i]);
		}

		composed.transformPoint(centerCopy, center);

		return 0;
	}
}
