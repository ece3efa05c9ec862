/*
 * Provides an arena setup overlay driven by a battle screen's update loop. While no main dialog
 * exists, handleInput adds frame time for a held, nearly still touch on the parent view's list
 * area. Past 500 a cancellable loading dialog appears; past 1000 the main dialog is built with a
 * bar of up to three buttons. The button listeners open a fight record list or a recruit dialog,
 * change the unit's stage, or start a network text request whose reply goes to analytics.
 * updateScreen polls the request, the idle counter and the recruit result each frame, and
 * releaseResources tears everything down.
 */
package unnamed;

public class ArenaSetupScreen extends Widget2 implements ComponentListener {
	/**
	 * Sum of frame durations while the list is held; reset to 0 when the touch ends or once the
	 * main dialog is built.
	 */
	private int idleTicks;

	RecruitDialog promptDialog;
	RecordListPanel fightDialog;
	Dialog2 mainDialog;
	private Dialog2 loadingDialog;
	/**
	 * Loaded in init; row 4 supplies the two pieces joined around the selected name.
	 */
	private String[][] labels;
	private Color2 solidColor;
	private Color2 dimColor;
	private WrappedTextBox parentView;
	BattleScreen selectedUnit;
	private ButtonGroup buttonBar;
	/**
	 * Created in init, so isNetworkBusy treats a null task as not busy.
	 */
	protected TextRequest netTask;
	public static final float buttonHeight = GraphicsUtil.shrink(64f);
	public static final float buttonWidth = GraphicsUtil.shrink(96f);

	public ArenaSetupScreen() {
		this.idleTicks = 0;
	}

	private void initButtonBar() {
		this.buttonBar = new ButtonGroup();
		this.buttonBar.create();
	}

	/**
	 * Runs from init after mainDialog is set, because the gap is computed from its width. The unit
	 * button is added only when a unit is selected.
	 */
	private void layoutButtonBar() {
		if (this.selectedUnit != null) {
			this.buttonBar.add(this.createUnitButton(this.selectedUnit), 3, 0);
		}

		this.buttonBar.add(this.createSelectButton(), 2);
		this.buttonBar.add(this.createDismissButton(), 1);

		// Three button slots, each one unit wider than a button. Example: a button width of 96
		// gives 97*3 = 291; a 480-wide dialog leaves sideMargin 189; an edgePadding of 10 gives
		// gap (189 - 20) / 4 = 42 by integer division.
		int totalWidth = (int) Math.ceil(buttonWidth + 1f) * 3;
		int sideMargin = this.mainDialog.width - totalWidth;
		int edgePadding = (int) (BattleCommandMenu.boxHeight - buttonHeight) / 2;
		int gap = (sideMargin - edgePadding * 2) / 4;

		// Either spans the dialog width from the left edge, or spans the display width centred
		// horizontally; in both cases it sits on the bottom edge of the display.
		if (GameThread.instance.getGameLoadContext().useDialogWidth()) {
			this.buttonBar.setSize(this.mainDialog.width, BattleCommandMenu.boxHeight);
		} else {
			this.buttonBar.setSize(Display2.getWidth(), BattleCommandMenu.boxHeight);
		}

		this.buttonBar.setPadding(gap, gap, edgePadding, edgePadding);
		this.buttonBar.setMargin(edgePadding, edgePadding, edgePadding, edgePadding);
		if (GameThread.instance.getGameLoadContext().useDialogWidth()) {
			this.buttonBar.setPosition(0f, Display2.getHeight() - this.buttonBar.getSize().y, 0f);
		} else {
			this.buttonBar.setPosition((Display2.getWidth() - this.buttonBar.getSize().x) / 2f,
					Display2.getHeight() - this.buttonBar.getSize().y, 0f);
		}
	}

	final boolean hasSelectedUnit() {
		return this.selectedUnit != null;
	}

	// リスト内のタッチ判定
	private boolean isTouchingPanel() {
		boolean touching = false;
		if (this.parentView != null) {
			// Leaves a header band of font height plus 4 pixels out of the hit rectangle.
			int headerSize = this.parentView.font.getHeight() + 4;
			int[] rect = new int[] { this.parentView.getAbsX(), this.parentView.getAbsY() + headerSize,
					this.parentView.getWidth(), this.parentView.getHeight() - headerSize };

			// A pointer counts if it went down inside the rectangle and has moved less than 10
			// from there. For a held pointer the distance is to its current position; for a
			// released dragged pointer it is to the drag point. Example: down at (50,60) and now
			// at (56,68) is distance 10, which is not below 10, so it does not count.
			for (int i = 0; i < PointerSlot.initSlots().length; ++i) {
				PointerSlot ptr = PointerSlot.initSlots()[i];
				if (ptr.down) {
					if (GraphicsUtil.inRect(ptr.prevDownX, ptr.prevDownY, rect)
							&& VecMath.distance2D(ptr.prevDownX, ptr.prevDownY, ptr.curX, ptr.curY) < 10f) {
						touching = true;
						break;
					}
				} else if (ptr.dragged && GraphicsUtil.inRect(ptr.prevDownX, ptr.prevDownY, rect) && VecMath
						.distance2D(ptr.prevDownX, ptr.prevDownY, ptr.dragX, ptr.dragY) < 10f) {
					touching = true;
					break;
				}
			}
		}

		return touching;
	}

