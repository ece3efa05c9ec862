/*
 * A small focusable dialog with one icon button. Confirming plays a sound, notifies listeners with
 * code 1 and closes; a cancel input closes it and notifies code 4. The button is disabled and
 * drawn dimmed while player progress is busy or hidden, and it glows in a pulse while focused. A
 * confirm label is shown once per opening and is closed again when the dialog enters phase 2.
 */
package unnamed;

public class SubmitDialog extends Widget2 {
	private boolean submitted;
	private int selectedIndex;
	private Bitmap2 glowTexture = null;
	private Bitmap2 dimTexture = null;
	private Bitmap2 frameTexture = UiImages.imageGroups[2][0];
	private String[][] labelTable = UiStringTable.getStrings(6);
	private String[] labels = labelTable[0];
	private Drawable3[] buttons;
	public boolean[] buttonPressed;
	private LabelWidget confirmButton;

	public SubmitDialog(BattleScreen scene) {
		width = 49;
		height = 20;
		buttons = new Drawable3[3];
		Bitmap2 texture = UiImages.imageGroups[2][2];
		buttons[0] = new Drawable3(texture, 0, 0, 16, 16, 0, 32, 16, 16, 16,
				128);
		// Only index 0 is read, since selectedIndex stays 0. The entry is true while the button is
		// disabled.
		buttonPressed = new boolean[]{false, false};
		// Two copies of the button are rendered with different colors: one for the focus glow and
		// one for the disabled look.
		glowTexture = GraphicsUtil.renderDrawable(buttons[0], 0xfff45c);
		dimTexture = GraphicsUtil.renderDrawable(buttons[0], 0x404040);
		confirmButton = new LabelWidget(new TabFrameRenderer());
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.visible = true;
		confirmButton.setText(labels[0]);
		setDuration(300);
	}

	private void drawGlow(Graphics g, Bitmap2 texture, int alpha) {
		ColorCanvas c = (ColorCanvas)g;
		int w = texture.getWidth(), h = texture.getHeight();
		c.paintAt(1, 255 - alpha, alpha);
		GraphicsUtil.drawScaledRegion(c, texture, buttons[selectedIndex].posX,
				buttons[selectedIndex].posY, w, h, 0, 0, w, h, w, h);
		c.paintAt(0, 255, 0);
	}

	@Override
	public void processInput() {
		// A confirm input does nothing while the selected button is disabled. On cancel, the
		// dialog closes before notifying.
		if (InputState.instance.isRepeatReady() && !buttonPressed[selectedIndex]) {
			SaveStore.instance.play("se_submit2");
			if (selectedIndex == 0)
				this.notifyListeners(1, 0);
			this.close();
		}
		else if (InputState.instance.isSneakOrFlag23()) {
			this.close();
			this.notifyListeners(4, 0);
		}
		// submitted makes the confirm label show only once, until paintContent resets it in phase
		// 2.
		if (getPhase() == 0 && !submitted && getPhase() != 2) {
			confirmButton.show();
			submitted = true;
		}
	}

	@Override
	public void dispose() {
		if (glowTexture != null) {
			glowTexture.release();
			glowTexture = null;
		}
		if (dimTexture != null) {
			dimTexture.release();
			dimTexture = null;
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		// Refreshed on every paint, so the enabled state follows PlayerProgress frame by frame and
		// processInput sees the latest value.
		if (!PlayerProgress.instance.isBusy && !PlayerProgress.instance.isHidden) {
			buttonPressed[0] = false;
		}
		else {
			buttonPressed[0] = true;
		}
		GraphicsUtil.drawScaledRegion(g, frameTexture, posX, posY, 32, 20, 0, 118, 32,
				20, 83, 138);
		buttons[0].posX = posX + 2;
		buttons[0].posY = posY + 2;
		buttons[0].draw(g);
		if (!buttonPressed[selectedIndex]) {
			if (this.hasFocus() && getPhase() == 0)
				drawGlow(g, glowTexture, (int)(64 + 128 * MathUtil.sin(180
						* (System.currentTimeMillis() % 1000) / 1000)));
		}
		else
			this.drawGlow(g, dimTexture, 64);
		if (getPhase() == 0 || getPhase() == 2) {
			if (getPhase() == 2 && confirmButton.getPhase() != 2) {
				confirmButton.close();
				submitted = false;
			}
			// The label sits one pixel below the 20-pixel-high frame.
			confirmButton.setPosition(0, posY + 21);
			confirmButton.draw(g);
		}
	}

	public void stop() {
		if (this.hasFocus())
			this.close();
	}
}
