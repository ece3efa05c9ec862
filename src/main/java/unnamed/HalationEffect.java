/*
 * Overlays the screen with a vertical colour gradient whose strength follows the camera yaw, or a
 * one-shot override, between the configured low and high angles. The gradient is a 1-pixel-wide
 * texture, rebuilt only when the level changes, then stretched over the display in the configured
 * paint mode.
 */
package unnamed;

public class HalationEffect
implements Updatable {


	@Override
	public void update2(GameThread fs) {
		final SceneConfig params = SceneConfig.defaults;
		if(!params.airEnabled || !enabled) return;
		
		float factor = Camera.instance.yaw;
		// NaN means no override; a set value is used for one frame only.
		if(!Float.isNaN(overrideLevel)) {
			factor = overrideLevel;
			overrideLevel = Float.NaN;
		}
		
		int arg1base = params.airHiAngle;
		int arg0base = params.airLoAngle;
		// Level is the clamped angle above the low bound, e.g. low 10, high 40, yaw 25 gives 15;
		// at or below the low bound nothing is drawn.
		float percent = CoreUtil.clampFloat(factor, arg0base, arg1base) - arg0base;
		if(percent <= 0) return;
		
		if(halationTexture == null) {
			halationTexture = Bitmap2.createEmpty(1, Display2.getHeight());
			if(ResourceStore.loadLog != null) ResourceStore.loadLog.addElement(new Object[] { "Halation", halationTexture });
		}
		if(percent != lastLevel) {
			// Weight is (int)percent*255/100, e.g. level 15 gives 38.
			int color0 = ColorCanvas.blend(0, params.airHiColor, (int) percent * 255 / 100);
			int color1 = ColorCanvas.blend(0, params.airLoColor, (int) percent * 255 / 100);
			lastLevel = percent;
			int anchor = halationTexture.getHeight();
			Graphics g = halationTexture.newGraphics();
			if(ResourceStore.loadLog != null) ResourceStore.loadLog.addElement(new Object[] { "g", g });
			for(int y = 0; y < anchor; y ++) {
				int color = ColorCanvas.blend(color0, color1, 255 * y / anchor);
				g.setPixel(0, y, color);
			}
			g.release();
		}
		
		final ColorCanvas g = (ColorCanvas) fs.currentScene;
		g.paintAt(params.airMode, 255, 255);
		try {
			int width = Display2.getWidth();
			int height = Display2.getHeight();
			g.drawImageScaled(halationTexture,
				0, 0, width, height,
				0, 0, 1, halationTexture.getHeight());
		} finally {
			// Restored in finally so a failing draw still resets the paint mode.
			g.paintAt(0, 255, 255);
		}
	}

	@Override
	public void dispose() {
		if(halationTexture != null) halationTexture.release();
	}
	
	@Override
	public String toString() {
		return "Halation";
	}

	public boolean enabled = true;
	public float overrideLevel = Float.NaN;
	
	Bitmap2 halationTexture;
	float lastLevel;
}