	private int getUnitLevel() {
		return this.hasSelectedUnit() ? this.selectedUnit.getStageLevel() : 0;
	}

	/**
	 * True only for stage 5 with no session selection (selectedId 0); SelectButtonListener then
	 * opens the fight record list.
	 */
	final boolean canLevelUpSelected() {
		return this.hasSelectedUnit() && this.selectedUnit.stageIndex == 5
				&& Config.session.selectedId == 0;
	}

	/**
	 * True only for stage 4 with no session selection; SelectButtonListener then opens the recruit
	 * dialog.
	 */
	final boolean canEquipSelected() {
		return this.hasSelectedUnit() && this.selectedUnit.stageIndex == 4
				&& Config.session.selectedId == 0;
	}

	private void handlePromptResult() {
		if (this.promptDialog != null) {
			this.applyPromptResult();
		}

	}

	/**
	 * Acts only once the request is both active and done. A non-empty reply is sent along with the
	 * session selection and the unit's stage level, which is 0 with no unit.
	 */
	private void handleHostReply() {
		if (this.netTask != null && this.netTask.active && this.netTask.done) {
			String resultText = this.netTask.takeText();
			if (resultText != null && resultText.length() > 0) {
				Analytics.instance.send(Config.session.selectedId, resultText, this.getUnitLevel());
			}

			AudioEngine.instance.refresh();
		}

	}

	/**
	 * Above 1000 a new main dialog is built and the counter cleared; above 500 the loading dialog
	 * is shown once, guarded by its null check. Example: adding 16 per frame gives 512 after 32
	 * frames, which shows the loading dialog, and 1008 after 63 frames, which builds the main
	 * dialog.
	 */
	private void updateIdleState() {
		if (this.idleTicks > 1000) {
			this.mainDialog = new ArenaSetupDialog(this);
			this.init();
			this.idleTicks = 0;
			this.hideLoadingDialog();
		} else if (this.idleTicks > 500 && this.loadingDialog == null) {
			this.loadingDialog = this.createLoadingDialog();
			this.loadingDialog.show();
		}

	}

