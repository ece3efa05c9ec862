/*
 * Builds a column of sliding menu items against the right edge of the display, then opens or
 * closes them one after another. create loads the texture, then adds a fixed set of entries plus
 * entries gated by platform config and device type. update runs once per frame and does three
 * things: it steps the staggered transition, updates every item, and publishes in activeId the id
 * of an item that fired this frame. lastHovered tracks the item last touched, so a cursor sound
 * plays when it changes and the value clears once the pointer is up. render draws all item bodies
 * with the texture bound, then all labels.
 */
package unnamed;

public class SlideMenuPanel extends Widget {
	public static final Vector2 slotSpacing = new Vector2(2.0f, 1.0f);
	/**
	 * Frames between successive items starting their slide, never below 1: 3 / fps, so 30 fps
	 * gives 0, which becomes 1.
	 */
	private static final int stepFrames = 3 / GameThread.getFps() == 0 ? 1 : 3 / GameThread.getFps();
	private SlidingMenuItem[] items = null;
	private Texture2 renderBatch = null;
	private int textureId = 0;
	private int elementCount = 0;
	private int lastHovered = -1;
	private int activeId = -1;
	private boolean finished = false;
	private boolean opening = false;
	private int openStep = 0;
	private int frameCounter = 0;

	public void addItem(int i, String str) {
		Transform location = getTransform();
		SlidingMenuItem slidingMenuItem = new SlidingMenuItem(i);
		slidingMenuItem.create();
		slidingMenuItem.setText2(str);
		// Each item sits one slot below the previous: y = panel y + (item height + spacing) *
		// index. The array made in create holds ten items.
		slidingMenuItem.setPosition(location.x, location.y + ((SlidingMenuItem.itemSize.y + slotSpacing.y) * this.elementCount), 0.0f);
		this.items[this.elementCount] = slidingMenuItem;
		this.elementCount++;
	}

	public void layoutItems(float f) {
		// Puts the panel's top so that the whole column of elementCount slots ends at f. With 3
		// items, top = f - 3 * (item height + 1).
		float top = f - ((SlidingMenuItem.itemSize.y + slotSpacing.y) * this.elementCount);
		setPosition(Display2.getWidth() - SlidingMenuItem.itemSize.x, top, 0.0f);
		Transform location = getTransform();
		for (int i = 0; i < this.elementCount; i++) {
			if (this.items[i] != null) {
				this.items[i].setPosition(location.x, location.y + ((SlidingMenuItem.itemSize.y + slotSpacing.y) * i), 0.0f);
			}
		}
	}

	@Override
	protected void render(Renderer renderer) {
		// Item bodies are drawn with the shared texture bound; labels are drawn after unbinding.
		this.renderBatch.bind(0);
		for (int i = 0; i < this.elementCount; i++) {
			this.items[i].drawParts(renderer);
		}
		this.renderBatch.unbind(0);
		for (int i2 = 0; i2 < this.elementCount; i2++) {
			this.items[i2].drawLabel(renderer);
		}
	}

	public boolean hasActiveItem() {
		return getActiveId() != -1;
	}

	public void clearSelection() {
		this.activeId = -1;
		this.lastHovered = -1;
		for (int i = 0; i < this.elementCount; i++) {
			this.items[i].clearFlags();
		}
	}

	public boolean isFinished() {
		return this.finished;
	}

	public boolean isOpening() {
		return this.opening;
	}

	public int getActiveId() {
		return this.activeId;
	}

	private void beginTransition(boolean z) {
		this.opening = z;
		// Restarting frameCounter and openStep replays the stagger from the first item. Items stay
		// disabled until update re-enables them after the last opening step.
		this.frameCounter = 0;
		this.openStep = 0;
		setItemsEnabled(false);
	}

	public void setItemsEnabled(boolean z) {
		for (int i = 0; i < this.elementCount; i++) {
			this.items[i].setEnabled2(z);
		}
	}

	public void close() {
		// finished is the flag update raises while items are still stepping or one is touched;
		// setting it here reports busy before the first update.
		this.finished = true;
		beginTransition(false);
	}

