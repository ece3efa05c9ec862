/*
 * Defines a menu button that slides in and out from the right edge of the display, eased by a
 * precomputed table, and reports touches on pointer slot 0 as activated or fired. create sizes the
 * button and fills easeTable. setOpen reverses the slide direction while keeping its progress.
 * update advances animFrame, reads the touch, and sets the x position from the table plus any
 * expansion the touch causes. An owner can call clearFlags to make the next update ignore touch.
 */
package unnamed;

public class SlidingMenuItem extends ButtonWidget {
	private static final float expandedWidth = GraphicsUtil.shrink(80.0f);
	private static final float bumpDistance = GraphicsUtil.shrink(30.0f);
	private static final float bounceDistance = GraphicsUtil.shrink(20.0f);
	public static final Vector2 itemSize = new Vector2(GraphicsUtil.shrink(190.0f), GraphicsUtil.shrink(36.0f));
	/**
	 * Slide length in frames, never below 1: 15 / fps, so 30 fps gives 0, which becomes 1.
	 */
	public static final int frameCount = 15 / GameThread.getFps() == 0 ? 1 : 15 / GameThread.getFps();
	private int animFrame = frameCount;
	private int phase = 1;
	private float[] easeTable = null;
	private int id = -1;
	private boolean fired = false;
	private boolean activated = false;
	private boolean isOpen = false;
	private boolean enabled4 = true;
	private boolean nearRightEdge = false;
	private boolean skipUpdate = false;

	@Override
	public void updateFrames() {
		NinePatchSlice rectLogo = GameScreen.rectLogo;
		// Converts design pixels to UV units, so edgeWidth spans 57 design pixels of the logo
		// texture.
		float f = 1.0f / GameScreen.designSize.x;
		float x0 = rectLogo.uvMin.x;
		float y0 = rectLogo.uvMin.y;
		float x1 = rectLogo.uvMax.x;
		float y1 = rectLogo.uvMax.y;
		float edgeWidth = f * 57.0f;
		// Patch 3 takes the left edge of the logo region and patch 4 takes the middle strip
		// between the two edges.
		NinePatchPart part1 = getPatch(3);
		part1.uvMin.x = x0;
		part1.uvMin.y = y0;
		part1.uvMax.x = edgeWidth;
		part1.uvMax.y = y1;
		NinePatchPart part2 = getPatch(4);
		part2.uvMin.x = x0 + edgeWidth;
		part2.uvMin.y = y0;
		part2.uvMax.x = x1 - edgeWidth;
		part2.uvMax.y = y1;
	}

	public SlidingMenuItem(int id) {
		this.id = id;
	}

	public boolean isFired() {
		return this.fired;
	}

	public void clearFlags() {
		this.fired = false;
		this.activated = false;
		this.skipUpdate = true;
	}

	public boolean isActivated() {
		return this.activated;
	}

	@Override
	public void drawLabel(Renderer renderer) {
		super.drawLabel(renderer);
	}

	public void setOpen(boolean isOpen) {
		if (this.isOpen != isOpen) {
			this.isOpen = isOpen;
			// Mirrors progress so a reversal starts where the slide currently is: with frameCount
			// 15, animFrame 5 becomes 10.
			this.animFrame = frameCount - this.animFrame;
			// Closing drops any pending touch result.
			if (!this.isOpen) {
				this.fired = false;
				this.activated = false;
			}
		}
	}

	public void setEnabled2(boolean enabled) {
		this.enabled4 = enabled;
	}

