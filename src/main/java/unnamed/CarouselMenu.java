/*
 * Draws a set of images on an arc around the widget's position and turns that arc one step at a
 * time on forward input. The selected image rests at startAngle. handleInput moves selectedIndex
 * and arms spinOffset. paintContent draws each slot through drawItem and winds spinOffset back to
 * zero, and drawItem turns both values into an eased angle. A caption shows the label of the
 * selection while the owner widget is hidden.
 */
package unnamed;

public class CarouselMenu extends Widget2 {

	private int selectedIndex;

	private Bitmap2 highlightImage = null;

	private Bitmap2 dimImage = null;

	public boolean[] disabled = null;

	protected Drawable3[] items;

	private LabelWidget caption;

	private int startAngle = 45;

	private int stepAngle = 45;

	/**
	 * Remaining spin, in units of ±200. A forward step sets it to -200 and a backward step to 200,
	 * and paintContent counts it toward zero by the frame duration. While it is non-zero, drawItem
	 * offsets every item and handleInput takes no new step.
	 */
	private int spinOffset;

	private boolean labelHidden;

	private String[] labels = null;

	private Widget2 owner = null;

	public CarouselMenu(Drawable3[] images, String[] labels) {
		// The width also serves as the radius of the arc in drawItem.
		super.height = 28;
		super.width = 28;
		caption = new LabelWidget(new TabFrameRenderer());
		caption.setPadding(0, 0, 0, 0);
		caption.visible = true;
		setItems(images, labels);
		// This duration paces the phase 1 and phase 2 sweeps in drawItem.
		setDuration(500);
		setPadding(-1, 0, -1, 0);
	}

	/**
	 * The parameter is a slot offset from the selection, not an angle. Slot 0 is the selected item
	 * and rests at startAngle.
	 */
	private void drawItem(int angle, Graphics g) {
		// Adding items.length keeps the sum non-negative for negative slots. With 5 items,
		// selection 0 and slot -2, -2 % 5 is -2, so (0 + 5 - 2) % 5 = 3.
		int index = (selectedIndex + items.length + angle % items.length) % items.length;
		Drawable3 it = items[index];
		int xOffset = it.getWidth() / 2;
		angle = startAngle + (stepAngle * angle);
		if (getPhase() == 0) {
			// Eases out the rest of a step. p is how far the spin has run, and q falls toward 0 as
			// it runs. The angle is moved by q percent of one step against the spin direction.
			// Right after a forward step, spinOffset = -200 gives p = 0 and a sine argument of
			// d*90/(2d+200), which is 7 for a frame duration d of 20.
			if (spinOffset != 0) {
				int p = spinOffset > 0 ? 200 - spinOffset : spinOffset + 200;
				int q = 100 - (int) (MathUtil.sin((p + (GameThread.currentFrameDuration * 1)) * 90 / (GameThread.currentFrameDuration * 2 + 200)) * 100);
				angle += (spinOffset > 0 ? (-q) : q) * stepAngle / 100;
			}
		} else if (getPhase() == 1) {
			// In phase 1 each item swings out from -85 to its slot as q falls from 100 to 0. Phase
			// 2 below runs the same path backwards.
			int p = 85 + angle;
			int q = 100 - (int) (MathUtil.sin(getElapsed() * 90 / getDuration()) * 100);
			angle -= q * p / 100;
		} else if (getPhase() == 2) {
			int p = 85 + angle;
			int q = (int) (MathUtil.sin(getElapsed() * 90 / getDuration()) * 100);
			angle -= q * p / 100;
		}
		// The item is centred on the arc point, using its half width for both axes.
		it.posX = posX - xOffset + (int) (width * MathUtil.cos(angle - 90));
		it.posY = posY - xOffset + (int) (width * MathUtil.sin(angle - 90));
		it.draw(g);

		// The highlight needs the selected item to sit exactly at startAngle with no spin left, so
		// it stays off while the item is moved away from that angle.
		if (index == selectedIndex && angle == startAngle && spinOffset == 0) {
			if (disabled != null && disabled[index]) {
				drawHighlight(g, dimImage, 64);

			} else if (hasFocus() && getPhase() == 0) {
				/* alpha pulses between 64 and 192 once per second */
				int fade;
				fade = (int) (128 * MathUtil.sin((180 * (System.currentTimeMillis() % 1000) / 1000)) + 64);
				drawHighlight(g, highlightImage, fade);
			}
		}
	}

	private void drawHighlight(Graphics g, Bitmap2 hi, int alpha) {
		// g must be a ColorCanvas, or the cast fails.
		ColorCanvas canvas = (ColorCanvas) g;
		int w = hi.getWidth();
		int h = hi.getHeight();
		canvas.paintAt(1, 255 - alpha, alpha);
		// Draws over the selected item at the position drawItem has just set, so it must run after
		// that item is placed.
		GraphicsUtil.drawScaledRegion(canvas, hi, items[selectedIndex].posX, items[selectedIndex].posY,
				w, h, 0, 0, w, h, w, h);
		// Resets the paint setting made above so later drawing does not keep it.
		canvas.paintAt(0, 255, 0);
	}