	@Override
	public void create() {
		this.textureId = TextureCache.getInstance().loadImage("title_ui.tex");
		this.renderBatch = TextureCache.getInstance().getTexture(this.textureId);
		super.setPosition(Display2.getWidth() - SlidingMenuItem.itemSize.x, 0.0f, 0.0f);
		this.items = new SlidingMenuItem[10];
		this.elementCount = 0;
		this.activeId = -1;
		addItem(2, Messages.getText(81));
		if (PlatformConfig.instance().canSkip()) {
			addItem(7, Messages.getText(82));
		}
		if (PlatformConfig.instance().usesLegacyUi()) {
			addItem(8, Messages.getText(83));
		}
		if (PlatformConfig.instance().hasPurchaseBanner()) {
			addItem(12, Messages.getText(91));
		}
		if (PlatformConfig.instance().isExtra()) {
			addItem(11, Messages.getText(84));
		}
		addItem(4, Messages.getText(85));
		addItem(3, Messages.getText(86));
		addItem(5, Messages.getText(87));
		if (DeviceInfo.getType() != 3) {
			addItem(9, Messages.getText(88));
		}
		addItem(13, Messages.getText(89));
	}

	@Override
	public void destroy() {
		if (this.items != null) {
			for (int i = 0; i < this.elementCount; i++) {
				if (this.items[i] != null) {
					this.items[i].destroy();
					this.items[i] = null;
				}
			}
			this.items = null;
			this.elementCount = 0;
		}
		this.activeId = -1;
		TextureCache.getInstance().release(this.textureId);
		this.textureId = 0;
		this.renderBatch = null;
	}

	public void open() {
		this.finished = true;
		beginTransition(true);
	}

	@Override
	public void setAlpha(int alpha) {
		// Multiplies by 127/256, so an alpha of 255 gives 126.
		int scaled = (int) (alpha * 0.49609375f);
		for (int i = 0; i < this.elementCount; i++) {
			this.items[i].setAlpha(scaled);
		}
	}

	@Override
	public void update() {
		int previousHovered = this.lastHovered;
		// activeId only holds an id during the frame in which that item fired.
		this.activeId = -1;
		if (this.lastHovered == -1) {
			this.finished = false;
		}
		this.frameCounter++;
		// Items slide in or out one after another, one every stepFrames frames.
		if (this.frameCounter % stepFrames == 0) {
			// Items 0 to elementCount-1 start their slide on successive steps, and the step after
			// the last one re-enables input when opening. For example, with stepFrames 1 and 9
			// items, items slide on frames 1 to 9 and are enabled on frame 10. Later steps do
			// nothing.
			if (this.openStep < this.elementCount) {
				this.items[this.openStep].setOpen(this.opening);
				this.finished = true;
			} else if (this.openStep == this.elementCount && this.opening) {
				setItemsEnabled(true);
			}
			this.openStep++;
		}
		for (int i = 0; i < this.elementCount; i++) {
			SlidingMenuItem slidingMenuItem = this.items[i];
			// Once one item has fired, items after it get their flags cleared, so their update
			// ignores touch and only the first fired item counts.
			if (this.activeId != -1) {
				slidingMenuItem.clearFlags();
			}
			slidingMenuItem.update();
			// Items are set to a fixed alpha every frame, overriding any earlier setAlpha call.
			slidingMenuItem.setAlpha(192);
			if (this.activeId == -1) {
				if (slidingMenuItem.isFired()) {
					this.activeId = slidingMenuItem.getId();
					this.lastHovered = this.activeId;
					this.finished = true;
				} else if (slidingMenuItem.isActivated()) {
					this.lastHovered = slidingMenuItem.getId();
					this.finished = true;
				}
			}
		}
		PointerSlot[] slots = PointerSlot.initSlots();
		// lastHovered clears only when the pointer is released or inactive and the whole
		// transition has had time to finish: the last item's start frame plus its slide length.
		if ((slots[0].released || !slots[0].active ? 1 : 0) != 0 && this.frameCounter >= ((this.elementCount - 1) * stepFrames) + SlidingMenuItem.frameCount) {
			this.lastHovered = -1;
		}
		// The sound plays only when a different, valid item becomes hovered.
		if (this.lastHovered >= 0 && this.lastHovered != previousHovered) {
			SaveStore.instance.play("se_cursor2");
		}
	}
}