	@Override
	public void create() {
		NinePatchPart part1 = getPatch(3);
		part1.size.x = GraphicsUtil.shrink(34.0f);
		part1.size.y = GraphicsUtil.shrink(44.0f);
		setFrame(2, 0);
		// The extra expandedWidth gives the button room to extend when it expands near the edge.
		setSize(itemSize.x + expandedWidth, itemSize.y);
		setEnabled(true);
		getLabel().setAlignX(2);
		setTouchFlags(5);
		getTouchState().threshold = 0.0f;
		// The table has frameCount + 1 entries, so animFrame can index it anywhere from 0 to
		// frameCount. Entry i is the Hermite value at t = i / frameCount.
		this.easeTable = new float[frameCount + 1];
		for (int i = 0; i < frameCount + 1; i++) {
			float interpolation = i / ((float) frameCount);
			this.easeTable[i] = MathUtil2.hermite(0.0f, itemSize.x * 2.0f, itemSize.x, 0.0f, interpolation);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public int getId() {
		return this.id;
	}

	public void drawParts(Renderer renderer) {
		Transform position = getTransform();
		Vector2 basePosition = getPosition();
		for (int i = 0; i < 9; i++) {
			NinePatchPart part = getPatch(i);
			renderer.drawQuad(position.x + part.offset.x + basePosition.x, position.y + part.offset.y + basePosition.y, part.size.x, part.size.y, part.uvMin.x, part.uvMin.y, part.uvMax.x, part.uvMax.y, getColor().pack());
		}
	}

	@Override
	public void update() {
		float distance;
		this.animFrame++;
		// animFrame stops at frameCount, which marks a finished slide; firing and expanding both
		// require it.
		if (this.animFrame > frameCount) {
			this.animFrame = frameCount;
		}
		// Both flags describe this frame only and are recomputed below.
		this.fired = false;
		this.activated = false;
		PointerSlot[] slots = PointerSlot.initSlots();
		int touchResult = handleInput(slots[0]);
		// handleInput still runs after clearFlags, but its result is ignored for this one update.
		if (!this.skipUpdate) {
			float touchX = slots[0].curX;
			// Uses the press-down x on a press and the release x on a release, so the edge test
			// sees where the gesture happened.
			if (slots[0].pressed) {
				touchX = slots[0].prevDownX;
			} else if (slots[0].released) {
				touchX = slots[0].releaseX;
			}
			if (touchResult == 1) {
				if (this.enabled4 && this.animFrame == frameCount) {
					this.fired = true;
					this.activated = true;
				}
			} else if (touchResult == 2) {
				this.activated = true;
				// Near the edge means within 60% of the item width from the display's right side:
				// with a width of 190 that is within 114.
				this.nearRightEdge = Display2.getWidth() - touchX < itemSize.x * 0.6f;
			}
		}
		this.skipUpdate = false;
		Transform location = getTransform();
		Vector2 size = getSize();
		if (this.phase == 0) {
			setPosition(size.x + 0.0f - (size.x - 5.0f) * 0.0f, location.y, 0.0f);
		} else if (this.phase == 1) {
			float extra = 0.0f;
			if (this.isOpen) {
				// Near the edge, a touched, enabled and settled item expands by expandedWidth with
				// a left-aligned label. Otherwise it keeps the bounce offset.
				if (this.nearRightEdge) {
					if (this.activated && this.enabled4 && this.animFrame == frameCount) {
						getLabel().setAlignX(0);
						setOffset(bumpDistance, 0.0f);
						extra = expandedWidth;
					} else {
						getLabel().setAlignX(2);
						setOffset(-(expandedWidth + bounceDistance), 0.0f);
						extra = 0.0f;
					}
				} else {
					getLabel().setAlignX(2);
					if (this.activated && this.enabled4 && this.animFrame == frameCount) {
						setOffset(-expandedWidth, 0.0f);
						extra = 0.0f;
					} else {
						setOffset(-(expandedWidth + bounceDistance), 0.0f);
						extra = 0.0f;
					}
				}
				// x is display width minus distance. Open items add any expansion to the eased
				// value, while closed items use the table in reverse.
				distance = extra + this.easeTable[this.animFrame];
			} else {
				distance = itemSize.x - this.easeTable[this.animFrame];
			}
			setPosition(Display2.getWidth() - distance, getTransform().y, 0.0f);
		}
	}
}
