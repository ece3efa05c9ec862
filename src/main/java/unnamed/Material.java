/*
 * Material colors that can be animated: render samples, at time a, each track that has both an
 * interpolator and a keyframe sequence, and writes the result into the color its property selects.
 */
package unnamed;

public class Material extends Element {

	public Color3 ambient;
	public Color4 diffuse;
	public Color3 emissive;
	public Color3 specular;
	public float shininess;
	public boolean vertexColorTracking;

	@Override
	int render(Matrix4 mat, int a, float b) {
		int count = tracks.length;

		for (int i = 0; i < count; ++i) {
			Interpolator interpolator = tracks[i].interpolator;
			KeyframeSequence keyframes = tracks[i].sequence;

			if (interpolator != null && keyframes != null) {
				int target = tracks[i].property;
				float[] accum = new float[4];

				// Property 256 sets only diffuse alpha from the first component, 261 sets only
				// diffuse RGB and keeps alpha, 257 sets ambient and 262 sets emissive; any other
				// property is ignored.
				switch (target) {
				case 256:
					keyframes.sample(a, accum);

					diffuse.set(
						diffuse.getRed(),
						diffuse.getGreen(),
						diffuse.getBlue(),
						accum[0]
					);

					break;
				case 257:
					keyframes.sample(a, accum);
					ambient.set(accum[0], accum[1], accum[2]);
					break;
				case 261:
					keyframes.sample(a, accum);

					diffuse.set(
						accum[0],
						accum[1],
						accum[2],
						diffuse.getAlpha()
					);

					break;
				case 262:
					keyframes.sample(a, accum);
					emissive.set(accum[0], accum[1], accum[2]);
					break;
				}
			}
		}

		return 0;
	}
}
