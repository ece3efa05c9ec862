package unnamed;

public class Model extends Drawable2 {
	public VertexData baseTrack;
	int trackCount;
	public IndexBuffer2[] boneTracks;
	public Appearance2[] slotTracks;
	public Vector3[] startPoints;
	public float[] weights;
	public Vector3 pivotStart;
	public float pivotWeight;
	public Vector3[] endPoints;
	public Vector3 pivotEnd;

	@Override
	int render(Matrix4 mat, int a, float b) {
		super.render(mat, a, b);

		if (baseTrack != null) {
			baseTrack.render(null, a, 1.0F);
		}

		for (int i = 0; i < trackCount; i++) {
			boneTracks[i].render(null, a, 1.0F);
			slotTracks[i].render(null, a, 1.0F);
			VectorMath.transformPoint(startPoints[i], endPoints[i]);
		}

		VectorMath.transformPoint(pivotStart, pivotEnd);

		return 0;
	}
}