	private void setItems(Drawable3[] images, String[] labels2) {
		items = images;
		labels = labels2;
		select(0);
		// items needs at least one entry. Both tinted bitmaps are built from the first item and
		// rebuilt only when missing or when that item's width changed.
		int width = items[0].getWidth();
		if (highlightImage == null || highlightImage.getWidth() != width) {
			highlightImage = GraphicsUtil.renderDrawable(items[0], 0xFFF45C);
		}
		if (dimImage == null || dimImage.getWidth() != width) {
			dimImage = GraphicsUtil.renderDrawable(items[0], 0x404040);
		}
	}

	public void setOwner(Widget2 owner) {
		this.owner = owner;
	}

	@Override
	protected void handleInput() {
		if (getPhase() == 0) {
			int prev = selectedIndex;
			// A new step is accepted only after the last spin has wound down to zero.
			if (spinOffset == 0 && items != null) {
				int dir = InputState.instance.getPressedForward();
				selectedIndex += dir;

				if (dir > 0) {
					spinOffset = -200;
				} else if (dir < 0) {
					spinOffset = 200;
				}

				// Wraps around: stepping back from 0 selects the last item, and stepping forward
				// from the last selects 0.
				if (selectedIndex < 0) {
					selectedIndex = items.length - 1;
				} else if (selectedIndex >= items.length) {
					selectedIndex = 0;
				}
			}

			// A change of selection wins over cancel and confirm in the same frame. Event 2
			// carries the new index, 4 reports a cancel, and 1 confirms the index. A disabled
			// entry blocks confirm, so disabled must cover every index.
			if (selectedIndex != prev) {
				SaveStore.instance.play("se_cursor2");
				select(selectedIndex);
				notifyListeners(2, selectedIndex);
			} else if (InputState.instance.isSneakOrFlag23()) {
				SaveStore.instance.play("se_clic");
				notifyListeners(4, 0);
			} else if (InputState.instance.isRepeatReady() && (disabled == null || !disabled[selectedIndex])) {
				SaveStore.instance.play("se_submit2");
				notifyListeners(1, selectedIndex);
			}
		}
	}

	@Override
	public void relayout() {
		// Releases both tinted bitmaps; setItems builds them again.
		if (highlightImage != null) {
			highlightImage.release();
			highlightImage = null;
		}
		if (dimImage != null) {
			dimImage.release();
			dimImage = null;
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		int b;
		int a;

		if (items == null || items.length <= 0) {
			return;
		}

		// Sets the range of slots to draw. With the default 45 and 45, a = 130 / 45 = 2 and b =
		// -(130 / 45) = -2. That draws slots 2 down to -2, at angles 135 down to -45.
		a = (85 + startAngle) / stepAngle;
		b = -((175 - startAngle) / stepAngle);
		for (int i = a; i >= b; i--) {
			drawItem(i, g);
		}
		// At rest, a frame cut from the UI image group is drawn around the startAngle point, two
		// pixels wider than the highlight.
		if (getPhase() == 0) {
			int size = (highlightImage.getWidth()) + 2;
			int x = posX - (size / 2) + (int) (width * MathUtil.cos(startAngle - 90));
			int y = posY - (size / 2) + (int) (width * MathUtil.sin(startAngle - 90));
			GraphicsUtil.drawScaledRegion(g, UiImages.getGroup(2)[0], x, y, size, size, 47, 105, 18, 18, 83, 138);
		}
		// Winds the spin toward zero by one frame duration per paint, clamping so the sign never
		// flips.
		if (spinOffset > 0) {
			spinOffset -= GameThread.currentFrameDuration;
			if (spinOffset < 0) {
				spinOffset = 0;
			}
		} else if (spinOffset < 0) {
			spinOffset += GameThread.currentFrameDuration;
			if (spinOffset > 0) {
				spinOffset = 0;
			}
		}

		if (getPhase() == 0 || getPhase() == 2) {
			// setOwner must be called before painting. The caption is shown once while the owner
			// is hidden. It is closed when the owner shows, or in this widget's phase 2 while the
			// caption is not yet in phase 2, since && binds before ||.
			if ((!labelHidden && getPhase() != 2 && owner.isHidden())) {
				caption.show();
				labelHidden = true;
			} else if (getPhase() == 2 && caption.getPhase() != 2 || !owner.isHidden()) {
				caption.close();
				labelHidden = false;
			}
			caption.setPosition(0, posY - 60);
			caption.draw(g);
		}
	}

	public void select(int index) {
		// No range check is made here; the caption follows only indices inside labels.
		selectedIndex = index;
		if (labels != null && selectedIndex >= 0 && selectedIndex < labels.length) {
			caption.setText(labels[selectedIndex]);
		}
	}
}
