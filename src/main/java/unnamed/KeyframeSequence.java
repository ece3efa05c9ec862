/*
 * Keyframe data sampled at a time: outside the key range it clamps to the first or last key, and
 * inside it blends the two surrounding keys.
 */
package unnamed;

public class KeyframeSequence extends Element {
	int interpolation;
	int keyCursor;
	int keyStart;
	int keyEnd;
	int componentCount;
	int keyCount;
	int[] keyTimes;
	float[][] keyValues;
	int duration;
	int repeatMode;

	/**
	 * Copies componentCount values of the key into value and returns the key's time; an
	 * out-of-range key leaves value untouched and returns 0.
	 */
	int sampleKey(int key, float[] value) {
		int time = 0;

		if (key >= 0 && key < keyCount) {
			System.arraycopy(keyValues[key], 0, value, 0, componentCount);
			time = keyTimes[key];
		}

		return time;
	}

	/**
	 * With repeat mode 193 the time first wraps modulo duration. Example: keys at times 0 and 10
	 * with values 2 and 6, sampled at time 4, give k = 0.4 and 2 * 0.6 + 6 * 0.4 = 3.6.
	 */
	void sample(float phase, float[] accum) {
		int i = 0;
		int j = -1;
		int keyStart = this.keyStart;
		int keyEnd = this.keyEnd;
		int t = (int)phase;

		if (repeatMode == 193) {
			t = t % duration;
		}

		if (t <= keyTimes[keyStart]) {
			sampleKey(keyStart, accum);
		} else if (t < keyTimes[keyEnd]) {
			while (true) {
				if (keyStart > keyEnd) {
					keyStart = -1;
					break;
				}

				if (t < keyTimes[keyStart]) {
					j = keyStart - 1;
					break;
				}

				keyStart += 1;
			}

			float k = (float)(t - keyTimes[j]) / (keyTimes[keyStart] - keyTimes[j]);

			// With interpolation 180 the earlier key's value is taken while k is below 1, instead
			// of blending.
			if (interpolation == 180) {
				float[] vj = new float[componentCount];
				float[] vi = new float[componentCount];

				sampleKey(j, vj);
				sampleKey(keyStart, vi);

				for (int i14 = 0; i14 < componentCount; ++i14) {
					accum[i14] = k < 1.0F ? vj[i14] : vi[i14];
				}
			} else {
				float[] vj = new float[componentCount];
				float[] vi = new float[componentCount];

				sampleKey(j, vj);
				sampleKey(keyStart, vi);

				while (i < componentCount) {
					accum[i] = vj[i] * (1.0F - k) + vi[i] * k;
					++i;
				}
			}
		} else {
			sampleKey(keyEnd, accum);
		}
	}
}
