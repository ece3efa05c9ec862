/*
 * Animated node carrying playback, linkage and shared render properties; render runs the inherited
 * transform and then stores speed times the frame factor b.
 */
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
	/** ノードの共通プロパティ(D4dLoader.readNodeが読む) */
	public boolean renderingEnabled = true;
	public boolean pickingEnabled = true;
	public float alpha = 1.0F;
	public int scope = -1;
	public boolean hasAlignment;
	public int zTarget;
	public int yTarget;
	public Drawable2 zReference;
	public Drawable2 yReference;

	@Override
	int render(Matrix4 mat, int a, float b) {
		super.render(mat, a, b);

		// For example, speed 1.0 with b 0.5 gives effectiveSpeed 0.5.
		effectiveSpeed = speed * b;

		return 0;
	}
}
