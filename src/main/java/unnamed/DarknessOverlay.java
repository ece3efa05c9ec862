package unnamed;

/**
 * Camera-facing darkness node that fades in, holds, then fades out at half speed; the singleton is
 * set only if loading succeeds.
 */
public class DarknessOverlay
implements Updatable, Renderable {


	//------------------------------------------------------------
	// Instance Variables
	//------------------------------------------------------------


	/**
	 * Node used to render the darkness effect
	 */
	RenderNode darknessEffect;


	/**
	 * Matrix to orient darkness effect to the camera position
	 */
	Matrix4 transform = new Matrix4();


	/**
	 * Static reference
	 */
	public static DarknessOverlay instance;


	/**
	 * Time since darkness was set
	 */
	int fadeTime = -1;


	/**
	 * Duration of fade action
	 */
	int fadeDuration = 1000;


	/**
	 * Alpha value to render with
	 */
	float alpha;


	/**
	 * Alpha value to render with from last frame
	 */
	public float alphaSnapshot;


	/**
	 * Object that started the darkness effect
	 */
	Object source;


	/**
	 * Frames counted since the source was set
	 */
	int sourceWait;


	/**
	 * Time to wait before beginning fade action
	 */
	int timeoutCounter;


	/**
	 * Darkness effect state
	 */
	int state;


	//------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------


	/**
	 * Constructor
	 */
	public DarknessOverlay() {

		// initialize rendering effect
		try {
			// On a load failure, instance stays unset and darknessEffect stays null; dispose()
			// would then throw.
			darknessEffect = (RenderNode) ResourceStore.loadResource(ResourceSource.instance, "_sys/eff/darkness.mbac");
			darknessEffect.setDepth(32);

			// set static reference
			instance = this;
		}
		catch (Exception e) {
			Diagnostics.logException("", e);
		}
	}


	/**
	 * Resets the frame counter if the given object is the source
	 */
	public void releaseSource(Object source) {

		// if source matches, reset the frame counter
		if (this.source == source) {
			// Keeps the fade-in going for two more frames while the source keeps releasing.
			sourceWait = 0;
		}
	}


	/**
	 * Update
	 */
	@Override
	public void update2(GameThread fs) {

		// if fade time not set, set alpha to zero
		if (fadeTime < 0) {
			alpha = 0.0f;
		}
		else {

			// calculate current alpha
			alpha = fadeTime * 50 / fadeDuration;
			if (alpha > 50.0f) {
				alpha = 50.0f;
			}

			// if state is fade in, increment time
			if (state == 0) {

				// increment time and make sure it doesn't exceed the max duration
				fadeTime += GameThread.currentFrameDuration;
				if (fadeTime > fadeDuration) {
					fadeTime = fadeDuration;
				}

				// if source set, switch to fade out once two frames have passed
				if (source != null) {
					if (sourceWait >= 2) {
						// State 2 is fade-out. Any state other than 0 fades out, and nothing here
						// changes it back.
						state = 2;
					}
					sourceWait++;
				}
				else {

					// if no source, decrement duration counter
					timeoutCounter -= GameThread.currentFrameDuration;
					// timeoutCounter is only read here; with no source and a counter of zero,
					// fade-out starts on the first frame.
					if (timeoutCounter < 0) {
						state = 2;
					}
				}
			}
			else {

				// decrease time at half speed
				fadeTime -= GameThread.currentFrameDuration / 2;
			}
		}
	}


	/**
	 * Render
	 */
	@Override
	public void render(GameThread fs, GraphicsSink draw, int pass) {

		// only draw on pass 2
		if (pass == 2) {

			// if alpha is greater than zero, then render effect
			if (alphaSnapshot > 0.0f) {

				// set alpha
				darknessEffect.setAlpha(alphaSnapshot);

				// orient node to camera
				transform.copyFrom(Camera.instance.modelView);
				transform.invert();
				transform.rotate(0, 1, 0, 180);
				transform.translate(0, 0, -1);

				// render node
				fs.getCurrentDrawable().drawNodeTransformed(darknessEffect, transform);
				// Resets the draw parameters so the alpha does not carry over into later draws.
				fs.getCurrentDrawable().applyParams((DrawParams) null);
			}

			// set snapshot to current alpha
			alphaSnapshot = alpha;
		}
	}


	/**
	 * Dispose
	 */
	@Override
	public void dispose() {

		// free darkness node
		darknessEffect.release();
	}


	/**
	 * Start darkness effect
	 */
	public void start(Object source) {

		// make sure darkness not already active
		if (fadeTime < 0) {

			// initialize effect
			state = 0;
			// Ignored while a fade is running, so the first caller keeps ownership as the source.
			fadeTime = 0;

			// set source object
			this.source = source;
			sourceWait = 0;
		}
	}


	/**
	 * Returns whether or not the effect is visible
	 */
	public boolean isVisible() {

		// return whether or not the alpha value is greater than zero
		return (alphaSnapshot > 0.0f);
	}


	/**
	 * Returns a string representation of this object; for debugging output
	 */
	@Override
	public String toString() {

		return "Dark";
	}


}
