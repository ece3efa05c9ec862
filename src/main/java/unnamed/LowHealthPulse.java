/*
 * Animates a red tint whose alpha swings between 50 and 220 while the watched actor is at or below
 * 30 percent health, and paints it as a rectangle. The owning ScalableHealthBar calls update and
 * then drawOverlay on each of its own paints, and forwards its target through setTarget. create
 * must run before either call, because it allocates pulseColor.
 */
package unnamed;

class LowHealthPulse extends Widget {
	final float maxAlpha;
	final float minAlpha;
	final ScalableHealthBar owner;
	boolean pulseRising;
	float pulseAlpha;
	float pulseSpeed;
	Color2 pulseColor;
	Actor target;
	LowHealthPulse(ScalableHealthBar owner) {
		this.owner = owner;
		maxAlpha = 220f;
		minAlpha = 50f;
	}

	/**
	 * Low means current HP divided by max HP is at most 0.3, so 30 of 100 qualifies and 31 does
	 * not. The cast makes this a float division, so it does not truncate to zero.
	 */
	private boolean isLowHealth() {
		return target != null
				&& ((float)owner.target.getCurrentHp() / owner.target.maxHp <= 0.3f);
	}

	public void setPulseSpeed(float value) {
		pulseSpeed = value;
	}

	public void setTarget(Actor value) {
		target = value;
	}

	// Fills the given area with the pulse color while health is low.
	public void drawOverlay(Renderer renderer, float x, float y, float w, float h) {
		if (isLowHealth()) {
			renderer.begin();
			renderer.drawRect(x, y, w, h, pulseColor.pack());
		}
	}

	@Override
	public void draw(Renderer renderer) {
		if (isLowHealth())
			renderer.drawRect(getPosition().x, getPosition().y,
					getSize().x + 10, getSize().y + 10, pulseColor.pack());
	}

	@Override
	public void create() {
		super.create();
		pulseColor = new Color2();
		pulseColor.set(255, 0, 0, 128);
		pulseAlpha = minAlpha;
		pulseRising = true;
		pulseSpeed = 1;
	}

	@Override
	public void update() {
		super.update();
		if (target != null)
			this.setPulseSpeed(1f);
		// Alpha moves by frame duration times speed and bounces at the limits. For example, rising
		// from 210 with a step of 16 gives 226, which is clamped to 220, and the direction then
		// flips to falling.
		if (target != null && this.isLowHealth()) {
			if (pulseRising) {
				pulseAlpha += GameThread.currentFrameDuration * pulseSpeed;

				if (pulseAlpha > maxAlpha) {
					pulseAlpha = maxAlpha;
					pulseRising = false;
				}
			}
			else {
				pulseAlpha -= GameThread.currentFrameDuration * pulseSpeed;

				if (pulseAlpha < minAlpha) {
					pulseAlpha = minAlpha;
					pulseRising = true;
				}
			}

			pulseColor.set(255, 0, 0, (int)pulseAlpha);
		}
	}
}
