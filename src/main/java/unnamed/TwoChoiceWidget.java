/*
 * Widget with a title label, an optional number drawn from the negated icon id, a centred value
 * and two plus/minus buttons. handleInput turns a button press into a delayed choice code of 100
 * plus the button index. render lays out every child from the current transform on each frame.
 */
package unnamed;

public class TwoChoiceWidget extends Widget {

	public static final Vector2 size3 = new Vector2(GraphicsUtil.shrink(210f),
			GraphicsUtil.shrink(40f));
	private static final float iconX = GraphicsUtil.shrink(55f);
	private static final float iconYOffset = GraphicsUtil.shrink(1f);
	private static final float valueYOffset = GraphicsUtil.shrink(12.5f);
	private static final float leftButtonOffset = GraphicsUtil.shrink(40f);
	private static final float rightButtonOffset = GraphicsUtil.shrink(90f);

	private int value;
	private int iconId;
	private boolean showIcon;
	private PlusMinusButton[] choiceButtons;
	private LabelButton titleLabel;
	/**
	 * Holds 100 plus the pressed button's index until pressTimer runs out; 0 means no choice is
	 * pending.
	 */
	private int pendingChoice;
	/**
	 * Counts down by GameThread.getFps() on each handleInput call while a choice is pending.
	 */
	private int pressTimer;

	public TwoChoiceWidget(String label) {
		super();
		this.value = 0;
		this.iconId = 0;
		this.showIcon = true;
		this.titleLabel = new LabelButton();
		this.titleLabel.create();
		this.titleLabel.setAlignY(2);
		this.titleLabel.setLabelText(label);
		int[] choiceTypes = new int[] { 0, 1 };
		this.choiceButtons = new PlusMinusButton[2];

		for (int i = 0; i < this.choiceButtons.length; i++) {
			PlusMinusButton curBtn = new PlusMinusButton();
			curBtn.create();
			curBtn.setAlignX(1);
			curBtn.setAlignY(1);
			curBtn.setType(choiceTypes[i]);
			this.choiceButtons[i] = curBtn;
		}

		this.pendingChoice = 0;
		this.pressTimer = 0;
	}

	@Override
	public int handleInput(PointerSlot ptr) {
		int childResult = 1;
		if (this.pendingChoice == 0) {
			for (int btnIndex = 0; btnIndex < this.choiceButtons.length; btnIndex++) {
				PlusMinusButton curBtn = this.choiceButtons[btnIndex];
				childResult = curBtn.handleInput(ptr);
				if (childResult != 0) {
					if (!curBtn.isOn()) {
						curBtn.setState(childResult == 3 ? 0 : 1);
					}

					if (childResult == 1) {
						this.pendingChoice = 100 + btnIndex;
						this.pressTimer = 6;
					} else if (childResult == 2) {
						if (ptr.repeatFired) {
							return 100 + btnIndex;
						}
					}

					return childResult;
				}
			}

			childResult = 0;
		} else {
			// While waiting, the initial 1 is returned, so input counts as used. Example: if
			// getFps returned 4, timer 6 drops to 2 and then -2, and on that second call the
			// pending code is returned once and cleared.
			this.pressTimer -= GameThread.getFps();
			if (this.pressTimer < 0) {
				childResult = this.pendingChoice;
				this.pendingChoice = 0;
				this.pressTimer = 0;
			}
		}

		return childResult;
	}

	@Override
	protected void render(Renderer renderer) {
		Transform trans = this.getTransform();
		Vector2 pos = this.getPosition();
		float globalX = trans.x + pos.x;
		float globalY = trans.y + pos.y;

		Vector2 size = this.getSize();
		this.titleLabel.setPosition(globalX, globalY + size.y, 0f);
		this.titleLabel.render(renderer);

		if (this.showIcon) {
			int nIconX = (int) (globalX + TwoChoiceWidget.iconX);
			int iconY = (int) (globalY + size.y + TwoChoiceWidget.iconYOffset);
			DigitRenderer.drawNumberFlagged(-this.iconId, nIconX, iconY, 1, 0, true, (Graphics) renderer);
		}

		// Reads the button positions left by the previous render, since they are set just below;
		// the first render uses their initial positions.
		float centerX = (this.choiceButtons[0].getPosition().x + this.choiceButtons[1].getPosition().x) / 2f;
		int valueX = (int) centerX;
		int valueY = (int) (globalY + size.y - TwoChoiceWidget.valueYOffset);
		DigitRenderer.drawNumberSimple(this.value, valueX, valueY, 4, 7, (Graphics) renderer);
		// Button 0 sits leftButtonOffset in from the right edge and button 1 sits
		// rightButtonOffset in from the left edge, both centred vertically.
		this.choiceButtons[0].setPosition(globalX + size.x - TwoChoiceWidget.leftButtonOffset,
				globalY + size.y / 2f, 0f);
		this.choiceButtons[1].setPosition(globalX + TwoChoiceWidget.rightButtonOffset, globalY + size.y / 2f, 0f);

		for (int i = 0; i < this.choiceButtons.length; i++) {
			this.choiceButtons[i].render(renderer);
		}
	}

	public void setShowIcon(boolean show) {
		this.showIcon = show;
	}

	public void setChoiceState(int index, int state) {
		this.choiceButtons[index].setState(state);
	}

	@Override
	public void create() {
		super.create();
		this.setSize(TwoChoiceWidget.size3);
	}

	@Override
	public void destroy() {
		for (int i = 0; i < this.choiceButtons.length; i++) {
			this.choiceButtons[i].destroy();
			// Entries are nulled, so handleInput or render after destroy would find no buttons.
			this.choiceButtons[i] = null;
		}

		this.titleLabel.destroy();
		super.destroy();
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
		this.titleLabel.setSize(w, h);
	}

	public void setValue(int val) {
		this.value = val;
	}

	@Override
	public void setAlpha(int alpha) {
		this.titleLabel.setAlpha(alpha);

		for (int i = 0; i < this.choiceButtons.length; i++) {
			this.choiceButtons[i].setAlpha(alpha);
		}
	}

	public void setIconId(int id) {
		this.iconId = id;
	}

}
