/*
 * Textured menu button whose image is one cell of a 4×4 atlas chosen by icon index, with a text
 * label drawn below it. setIconIndex picks the atlas file and cell. setButtonEnabled greys the
 * button and blocks its input. setName creates the label and repositions the button so the label
 * follows it.
 */
package unnamed;

public class MenuButton extends TexturedWidget {
	private int iconIndex;
	TextWidget label;
	private int textureRow = 0;
	private int enableState = 0;

	// selects one cell of the 4x4 button atlas
	private void updateFrameUv(int frame) {
		float size = 2.0f / getTexture().getWidth();
		float sizeY = 2.0f / getTexture().getHeight();
		float u = frame % 4;
		float v = frame / 4;
		// Frame 6 gives column 2 and row 1, so the UVs start at (0.5, 0.25); each span is a
		// quarter minus two texels.
		setUv(0.25f * u, 0.25f * v, 0.25f - size, 0.25f - sizeY);
	}

	public int getIconIndex() {
		return iconIndex;
	}

	@Override
	public int handleInput(PointerSlot pointer) {
		// A disabled button returns 0 without passing the input to the base widget.
		return enableState == -1 ? 0 : super.handleInput(pointer);
	}

	@Override
	public void draw(Renderer renderer) {
		super.draw(renderer);
		label.render(renderer);
	}

	public void setPosition(Transform position) {
		setPosition(position.x, position.y, position.z);
	}

	public void setButtonEnabled(boolean enabled) {
		if(enabled) {
			enableState = 0;
			setColor(255, 255, 255);
		} else {
			enableState = -1;
			setColor(100, 100, 100);
		}
	}

	@Override
	public void create() {
		setImage(TextureCache.getInstance().loadImage("main_menu_btn_0.tex"));
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public boolean isValid() {
		return enableState == 0;
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		// The label sits directly below the button, offset by the button's height; a button gets
		// its label from setName, after its first placement.
		if (label != null) {
			label.setPosition(getTransform().x, getTransform().y + getSize().y);
		}
	}

	public void setName(String text) {
		label = new TextWidget();
		label.setText(text);
		setPosition(getTransform().x, getTransform().y, getTransform().z);
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
		// Sixteen icons share one atlas file. Index 21 gives row 1, loads main_menu_btn_1.tex and
		// uses frame 5. The file is reloaded only when the row changes, and row 0 matches the file
		// that create loads.
		if(textureRow != iconIndex / 16) {
			textureRow = iconIndex / 16;
			setImage(TextureCache.getInstance().loadImage("main_menu_btn_" + textureRow + ".tex"));
		}
		updateFrameUv(this.iconIndex % 16);
	}
}