	private void hideLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dispose();
			this.loadingDialog = null;
		}

	}

	private Dialog2 createLoadingDialog() {
		Dialog2 dialog = new Dialog2(0);
		dialog.setSingleMessage(Messages.getText(96));
		dialog.cancellable = true;
		return dialog;
	}

	/**
	 * True unless the unit is at stage 4 or stage 5 with no session selection, the opposite of
	 * canEquipSelected or canLevelUpSelected.
	 */
	private boolean isSelectedLocked() {
		return (this.selectedUnit.stageIndex != 4 || Config.session.selectedId != 0)
				&& (this.selectedUnit.stageIndex != 5 || Config.session.selectedId != 0);
	}

	private void clearSelectionHook() {
	}

	// ユニット選択結果適用
	private void applyPromptResult() {
		// Polled every frame while the recruit dialog exists; nothing happens until it reports a
		// non-zero id. The id and name then move into the session, and the screen returns to the
		// main dialog.
		if (this.promptDialog.selectedId != 0) {
			Config.session.selectedId = this.promptDialog.selectedId;
			Config.session.selectedName = this.promptDialog.selectedName;
			this.setFirstButtonText(Config.session.selectedName);
			// Joins labels[4][0] and labels[4][1], with "XX" inserted between them only when the
			// language is Japanese, then replaces every "XX" with the name. In other locales the
			// name appears only where the label strings themselves contain "XX".
			AudioEngine.instance.addLine(CoreUtil.replace(this.labels[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "")
					+ this.labels[4][1], "XX", Config.session.selectedName), 8);
			this.promptDialog.dispose();
			this.promptDialog = null;
			this.mainDialog.show();
		}

	}

	/**
	 * Called on the fight list's event 1. Result 0 means a record was chosen: the button is
	 * relabelled, the list closes and the main dialog returns. Other results leave the list open,
	 * and onChildEvent adds a message for result 1.
	 */
	private int pollFightResult() {
		int result = this.fightDialog.chooseSelected();
		if (result == 0) {
			this.setFirstButtonText(Config.session.selectedName);
			AudioEngine.instance.addLine(CoreUtil.replace(this.labels[4][0] + (GraphicsUtil.isJapanese() ? "XX" : "")
					+ this.labels[4][1], "XX", Config.session.selectedName), 8);
			this.fightDialog.close();
			this.fightDialog = null;
			this.mainDialog.show();
		}
		return result;
	}

	private final TextButton createSelectButton() {
		TextButton newBtn = new TextButton();
		newBtn.create();
		newBtn.setType(1);
		newBtn.setSize(ArenaSetupScreen.buttonWidth, ArenaSetupScreen.buttonHeight);
		newBtn.setText(Messages.getText(94));
		newBtn.setListener(this.createSelectListener());
		return newBtn;
	}

	private final ButtonListener createSelectListener() {
		return new SelectButtonListener(this);
	}

	private final ButtonListener createInfoListener() {
		return new InfoButtonListener(this);
	}

	private final TextButton createDismissButton() {
		TextButton newBtn = new TextButton();
		newBtn.create();
		newBtn.setType(1);
		newBtn.setSize(ArenaSetupScreen.buttonWidth, ArenaSetupScreen.buttonHeight);
		newBtn.setText(Messages.getText(95));
		newBtn.setListener(this.createDismissListener());
		return newBtn;
	}

	private final ButtonListener createDismissListener() {
		return new DismissButtonListener(this);
	}

	/**
	 * Starts only when the request is not already active, so repeated presses do not restart it.
	 */
	final void requestBattle() {
		if (!this.netTask.active) {
			this.netTask.startDefault(2, 52);
		}

	}

	private final TextButton createUnitButton(BattleScreen unit) {
		TextButton infoBtn = new TextButton();
		infoBtn.create();
		infoBtn.setType(1);
		infoBtn.setSize(ArenaSetupScreen.buttonWidth, ArenaSetupScreen.buttonHeight);
		// Uses the session name if set, otherwise the tab label for the unit's current stage; a
		// null unit leaves the text unset.
		if (unit != null) {
			if (Config.session.selectedName != null) {
				infoBtn.setText(Config.session.selectedName);
			} else {
				infoBtn.setText(AudioEngine.tabLabels[unit.stageIndex]);
			}
		}
		infoBtn.setListener(this.createInfoListener());
		return infoBtn;
	}

	private void setFirstButtonText(String name) {
		// Child 0 is the unit button only if a unit was selected at layout time; otherwise it is
		// the select button. Empty names are ignored.
		TextButton firstBtn = (TextButton) this.buttonBar.getChild(0);
		if (firstBtn != null && !"".equals(name)) {
			firstBtn.setText(name);
		}

	}

	/**
	 * mainDialog must be assigned before this runs, since every step uses it.
	 */
	private void init() {
		Drawable3 faceSlot = new Drawable3();
		// An empty spacer just under the box height is the dialog's message, so the dialog is sized
		// for the button bar.
		faceSlot.height = (int) (BattleCommandMenu.boxHeight - 1f);
		this.mainDialog.setMessage(faceSlot);

		mainDialog.show();
		// Registers this screen so that onChildEvent receives the dialog's events.
		this.mainDialog.addListener(this);
		this.mainDialog.setDimBackground(true);
		this.labels = UiStringTable.getStrings(1);
		// Half-transparent black dims the whole display behind the dialog; opaque black backs the
		// button bar.
		this.dimColor = new Color2(0, 0, 0, 128);
		this.solidColor = new Color2(0, 0, 0, 255);
		this.netTask = new TextRequest();
		this.initButtonBar();
		this.layoutButtonBar();
	}

	public void setParentView(WrappedTextBox parentView) {
		this.parentView = parentView;
	}

	@Override
	public void onChildEvent(Element2 source, int event, int detail) {
		// Event 5 from a child clears its reference. The main dialog is dropped only when no fight
		// list or recruit dialog is open, and dropping it restores the gameplay overlays.
		if (source == mainDialog) {
			if (event == 5 && this.promptDialog == null && this.fightDialog == null) {
				mainDialog.dispose();
				mainDialog = null;
				showOverlays();
			}
		} else if (source == this.fightDialog) {
			if (event == 1) {
				int result = this.pollFightResult();
				if (result == 1) {
					DialogFactory.addDialog(0, this.fightDialog, MessageUtils.getText(356));
				}
			} else if (event == 5) {
				this.remove(this.fightDialog);
				this.fightDialog = null;
			}
		} else if (source == this.promptDialog && event == 5) {
			this.remove(this.promptDialog);
			this.promptDialog = null;
		}
	}

	public void setSelectedUnit(BattleScreen unit) {
		this.selectedUnit = unit;
	}

	public boolean isNetworkBusy() {
		return this.netTask != null && this.netTask.active;
	}

	public void updateScreen() {
		// Closes itself once the current battle is ready while the dialog is open. Then it polls
		// the network reply, the idle timer and the recruit result, in that order.
		if (Battle.currentBattle != null && Battle.currentBattle.ready && this.isValid()) {
			this.close();
		}

		this.handleHostReply();
		this.updateIdleState();
		this.handlePromptResult();
		if (this.buttonBar != null) {
			this.buttonBar.update();
		}

	}

	protected void hideOverlays() {
		GameScreen2.instance.setGameplayVisible(false);
	}

	protected void showOverlays() {
		GameScreen2.instance.setGameplayVisible(true);
	}

	@Override
	public void close() {
		// Runs the selection hook only when the unit is not locked. It then closes the open
		// sub-dialogs, then the main dialog, then restores the overlays.
		if (!this.isSelectedLocked()) {
			this.clearSelectionHook();
		}

		if (this.promptDialog != null) {
			this.promptDialog.close();
		}

		if (this.fightDialog != null) {
			this.fightDialog.close();
		}

		this.mainDialog.close();
		super.close();
		this.showOverlays();
	}

	// 各種入力ウィンドウの開放処理
	public void releaseResources() {
		// An active request is cancelled and its pending text taken. Each dialog and the bar is
		// disposed and nulled, so a second call finds nothing to release.
		if (this.netTask != null && this.netTask.active) {
			this.netTask.cancel();
			this.netTask.takeText();
		}

		if (this.loadingDialog != null) {
			this.loadingDialog.dispose();
			this.loadingDialog = null;
		}

		if (this.promptDialog != null) {
			this.promptDialog.dispose();
			this.promptDialog = null;
		}

		if (this.fightDialog != null) {
			this.fightDialog.dispose();
			this.fightDialog = null;
		}

		if (this.mainDialog != null) {
			this.mainDialog.dispose();
			this.mainDialog = null;
		}

		if (this.buttonBar != null) {
			this.buttonBar.destroy();
			this.buttonBar = null;
		}

	}

	@Override
	public void draw(Graphics graphics) {
		// The loading dialog draws even when no main dialog exists. When open, the layers go
		// full-screen dim, dialog, bar backdrop, bar, then any sub-dialogs on top.
		if (this.loadingDialog != null) {
			this.loadingDialog.draw(graphics);
		}

		if (this.isValid()) {
			graphics.drawRect(0f, 0f, Display2.getWidth(), Display2.getHeight(), this.dimColor.pack());
			this.mainDialog.draw(graphics);
			if (this.buttonBar != null) {
				graphics.drawRect(this.buttonBar.getPosition().x, this.buttonBar.getPosition().y,
						this.buttonBar.getSize().x, this.buttonBar.getSize().y, this.solidColor.pack());
				this.buttonBar.draw(graphics);
			}

			if (this.promptDialog != null) {
				this.promptDialog.draw(graphics);
			}

			if (this.fightDialog != null) {
				this.fightDialog.draw(graphics);
			}
		}
	}

	// ディスプレイがアクティブかどうかを判定
	public boolean isValid() {
		return this.mainDialog != null;
	}

	@Override
	public void handleInput() {
		// When open, pointer 0 goes to the bar first. The topmost dialog (recruit, then fight
		// list, then main) gets input only if the bar returned 0 and the press did not start on
		// the bar while repeat was ready. When closed, frame time accumulates only while the panel
		// is touched and repeat is not ready; otherwise the counter resets and the loading dialog
		// goes away.
		if (this.isValid()) {
			PointerSlot pointerSlot = PointerSlot.initSlots()[0];
			boolean overButtonBar = InputState.instance.isRepeatReady()
					&& GraphicsUtil.inRect(pointerSlot.prevDownX, pointerSlot.prevDownY,
							new int[] { (int) this.buttonBar.getPosition().x, (int) this.buttonBar.getPosition().y,
									(int) this.buttonBar.getSize().x, (int) this.buttonBar.getSize().y });
			int buttonResult = this.buttonBar.handleInput(pointerSlot);
			if (buttonResult == 0 && !overButtonBar) {
				if (this.promptDialog != null) {
					this.promptDialog.handleInput();
				} else if (this.fightDialog != null) {
					this.fightDialog.handleInput();
				} else {
					this.mainDialog.handleInput();
				}
			}
		} else if (this.isTouchingPanel() && !InputState.instance.isRepeatReady()) {
			this.idleTicks += GameThread.currentFrameDuration;
		} else {
			this.idleTicks = 0;
			this.hideLoadingDialog();
		}

	}
}
