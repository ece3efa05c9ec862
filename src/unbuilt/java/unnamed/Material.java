package unnamed;

public class Material extends Element {

	public Color3 translation;
	public Color4 rotation;
	public Color3 scale;
	public Color3 pivot;
	public float blendWeight;
	public boolean hasOverride;

	@Override
	int evaluate(Matrix4 mat, int a, float b) {
		int count = submeshes.length;

		for (int i = 0; i < count; ++i) {
			Interpolator interpolator = submeshes[i].interpolator;
			KeyframeSequence keyframes = submeshes[i].keyframes;

			if (interpolator != null && keyframes != null) {
				int target = submeshes[i].target;
				float[] accum = new float[4];

				switch (target) {
				case 256:
					keyframes.sample(a, accum);

					rotation.set(
						rotation.getRed(),
						rotation.getGreen(),
						rotation.getBlue(),
						accum[0]
					);

					break;
				case 257:
					keyframes.sample(a, accum);
					translation.set(accum[0], accum[1], accum[2]);
					break;
				case 261:
					keyframes.sample(a, accum);

					rotation.set(
						accum[0],
						accum[1],
						accum[2],
						rotation.getAlpha()
					);

					break;
				case 262:
					keyframes.sample(a, accum);
					scale.set(accum[0], accum[1], accum[2]);
					break;
				}
			}
		}

		return 0;
	}
}
