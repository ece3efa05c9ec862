/*
 * Runs up to three timed screen effects, each active while its duration is non-negative (-1 means
 * idle) and advanced by the frame duration every update. A flash fades the screen to black,
 * optionally holds it, then fades back. Zoom oscillates the camera zoom level until its time runs
 * out, and shake drives a HalationEffect's override level down over 1000 ms.
 */
package unnamed;

public class ScreenEffect implements Updatable {

	int shakeDuration = -1;
	int zoomDuration = -1;
	public int flashDuration = -1;

	/**
	 * duration2 is the time spent in the current flash stage; accFlag marks a frame whose timer is
	 * held.
	 */
	int duration2;
	boolean accFlag;
	public int stage1;

	int shakeTime;
	float intensityScale = 1.0F;

	int elapsed;
	public int startTime;

	public boolean isFlashing() {
		return (flashDuration > 0);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void update2(GameThread scene) {
		if (flashDuration >= 0) updateFlash(scene);
		if (zoomDuration >= 0) updateZoom(scene);
		if (shakeDuration >= 0) updateShake(scene);
	}

	public void startFlash(int duration) {
		stage1 = 0;
		accFlag = false;
		duration2 = 0;
		flashDuration = duration;
		startTime = 0;
	}

	public void startShake() {
		shakeTime = 0;
		shakeDuration = 1000;
	}

	public void stopFlash() {
		flashDuration = -1;
		accFlag = false;
	}

	public void startDefaultFlash() {
		startFlash(500);
	}

	/**
	 * Setting duration2 to flashDuration while in stage 0 makes the next update end the fade-in at
	 * once and move to the hold or fade-out stage.
	 */
	public void completeFadeIn() {
		stage1 = 0;
		duration2 = flashDuration;
		accFlag = true;
	}

	void updateShake(GameThread scene) {
		if (shakeDuration >= 0) {
			if (shakeTime >= shakeDuration) {
				shakeDuration = -1;
			} else {
				Camera settings = FieldScene.instance.cameraController;

				HalationEffect cameraShake = (HalationEffect) scene.getSceneGraphics().findComponent(HalationEffect.class);
				if (cameraShake != null)
					cameraShake.overrideLevel = VecMath.lerpFloat(30.4f, (float) (shakeDuration - shakeTime) / shakeDuration, settings.yaw);
			}

			shakeTime += GameThread.currentFrameDuration;
		}
	}

	void updateZoom(GameThread scene) {
		// A zoomDuration of 0 passes the >= 0 check in update2, and the modulo then throws
		// ArithmeticException.
		float intensity = intensityScale * MathUtil.cos(elapsed % 200) * MathUtil.cos(elapsed % zoomDuration);
		FieldScene.instance.cameraController.zoomLevel = intensity;
		elapsed += GameThread.currentFrameDuration;
		if (elapsed >= zoomDuration) {
			FieldScene.instance.cameraController.zoomLevel = 0;
			zoomDuration = -1;
		}
	}

	// stage 0 fades to black, stage 2 holds black for startTime, stage 1 fades back out
	void updateFlash(GameThread scene) {
		accFlag = false;
		if (stage1 == 0) {
			if (duration2 >= flashDuration) {
				duration2 = 0;
				accFlag = true;
				stage1 = startTime > 0 ? 2 : 1;
			}
		} else if (stage1 == 2) {
			if (duration2 >= startTime) {
				duration2 = 0;
				stage1 = 1;
			}
		} else if (stage1 == 1) {
			if (duration2 >= flashDuration) {
				flashDuration = -1;
				return;
			}
		}

		// With flashDuration 500 and duration2 250, alpha is 127 in stage 0 and 128 in stage 1.
		int c =
				stage1 == 0 ? Graphics.argb(0, 0, 0, duration2 * 255 / flashDuration) :
				stage1 == 1 ? Graphics.argb(0, 0, 0, 255 - duration2 * 255 / flashDuration) :
							Graphics.argb(0, 0, 0, 255);
		scene.currentScene.setColor(c);
		scene.currentScene.fillRect(0, 0, Display2.getWidth(), Display2.getHeight());

		// The timer is held on the frame a stage ends, so the next stage starts from 0.
		if (!accFlag) duration2 += GameThread.currentFrameDuration;
	}
}
