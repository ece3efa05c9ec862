/*
 * Action list shown as two card pages below a title panel, with animated changes. state is 0 when
 * idle, 1 during an item-gain reveal and 2 during a page slide; the tasks in animQueue set it back
 * to 0 when they end. Each paint draws the title and pages and then runs one animation step, so
 * animations advance only while the view is painted. Input is read only when idle and enabled, and
 * it becomes listener events 1, 4 and 9 for the owning menu.
 */
package unnamed;

public class PagerView extends ListPanel {
	private static final float HEADER_HEIGHT = GraphicsUtil.shrink(22.0f);
	private static final float HEADER_GAP = GraphicsUtil.shrink(5.0f);

	private TitlePanel header;
	/**
	 * pageIndex names the page shown; the other stays hidden until a slide brings it in. The tasks
	 * read and write these fields directly.
	 */
	ZellCardPanel[] pages;
	int pageIndex;
	int state;

	private Matrix42 pageTransform;
	private TaskScheduler animQueue;

	public PagerView(Object[] list, int slots, BaseDecorator deco, int width, int height) {
		super(list, slots, deco, width, height);
		header = new TitlePanel();
		header.create();
		header.setAlignX(1);
		header.setAlignY(1);
		pages = new ZellCardPanel[2];
		for (int index = 0; index < pages.length; index++) {
			ZellCardPanel card = new ZellCardPanel();
			card.create();
			pages[index] = card;
		}
		pageIndex = 0;
		state = 0;
		pageTransform = new Matrix42();
		animQueue = new TaskScheduler();
		pages[1].setVisible(false);
		this.width = (int)pages[0].getSize().x;
		// Height stacks the page, the gap, the title panel and HEADER_HEIGHT, matching the offsets
		// used in paintContent.
		this.height = (int)(pages[0].getSize().y+HEADER_GAP+header.getSize().y+HEADER_HEIGHT);
	}

	@Override
	protected void handleInput() {
		// Event 1 is sent with data 0 and plays the submit sound here; a pointer result other than
		// 0 ends the frame's input.
		if(isIdle() && inputEnabled) {
			PointerSlot[] slots = PointerSlot.initSlots();
			for (int element = 0; element < 1; element++) {
				PointerSlot slot = slots[element];
				for (int i = 0; i < 1; i++) {
					if(pages[pageIndex].isVisible()) {
						int state = pages[pageIndex].handleInput(slot);
						if(state == 1) {
							SaveStore.instance.play("se_submit2");
						}
						if(state != 0)return;
					}
				}
			}
			if(InputState.instance.isRepeatReady()) {
				SaveStore.instance.play("se_submit2");
				notifyListeners(1, 0);
			} else if(InputState.instance.isSneakOrFlag23()) {
				SaveStore.instance.play("se_clic");
				notifyListeners(4, 0);
				close();
			} else if(InputState.instance.isPressed(22)) {
				notifyListeners(9, 0);
			}
		}
	}

	private void finish() {
		for (int i = 0; i < pages.length; i++)pages[i].update();
		animQueue.runNext();
	}

	@Override
	public void dispose() {
		for (int i = 0; i < pages.length; i++)pages[i].destroy();
		pages = null;
		header.destroy();
		header = null;
		super.dispose();
	}

	/**
	 * state is set to 2 before scheduling, so isIdle turns false at once and input stops until the
	 * slide ends.
	 */
	public void slideToNext() {
		state = 2;
		animQueue.schedule(new PageSlideTask(this, this));
	}

	public boolean isIdle() {
		return state == 0;
	}

	public boolean isReady() {
		return state == 0;
	}

	@Override
	protected void paintContent(Graphics g) {
		int alpha = scaleByPhase(255);
		// The title panel is drawn scaled by the open/close phase about its own centre, and the
		// transform is reset to identity before the pages.
		Matrix42.setScale(scaleByPhase(100)/100.0f, pageTransform);
		pageTransform.setTranslation(posX+width*0.5f, posY+HEADER_HEIGHT+header.getSize().y*0.5f, 0);
		g.drawSprite(pageTransform);
		header.setAlpha(alpha);
		header.draw(g);
		g.drawSprite(Matrix42.IDENTITY);

		// Pages are placed only when idle, because during a slide PageSlideTask sets their
		// positions and alpha.
		if (state == 0) {
			pages[pageIndex].setPosition(posX, posY+HEADER_HEIGHT+header.getSize().y+HEADER_GAP, 0);
			pages[pageIndex].setAlpha(alpha);
		}

		g.begin();
		for (int i = 0; i < pages.length; i++) {
			pages[i].draw(g);
		}
		// Once per drawn frame, after the pages: tick them and run one animation step.
		finish();
	}

	public void setHeaderText(String text) {
		header.setTitle(text);
	}

	public void setPageText(String text) {
		for (int i = 0; i < pages.length; i++)pages[i].setTitle(text);
	}

	public void setPageSubtitle(String text) {
		for (int i = 0; i < pages.length; i++)pages[i].setSubtitle(text);		
	}

	/**
	 * The selection is copied to both pages so the card cursor matches after a slide.
	 */
	@Override
	public void selectIndex(int index) {
		super.selectIndex(index);
		for (int i = 0; i < pages.length; i++)pages[i].selectCard(index);		
	}

	public void showItemGain(int type) {
		state = 1;
		animQueue.schedule(new ItemGainTask(this, this, type));
	}
}
