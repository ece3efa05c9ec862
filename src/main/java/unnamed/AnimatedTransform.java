/*
 * Animated transform node that samples its animation tracks at the render time and then builds its
 * world matrix. A track with property 0x113 writes into translation, and one with 0x10e writes
 * into diffuse. Tracks with any other property are ignored. computeMatrix then combines the parent
 * matrix, identity, translation, the optional axis rotation and a scale by diffuse, and stores a
 * transposed copy in result. The render call must come before result is read for a frame.
 */
package unnamed;

public class AnimatedTransform extends Element {
	public final Vector3 translation = new Vector3(0, 0, 0);
	public final Vector3 diffuse = new Vector3(1, 1, 1);
	float angle = Float.NaN;
	final Vector3 axis = new Vector3(0, 0, 1);
	final Matrix4 identity = new Matrix4();
	final Matrix4 composed = new Matrix4();
	public final Matrix4 result = new Matrix4();
	
	/**
	 * Converts the time into a fractional keyframe index and takes its integer part as the
	 * keyframe. A fraction above zero blends linearly with the next keyframe, so index 2.25 gives
	 * 0.75 × key 2 + 0.25 × key 3 for each of the three components. With repeat mode 0xc1, the
	 * time first wraps modulo the sequence duration.
	 */
	static void applyTrack(Vector3 result, AnimationTrack track, int time) {
		if (track.sequence.repeatMode == 0xc1) {
			time %= track.sequence.duration;
		}
		
		float kFarr = findKeyframeIndex(track.sequence.keyTimes, track.sequence.keyStart, track.sequence.keyEnd, time);
		int kF0 = (int) kFarr;
		float blend = kFarr - kF0;
		
		if (blend > 0) {
			result.set(
				track.sequence.keyValues[kF0][0] * (1-blend) + track.sequence.keyValues[kF0 + 1][0] * blend,
				track.sequence.keyValues[kF0][1] * (1-blend) + track.sequence.keyValues[kF0 + 1][1] * blend,
				track.sequence.keyValues[kF0][2] * (1-blend) + track.sequence.keyValues[kF0 + 1][2] * blend);
		} else {
			result.set(
				track.sequence.keyValues[kF0][0],
				track.sequence.keyValues[kF0][1],
				track.sequence.keyValues[kF0][2]);
		}
	}
	
	/**
	 * Returns startIndex when time is at or before the first key, and endIndex when it is at or
	 * after the last. Otherwise a binary search finds mid with keyTimes[mid] <= time <
	 * keyTimes[mid + 1] and returns mid plus the position within that segment. For example, keys
	 * 0, 10, 20 and time 15 give 1.5.
	 */
	static float findKeyframeIndex(int[] keyTimes, int startIndex, int endIndex, int time) {
		float result;
		
		if (time <= keyTimes[startIndex]) {
			result = startIndex;
		} else if (time >= keyTimes[endIndex]) {
			result = endIndex;
		} else {
			// binary search
			int mid, min = startIndex, max = endIndex;
			while (min + 1 <= max) {
				// Midpoint of min and max, written as an offset from startIndex.
				mid = startIndex + ((max - startIndex + min - startIndex) >> 1);
				int m0 = keyTimes[mid], m1 = keyTimes[mid + 1];
				if (time < m0) {
					max = mid;
				} else if (time < m1) {
					float f = (float) (time - m0) / (float) (m1 - m0);
					// Caps the fraction at 0.99 so the integer part of the result stays at mid and
					// applyTrack blends mid with mid + 1.
					if (f > 0.99f) f=0.99f;
					result = mid + f;
					return result;
				} else {
					min = mid + 1;
				}
			}
			return endIndex;
		}
		
		return result;
	}
	
	@Override
	int render(Matrix4 parentTransform, int renderTime, float alpha) {
		for (int ai = 0; ai < tracks.length; ++ai) {
			AnimationTrack track = tracks[ai];
			if (track.property == 0x113) {
				applyTrack(translation, track, renderTime);
			} else if (track.property == 0x10e) {
				applyTrack(diffuse, track, renderTime);
			}
		}
		
		computeMatrix(parentTransform);
		
		return 0;
	}

	/**
	 * The order matters: parent first, then translation, then rotation, then scale, so scaling is
	 * applied closest to the vertices. A null parent starts from identity.
	 */
	protected void computeMatrix(Matrix4 parentTransform) {
		if (parentTransform != null) {
			composed.copyFrom(parentTransform);
		} else {
			composed.setIdentity();
		}

		composed.multiply(identity);
		composed.translateBy(translation);
		// angle starts as NaN, so no rotation is applied until a number is assigned.
		if (!Float.isNaN(angle)) {
			composed.rotateAxis(axis, angle);
		}
		composed.scaleBy(diffuse);

		result.copyFrom(composed);
		result.transpose();
	}

}
