package unnamed;

/**
 * Check box: confirm flips checked. When a script waits on one, ScriptPlayer returns checked to the
 * script as its bool result.
 */
public class ToggleWidget extends Element2 {
	public boolean checked;

	public ToggleWidget() {
		this.width = Theme.defaultFont.getHeight();
		this.height = Theme.defaultFont.getHeight();
		this.visible = true;
		this.focusable = true;
	}

	@Override
	protected void handleInput() {
		if (InputState.instance.isRepeatReady()) {
			this.checked = !this.checked;
			SaveStore.instance.play("se_cursor2");
		}
	}

	@Override
	protected void paintContent(Graphics g) {
		g.setColor(Theme.whiteWithAlpha(getAlpha()));
		g.drawRect(this.posX, this.posY, this.width - 1, this.height - 1);
		if (this.checked) {
			g.fillRect(this.posX + 3, this.posY + 3, this.width - 6, this.height - 6);
		}
	}
}
