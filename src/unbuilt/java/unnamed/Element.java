package unnamed;

public class Element {
	int startIndex;
	int endIndex;
	int[] ids;
	byte[][] rawData;
	AnimationTrack[] submeshes = new AnimationTrack[0];

	int evaluate(Matrix4 mat, int a, float b) {
		return 0;
	}
}
