package unnamed;

public class Drawable2 extends AnimatedTransform {
	boolean reversed;
	boolean paused;
	int startTime;
	boolean looped;
	int loopCount;
	int delay;
	Drawable2 parent;
	Drawable2 next;
	float speed = 1.0F;
	public float effectiveSpeed = 1.0F;

	@Override
	int render(Matrix4 mat, int a, float b) {
		super.render(mat, a, b);

		effectiveSpeed = speed * b;

		return 0;
	}
}
