/*
 * Plays a SampleInfo clip. update advances time by the frame duration times speed, and render maps
 * that time onto the clip's source and draws it through a matrix that negates z. The overridden
 * position, scale and rotation setters keep the transform matrix in step with Widget's stored
 * values. play must be called with a nonzero loop mode before update or render do anything.
 */
package unnamed;

public class AnimatedWidget extends Widget {
	private int mPlayState;
	private int loopMode;
	private float speed;
	private float time;
	private float duration;
	private int tint;
	private SampleInfo animation;
	private Matrix4 transform;
	private Matrix4 flip;

	public AnimatedWidget() {
		this.mPlayState = 0;
		this.loopMode = 1;
		this.speed = 1.0f;
		this.time = 0.0f;
		this.duration = 0.0f;
		this.tint = 0;
		this.animation = new SampleInfo();
		this.transform = new Matrix4();
		this.flip = new Matrix4();
		this.flip.scale(1.0f, 1.0f, -1.0f);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean isFinished() {
		return this.time >= this.duration;
	}

	/**
	 * The renderer must be a GraphicsSink, or the casts throw ClassCastException. The wrap length
	 * comes from lastIndex when it is 0 or more, otherwise from the clip duration. The tint is set
	 * as the source's depth only for this draw.
	 */
	@Override
	protected void render(Renderer r) {
		if (!animation.enable() || !isPlaying()) {
			return;
		}
		// elapsed time wrapped to the clip length, in 16.16 units of the frame duration
		int currentTime = (int) ((int) (animation.timingKnown
				? this.time * GameThread.currentFrameDuration / 100.0f
				: this.time * GameThread.currentFrameDuration / 65.536f)
				% (animation.lastIndex >= 0
					? animation.lastIndex * GameThread.currentFrameDuration / 65536
					: animation.duration)
				* 65536L / GameThread.currentFrameDuration);
		animation.getSource().onFrame(currentTime);
		r.begin();
		animation.getSource().setDepth(this.tint);
		((GraphicsSink) r).applyMatrix(this.flip);
		((GraphicsSink) r).drawNode(this.animation.getSource(), this.transform);
		((GraphicsSink) r).flushBuffer();
		animation.getSource().setDepth(0);
	}

	/**
	 * A null clip becomes an empty SampleInfo with zero duration. Time restarts at 0, but the play
	 * state is kept.
	 */
	public void setAnimation(SampleInfo info) {
		if (info != null) {
			animation = info;
			duration = animation.timingKnown
				? animation.duration
				: animation.duration / 65.536f;
		} else {
			animation = new SampleInfo();
			duration = 0.0f;
		}
		time = 0;
	}

	public void setTint(int tint) {
		this.tint = tint;
	}

	public boolean isPlaying() {
		return this.mPlayState != 0;
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		this.transform.setElement(3, x);
		this.transform.setElement(7, y);
		this.transform.setElement(11, z);
	}

	/**
	 * The old scale is read before super.setScale replaces it, because the matrix is multiplied by
	 * new over old: going from 2 to 3 scales it by 1.5.
	 */
	@Override
	public void setScale(float sx, float sy, float sz) {
		Transform scale = this.getScale();
		this.transform.scale(sx / scale.x, sy / scale.y, sz / scale.z);
		super.setScale(sx, sy, sz);
	}

	public void play() {
		this.mPlayState = this.loopMode;
		this.time = 0.0f;
	}

	@Override
	public void setRotate(float x, float y, float z) {
		super.setRotate(x, y, z);
		Transform pos = this.getTransform();
		Transform scale = this.getScale();
		this.transform.setIdentity();
		this.transform.translate(pos.x, pos.y, pos.z);
		this.transform.rotate(0.0f, 1.0f, 0.0f, y);
		this.transform.rotate(1.0f, 0.0f, 0.0f, x);
		this.transform.rotate(0.0f, 0.0f, 1.0f, z);
		this.transform.scale(scale.x, scale.y, scale.z);
	}

	public void setLoopMode(int mode) {
		this.loopMode = mode;
	}

	/**
	 * Example in loop mode 2: duration 1000, time 990 and a step of 16 give 1006, which wraps to
	 * 6. Other modes clamp to 1000 and stop.
	 */
	@Override
	public void update() {
		if (!isPlaying()) {
			return;
		}
		float incrementalTime = 0.0f;
		if(animation.timingKnown) {
			incrementalTime = GameThread.currentFrameDuration;
		} else {
			incrementalTime = GameThread.currentFrameDuration / 65.536f;
		}
		incrementalTime *= speed;
		this.time += incrementalTime;
		if (this.time >= this.duration) {
			// mode 2 wraps around, any other mode stops at the end
			if (loopMode == 2) {
				this.time -= this.duration;
			} else {
				this.time = this.duration;
				this.mPlayState = 0;
			}
		}
	}
}
