/*
 * Manages two on-screen buttons and a hidden info panel for a main-menu screen owner. create
 * builds all three. Each update2 first feeds pointer slot 0 through both buttons and records in
 * inputPending whether either used it. It then shows both buttons only while the owner has no
 * valid setup screen, no choice dialog and no save prompt. A press on the secondary button opens a
 * popup, a timer dialog or the owner's prompt dialog, depending on the owner's stage index and the
 * session selection.
 */
package unnamed;

class ActionButtonBar extends GatedComponent {

	ButtonWidget primaryButton;
	ButtonWidget secondaryButton;
	/**
	 * Set when either button's handleInput returns non-zero; reset to false at the start of every
	 * updateActive pass.
	 */
	private boolean inputPending;
	BattleMenuScreen infoPanel;
	final MainMenuScreen owner;

	ActionButtonBar(MainMenuScreen owner) {
		this.owner = owner;
	}

	private void initSecondaryButton() {
		this.secondaryButton = new ButtonWidget();
		this.secondaryButton.create();
		this.secondaryButton.setType(0);
		this.secondaryButton.setSize(MainMenuScreen.cellWidth, MainMenuScreen.cellHeight);
		// Sits one button height below the primary button, which is at the toolbar (handSlots) height + 35.
		this.secondaryButton.setPosition(0f, this.owner.handSlots.height + 35 + MainMenuScreen.buttonHeight, 0f);
		this.secondaryButton.setVisible(false);
	}

	/**
	 * Both buttons share one visibility flag, so they appear and vanish together.
	 */
	private void updateButtonVisibility() {
		boolean visible = !this.owner.setupScreen.isValid() && this.owner.choiceDialog == null
				&& this.owner.savePrompt == null;
		this.secondaryButton.setVisible(visible);
		this.primaryButton.setVisible(visible);
	}

	private void initPrimaryButton() {
		this.primaryButton = new ButtonWidget();
		this.primaryButton.create();
		this.primaryButton.setType(1);
		this.primaryButton.setSize(MainMenuScreen.iconWidth, MainMenuScreen.iconHeight);
		this.primaryButton.setPosition(0f, this.owner.handSlots.height + 35, 0f);
		this.primaryButton.setVisible(false);
	}

	/**
	 * Returns false only when the button reports 0. On result 1 a click sound plays if the button
	 * is visible and the owner's prompt dialog is inactive; any other non-zero result counts as
	 * handled with no action.
	 */
	private boolean handlePrimaryTouch(PointerSlot slot) {
		boolean handled = true;
		int result = this.primaryButton.handleInput(slot);
		switch (result) {
		case 0:
			handled = false;
			break;
		case 1:
			if (this.primaryButton.isVisible() && !this.owner.promptDialog.active)
				SaveStore.instance.play("se_clic");
		}

		return handled;
	}

	private boolean handleSecondaryTouch(PointerSlot slot) {
		boolean handled = true;
		int result = this.secondaryButton.handleInput(slot);
		switch (result) {
		case 0:
			handled = false;
			break;
		case 1:
			// The stage 4 and stage 5 branches apply only while the session has no selection
			// (selectedId 0). Otherwise the prompt dialog opens, but only if the primary button is
			// visible and no prompt dialog is active.
			if (this.owner.stageIndex == 4 && Config.session.selectedId == 0) {
				this.owner.openPopup();
			} else if (this.owner.stageIndex == 5 && Config.session.selectedId == 0) {
				this.owner.startTimerDialog();
			} else if (this.primaryButton.isVisible() && !this.owner.promptDialog.active) {
				this.owner.openPromptDialog();
			}
		}

		return handled;
	}

	public boolean hasPendingInput() {
		return this.inputPending;
	}

	@Override
	public void update2(GameThread thread) {
		this.updateActive(thread, InputState.instance);
		this.updateButtonVisibility();
	}

	@Override
	public void updateActive(GameThread thread, InputState input) {
		this.inputPending = false;
		PointerSlot pointerSlot = PointerSlot.initSlots()[0];
		// |= does not short-circuit, so both handlers run on every pass and each button sees the
		// same pointer slot.
		this.inputPending |= this.handlePrimaryTouch(pointerSlot);

		this.inputPending |= this.handleSecondaryTouch(pointerSlot);
	}

	@Override
	public void dispose() {
		super.dispose();
		this.secondaryButton.destroy();
		this.primaryButton.destroy();
		// infoPanel is assigned only in create, so dispose expects create to have run.
		this.infoPanel.destroy();
	}

	@Override
	public boolean shouldRun() {
		return true;
	}

	/**
	 * Must run before the first update or render, since both use the buttons and the panel.
	 */
	public void create() {
		this.initPrimaryButton();
		this.initSecondaryButton();
		this.infoPanel = new BattleMenuScreen();
		this.infoPanel.create();
		this.infoPanel.setVisible(false);
	}

	public void render(Renderer renderer) {
		renderer.begin();
		// hideButtons suppresses only the two buttons; the info panel still draws when it is
		// visible.
		if (!Config.session.hideButtons) {
			if (this.primaryButton.isVisible()) {
				this.primaryButton.render(renderer);
			}
			if (this.secondaryButton.isVisible()) {
				this.secondaryButton.render(renderer);
			}
		}
		if (this.infoPanel.isVisible()) {
			this.infoPanel.render(renderer);
		}
	}
}
