/*
 * Base for animatable objects holding tracks and raw parameters; render here does nothing and
 * returns 0.
 */
package unnamed;

public class Element {
	int startIndex;
	int endIndex;
	int[] ids;
	byte[][] rawData;
	AnimationTrack[] tracks = new AnimationTrack[0];
	/** ファイル上のユーザーID */
	int id;
	int parameterCount;
	int[] parameterIds;
	byte[][] parameterValues;

	int render(Matrix4 mat, int a, float b) {
		return 0;
	}
}
