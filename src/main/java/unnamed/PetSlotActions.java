/*
 * Drives a full-screen pet management screen. buildCommandMenu lays out a command list whose
 * entries depend on the mode flags, the debug setting and quest flags. onOption turns each
 * selection into dialogs, lists or panels, and onChildEvent resolves the answers by the answering
 * dialog's callbackId. Each frame, layoutChildren steps the alpha fade, polls name input and
 * server requests, advances the training and runaway sequences, and eases the six-value preview
 * pose in currentTween. init must run before open or show, because it creates every child widget,
 * loads the menu text and allocates the tween arrays; relayout drops the text and sprites again.
 */
package unnamed;

public class PetSlotActions extends Widget2 implements ComponentListener {
	/**
	 * Each pose holds six values that drawPreview passes in order to the model drawing call, with
	 * index 5 added to wheelAngle as the rotation. startTween eases currentTween toward one of
	 * these arrays and copies targetTween.length values out of it, so every pose must stay six
	 * long.
	 */
	private static final float[] animIdle          = { 10f, 3f, -0.50f, 0.75f, 10, 10 };
	private static final float[] animHealStart     = { 10f, 3f, -0.10f, 1.09f, 15, 0 };
	private static final float[] animRunaway       = { 10f, 3f, -0.10f, 0.70f,  0, 0 };
	private static final float[] animItemUse       = { 10f, 2.7f, -0.45f, 0.50f,  25,  -15 };
	private static final float[] animItemUseAlt    = { 10f, 2.7f, -0.50f, 0.60f,  10, 0 };
	private static final float[] animItemUseCancel = { 10f, 3f, -0.55f, 0.65f,  10,  -150 };
	private static final float[] animPanelOpen     = { 10f, 3f, -0.10f, 0.75f, 10, 0 };
	/**
	 * Used while the feed effect loops in stage 1 of updateActionStage. Its first value is 0,
	 * where every other pose uses 10.
	 */
	private static final float[] animPanelClose    = { 0f,  3f, -0.10f, 1.25f, 10, 0 };

	/** Quest flags that unlock the training command */
	private static final int[] trainingItemIds  = { 1020, 1021 };

	// Item stat bonus table used by the training command
	private PetMixItemTable    petStats;

	/**
	 * Loaded by initEffects. feedEffect loops through training stages 2 and 3, itemEffectA or
	 * itemEffectB plays once as the result, and itemEffectActive points at whichever of the two
	 * startItemEffect picked.
	 */
	private SampleInfo          feedEffect;
	private SampleInfo          itemEffectA;
	private SampleInfo          itemEffectB;
	private SampleInfo          itemEffectActive;

	// Cached menu strings from pe_menu.txt
	private String[][]         menuText;

	/**
	 * Anchored just above the bottom inset in init. showMessage replaces its whole text on each
	 * call.
	 */
	private WrappedTextBox     mainFrame;          /** Scrolling info text panel */
	private BaseScreen         commandList;        /** Command menu */
	private String[]           commandLabels;      /** Command menu option labels */
	private String[][]         commandLabelRows;   /** Command menu option descriptions */
	/**
	 * Rebuilt by buildCommandMenu with one row per menu entry, so
	 * commandRows[commandList.getFocusedIndex()] is the help text for the focused entry.
	 */
	private String[][]         commandRows;        /** Descriptions in current command menu order */
	private Drawable3          feedGauge;

	/**
	 * Menu positions assigned by buildCommandMenu. They stay -1 until assigned, and onOption
	 * compares the selected index against each of them in turn.
	 */
	private int                idxFirstAction   = -1;
	private int                idxEvolve        = -1;
	private int                idxItem          = -1;
	private int                idxFeed          = -1;
	private int                idxFight         = -1;
	private int                idxRelease       = -1;
	private int                idxStatus        = -1;
	private int                idxRename        = -1;
	private int                idxLast          = -1;
	private int                idxTraining      = -1;

	/**
	 * Set by open and reset to 0 once a runaway completes through dialog 10.
	 */
	private long               petId            = 0L;

	/**
	 * tweenEase is passed to MathUtil2.hermite right after the start value, and the value passed
	 * after the target is always 0.
	 */
	private int                tweenDuration = 400; /** Animation duration */
	private float              tweenEase = 0.0f;   /** Animation easing */

	/**
	 * initialTween is a snapshot of currentTween taken in startTween, with wheelAngle folded into
	 * index 5 so the rotation eases on from wherever the spin left it.
	 */
	private float[]            initialTween;       /** Animation start values */
	private float[]            targetTween;        /** Animation target values */
	private float[]            currentTween;       /** Animation current values */

	/**
	 * Shown when the fight dialog is accepted, and closed or hidden when the runaway ends or is
	 * cancelled.
	 */
	private FadeOverlay        battleOverlay;
	private CountdownDialog    runawayNotice;      /** Countdown shown during a runaway */

	// -1=idle, 1..4=runaway sequence steps
	int                        runawayStage     = -1;
	/**
	 * Extra rotation added to pose index 5 when drawing. layoutChildren wraps it into [-180, 180],
	 * drives it from spinVelocity and strafe input, and turns it down during runaway stages 2 and
	 * 4.
	 */
	float                      wheelAngle       = 0f;
	/**
	 * Milliseconds spent in the current timed runaway stage: stage 1 waits until it passes 1000,
	 * stage 3 until it passes 2000.
	 */
	int                        runawayTimer     = 0;
	boolean                    spinHeld         = true;
	/**
	 * While true, draw paints the children first and the pet preview after them, so the preview
	 * appears above the fade overlay.
	 */
	boolean                    runawayActive;
	/**
	 * Config.timer.elapsedMillis at the moment the current tween began. layoutChildren divides the
	 * time elapsed since then by tweenDuration to get progress.
	 */
	long                       tweenStartTime   = 0;

	private LinkLine          infoLabel;

	/** Overlay fade state (0=idle, 1=fade in, 2=fade out) */
	int                        fadeTimer        = 0;
	/**
	 * fadeTimer counts milliseconds up to 300, where the fade is complete.
	 */
	int                        fadeMode         = 1;
	/**
	 * When set, closing through event 5 in onOption clears PetManager's current pet and resets
	 * this flag to false.
	 */
	public boolean             returnToTitle    = false;
	/**
	 * True while a sequence that leaves the screen is running. It keeps hasOwnFocus true and makes
	 * onOption ignore close requests.
	 */
	boolean                    exitPending      = false;

	/** Velocity of the preview spin */
	private float              spinVelocity     = 0f;

	/**
	 * Set once training is confirmed. layoutChildren calls updateActionStage only while it is
	 * non-null.
	 */
	private Result             pendingAction    = null;      /** Pending pet creation request */

	/** Pet ability info text file path */
	protected String           petInfoFile      = "pm_info.txt";

	private PetStatusPanel     statusPanel2;
	private SkillCombineWindow statusPanel;

	//==========================================================
	// Menu / command chain
	//==========================================================

	private BaseScreen         petSelector;
	private OptionSelector         sortRow;
	private TextLabel         petNameLabel;
	private int                selectedPetIndex;

	/**
	 * Passed to the model drawing call only when the pet profile reports isFused.
	 */
	private DrawParams         previewEffect;

	/**
	 * Started from dialog 22 and polled each frame by handleNameInput. While it is active,
	 * layoutChildren skips all its other work and processInput ignores input.
	 */
	private TextRequest        nameInputHelper;
	private String             pendingPetName;     /** Name pending confirmation */
	/**
	 * Server request for the rename. It is dropped at once when the pet is ready; otherwise
	 * layoutChildren copies the name into the stored pet data when the request is done.
	 */
	private Result             renameTask;

	/**
	 * commandsVisible records whether the command list should be up. commandsEnabled also needs
	 * (petState & 3) != 0, and it gates drawPreview. Each frame, a mismatch between the two
	 * restarts the idle pose tween with the third value starting at -1.
	 */
	private boolean            commandsEnabled  = true;
	private boolean            commandsVisible  = true;

	/**
	 * Sent as the last argument of requestPetCreate. It is 0 by default, 1 when option 0 of dialog
	 * 19 is picked, and 2 for item type 17010.
	 */
	private byte               choiceResult     = 0;
	/**
	 * Tier byte of the pet. Bits 0 and 1 gate commandsEnabled, and bit 5 shows the gauge when no
	 * pet is ready.
	 */
	private byte               petState         = 0;
	/**
	 * Set when release or status is chosen before the pet is ready. layoutChildren then closes the
	 * waiting dialog and opens the right panel once the pet is ready.
	 */
	private boolean            pendingRelease   = false;
	private boolean            pendingSelectCheck = false;

	/**
	 * Opened only by the debug item command. Its event 4096 picks one of three item poses by data.
	 */
	private CargoTransferScreen itemPanel;          /** Item usage panel */

	private Dialog2            commandMenuDialog;
	private BaseScreen         petPickList;        /** Active-pet picker slot row */
	private Dialog2            petPickMenu;        /** Active-pet picker dialog */
	/**
	 * The hosted dialog whose answers onChildEvent handles. Each new dialog replaces this
	 * reference, and the dialog's callbackId selects the branch that handles it.
	 */
	private Dialog2            activeDialog;
	/**
	 * When this request is done and the pet is ready, layoutChildren closes the waiting dialog and
	 * rebuilds the menu so the first action's label matches the new slot.
	 */
	private Result             pendingRequest;     /** Pending summon request */
	/**
	 * Filled by the feed command with bag items whose type code appears in
	 * PetManager.instance.foodIds.
	 */
	private BaseScreen         foodList;

	/**
	 * Training menu. Tab 0 opens the usable-item list, tab 1 confirms the chosen item, and
	 * refreshPetChoice swaps tab 0's label for the chosen item's name.
	 */
	private HelpListMenu       petChoiceMenu;
	private BaseScreen         petChoiceList;

	private int                actionStage;     /** 0=idle, 1=start feed effect, 2=wait for request, 3=start result effect, 4=wait for effect end */
	private boolean            tweening         = false;    /** True while a tween is running */
	/**
	 * Playback time in milliseconds of the looping feed effect, and its length, which initEffects
	 * takes from feedEffect.duration.
	 */
	private int                feedEffectTime;
	private int                feedEffectDuration;
	private boolean            feedEffectActive;    /** True while the result effect plays */
	/**
	 * itemEffectTime is clamped to itemEffectDuration, which startItemEffect takes from the chosen
	 * effect.
	 */
	private int                itemEffectTime;
	private int                itemEffectDuration;
	private boolean            feedEffectOn;      /** True while the feed effect loops */

	/** Command flags: 1 = slot action first, 2 = fight entry, 4 = training entry */
	public int                 mode;

	/**
	 * Overlays previewFx on the same area as the pet model, using the first five pose values, and
	 * only when the current pet's profile rank is 2.
	 */
	private void drawMotionEffect(Graphics graphic, float[] tween) {
		if (PetManager.instance.currentPet.profile.rank == 2) {
			HudPainter.drawAnimationPreview(previewFx, 0, insetTop, Display2.getWidth(), Display2.getHeight() - insetTop - insetBottom, tween[0], tween[1], tween[2], tween[3], tween[4], 0.0f, graphic);
		}
	}

	/**
	 * Draws the looping feed effect.
	 */
	private void drawPetEffect(GraphicsSink glRenderer) {
		// The time passed to the effect is feedEffectTime scaled by currentFrameDuration / 100 in
		// integer arithmetic; for example, 500 ms into the effect with 16 ms frames passes 80.
		if (this.feedEffectOn && this.feedEffect != null) {
			// effectMatrixA flips y and z (scale 1, -1, -1) before the effect is placed by
			// effectMatrixB.
			glRenderer.applyMatrix(effectMatrixA);
			EffectManager.instance.drawEffect(feedEffect, glRenderer, effectMatrixB, 100.0f, feedEffectTime * GameThread.currentFrameDuration / 100);
			glRenderer.flushBuffer();
		}
	}

	/**
	 * Handles the training dialogs. Dialog 19 records the choice and chains to confirmation dialog
	 * 20. Dialog 20 or 24, answered with option 0 while an item is chosen, sends the create
	 * request and starts actionStage 1 with the panel-open pose. Dialog 21 or 25 with option 0,
	 * the result dialogs, clears the training state and returns either to the command list or to
	 * the training menu, depending on partyIndex against PetManager.defaultCapacity.
	 */
	private void onMenuSelect(Dialog2 dialog) {
		if (dialog.callbackId == 19) {
			if (dialog.getSelectedIndex() != -1) {
				if (dialog.getSelectedIndex() == 0) {
					choiceResult = 1;
				} else if (dialog.getSelectedIndex() == 1) {
					;
				}
				// Either answer to dialog 19 leads to the same confirmation dialog; only option 0
				// changes choiceResult.
				activeDialog = DialogFactory.createHostedDialog(2, 20, menuText[79], this, this);
				activeDialog.cancellable = true;
			}
		} else if (dialog.callbackId != 20 && dialog.callbackId != 24) {
			if (dialog.callbackId == 21 || dialog.callbackId == 25) {
				if (dialog.getSelectedIndex() == 0) {
					Pet petProfile = (Pet) PetManager.instance.currentPet.profile;
					petChoiceMenu.selectIndex(0);
					selectedChoice = -1;
					pendingAction = null;
					commandsEnabled = true;
					commandsVisible = true;
					mainFrame.show();
					mainFrame.clearText();
					Display2.getCurrent().onMessage(0, menuText[34][2]);
					startTween(animIdle, 400, 0.5f);
					// A pet at or past defaultCapacity goes back to the command list; any other
					// pet stays in the training menu, with refreshPetChoice showing the cleared
					// choice.
					if (petProfile.partyIndex >= PetManager.defaultCapacity) {
						commandList.show();
					} else {
						petChoiceMenu.show();
						refreshPetChoice();
					}

					exitPending = false;
				}
			}
		} else if (dialog.getSelectedIndex() == 0 && selectedPet != null) {
			// The request runs asynchronously; updateActionStage waits until pendingAction.isDone
			// before it shows the result.
			pendingAction = PetManager.instance.requestPetCreate(petId, selectedPet.uid, choiceResult);
			actionStage = 1;
			mainFrame.close();
			commandList.closeAll();
			petChoiceMenu.close();
			this.commandList.close();
			mainFrame.close();
			// exitPending keeps focus on this screen while every list is closed during the
			// sequence.
			exitPending = true;
			Display2.getCurrent().onMessage(0, "");
			startTween(animPanelOpen, 400, 0.5f);
		}
	}

	// Private methods
	private void startTween(float[] targetState, int duration, float easing) {
		// Starting a tween stops any spin, so leftover momentum is not added on top of the eased
		// rotation.
		spinVelocity = 0.0f;
		tweenStartTime = Config.timer.elapsedMillis;
		tweenDuration  = duration;
		tweenEase = easing;
		// Copies the target and snapshots the current pose as the start; targetState must hold at
		// least six values.
		System.arraycopy(targetState, 0, targetTween, 0, targetTween.length);
		System.arraycopy(currentTween, 0, initialTween, 0, initialTween.length);
		// wheelAngle is folded into the start rotation and then reset, so the drawn angle
		// (currentTween[5] + wheelAngle) does not jump. For example, currentTween[5] = 10 and
		// wheelAngle = 30 give a start of 40 and an angle of 0.
		initialTween[5] += wheelAngle;
		wheelAngle = 0.0f;
		// A zero duration snaps straight to the target and skips easing, since layoutChildren
		// divides by tweenDuration to get progress.
		if (tweenDuration != 0) {
			tweening = true;
		} else {
			System.arraycopy(targetState, 0, currentTween, 0, currentTween.length);
			tweening = false;
		}
	}

	/**
	 * Replaces the info panel text with the given lines in white; when the flag is set it also
	 * scrolls to the end.
	 */
	private void showMessage(String[] text, boolean appendFirst) {
		mainFrame.clearText();
		mainFrame.appendLines(text, Theme.colorWhite);
		if (appendFirst) {
			mainFrame.scrollToEnd();
		}
	}

	/**
	 * Gives each command its menu position, then fills labels and help rows at those positions.
	 * The order is idxFirstAction (only with mode bit 1), idxRelease, idxEvolve, idxFeed, idxItem
	 * (debug only), idxStatus, idxRename, idxTraining (mode bit 4 plus a set quest flag), idxFight
	 * (mode bit 2), idxFirstAction here when mode bit 1 is clear, and idxLast. For example, mode 0
	 * without debug gives release 0, evolve 1, feed 2, status 3, rename 4, first action 5, last 6.
	 */
	private void buildCommandMenu() {
		if (commandList != null) {
			commandList.clearItems();
		}

		int nextIndex = 0;
		if ((mode & 1) != 0) {
			this.idxFirstAction = nextIndex++;
		}

		this.idxRelease = nextIndex++;
		this.idxEvolve  = nextIndex++;
		this.idxFeed    = nextIndex++;
		if (NetworkConfig.debugMode) {
			this.idxItem = nextIndex++;
		}

		this.idxStatus = nextIndex++;
		this.idxRename = nextIndex++;
		if ((mode & 4) != 0 && hasTrainingItem()) {
			this.idxTraining = nextIndex++;
		}

		if ((mode & 2) != 0) {
			this.idxFight = nextIndex++;
		}
		if ((mode & 1) == 0) {
			this.idxFirstAction = nextIndex++;
		}

		this.idxLast = nextIndex++;
		String[] commands = new String[nextIndex];
		this.commandRows = new String[nextIndex][];

		if ((mode & 1) != 0) {
			// With mode bit 1, the label switches between two texts depending on whether
			// findPetActor finds the pet in an active slot.
			BattleSlot activeActor = PetManager.instance.findPetActor(petId);
			if (activeActor == null) {
				commands[this.idxFirstAction] = commandLabels[0];
				this.commandRows[this.idxFirstAction] = commandLabelRows[0];
			} else {
				commands[this.idxFirstAction] = commandLabels[1];
				this.commandRows[this.idxFirstAction] = commandLabelRows[1];
			}
		} else {
			commands[this.idxFirstAction] = commandLabels[2];
			this.commandRows[this.idxFirstAction] = commandLabelRows[2];
		}

		commands[this.idxRelease] = commandLabels[7];
		this.commandRows[this.idxRelease] = commandLabelRows[7];

		commands[this.idxEvolve] = commandLabels[4];
		this.commandRows[this.idxEvolve] = commandLabelRows[4];

		commands[this.idxFeed] = commandLabels[3];
		this.commandRows[this.idxFeed] = commandLabelRows[3];

		commands[this.idxStatus] = commandLabels[8];
		this.commandRows[this.idxStatus] = commandLabelRows[8];

		commands[this.idxRename] = commandLabels[9];
		this.commandRows[this.idxRename] = commandLabelRows[9];

		// Repeats the test used when assigning idxTraining, so the slot is filled only when it
		// exists in this build.
		if ((mode & 4) != 0 && hasTrainingItem()) {
			commands[this.idxTraining] = commandLabels[10];
			this.commandRows[this.idxTraining] = commandLabelRows[10];
		}

		if ((mode & 2) != 0) {
			commands[this.idxFight] = commandLabels[6];
			this.commandRows[this.idxFight] = commandLabelRows[6];
		}

		if (NetworkConfig.debugMode) {
			commands[this.idxItem] = commandLabels[5];
			this.commandRows[this.idxItem] = commandLabelRows[5];
		}

		// The last entry's label and help come straight from menuText rather than from
		// commandLabels.
		commands[this.idxLast] = menuText[81][0];
		this.commandRows[this.idxLast] = menuText[82];

		for (int i = 0; i < commands.length; ++i) {
			commandList.addItem(commands[i]);
		}

		commandList.recomputeSize();
		// Right-aligns the list inside the right inset, level with the top inset.
		commandList.setPosition(Display2.getWidth() - (insetRight + commandList.width), insetTop);

		if (GameThread.instance.getSettings().isCompactLayout()) {
			commandList.setPadding(5, 0, 5, 0);
		}
	}

	/**
	 * Loads the effect that drawMotionEffect overlays on rank 2 pets.
	 */
	private void loadPreviewEffect() {
		this.previewFx = EffectManager.instance.getEffectByName("ef_012_001");
	}

	private void resetHost() {
		if (PetManager.instance.currentPet != null) {
		}
	}

	/**
	 * Hides the lists, the pet model and the gauge, then starts the 300 ms fade-out (mode 2) from
	 * zero.
	 */
	private void endSession() {
		resetHost();
		mainFrame.close();
		commandList.closeAll();
		commandsVisible = false;
		if (PetManager.instance.isPetReady()) {
			PetManager.instance.currentPet.visible = false;
		}

		hideGauge();
		fadeMode = 2;
		fadeTimer = 0;
	}

	private void exitSession() {
		endSession();
	}

	/**
	 * Opens the status and lock dialog, primed from the pet profile: sortRow shows index 0 when
	 * the pet is locked and 1 otherwise, and the selector focuses lockMode. commandList keeps
	 * painting behind the dialog, and onChildEvent saves the result when the dialog closes.
	 */
	private void openPetSelect() {
		Pet petProfile = (Pet) PetManager.instance.currentPet.profile;
		sortRow.setIndex(petProfile.locked ? 0 : 1);
		selectedPetIndex = petProfile.lockMode;
		petSelector.setFocusedIndex(selectedPetIndex);
		petNameLabel.setText(menuText[51][1] + PetManager.instance.actionNames[selectedPetIndex]);
		commandList.alwaysPaint = true;
		commandMenuDialog.setListener(commandList);
		sortRow.show();
		petSelector.show();
		GraphicsUtil.storePair(menuText[34][2], "");
	}

	/**
	 * Leaves the runaway sequence without a result: resets the stage and angle, closes the
	 * overlay, restores the bottom hint and resumes the map music.
	 */
	private void cancelRunaway() {
		runawayStage = -1;
		wheelAngle = 0.0f;
		battleOverlay.close();
		runawayActive = false;
		Display2.getCurrent().onMessage(0, menuText[34][2]);
		BgmPlayer.instance.playMapTrack();
	}

	/**
	 * Cancels the runaway and returns to the idle pose, showing the fight command's help text.
	 */
	private void cancelAndRestore() {
		cancelRunaway();
		startTween(animIdle, 300, 0.5f);
		showMessage(commandRows[idxFight], true);
	}

	/**
	 * Polls the rename text entry and returns true while it is active, which makes layoutChildren
	 * skip all its other work. When the entry is done, a name that validate rejects, or one equal
	 * to the pet's current name, gets an error dialog. An empty result after truncateText (limit
	 * 10) does nothing. Any other name is stored and shown for confirmation in dialog 23.
	 */
	private boolean handleNameInput() {
		boolean busy = false;
		if (this.nameInputHelper.active) {
			busy = true;
			if (this.nameInputHelper.done) {
				String requestedName = this.nameInputHelper.takeText();
				if (requestedName != null) {
					String rawName = new String(requestedName);
					String normalizedName = NameUtil.instance.validate(rawName);
					if (normalizedName == null) {
						DialogFactory.createHostedDialog(0, 0, menuText[5], this, null);
					} else {
						String displayName = GraphicsUtil.truncateText(normalizedName, 10);
						if (displayName != null && displayName.length() > 0) {
							if (displayName.equals(PetManager.instance.currentPet.name)) {
								DialogFactory.createHostedDialog(0, 0, menuText[84], this, null);
							} else {
								this.pendingPetName = displayName;
								String[] confirmMessage = CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + menuText[3][0], menuText[3][1] }, new String[] { "XX", this.pendingPetName });
								String[] sanitizeNotice = null;
								// The comparison is against the raw input, so any change made by
								// validation or truncation adds the extra notice line in front of
								// the confirmation.
								if (requestedName.equals(displayName)) {
									sanitizeNotice = confirmMessage;
								} else {
									sanitizeNotice = new String[] { menuText[6][0], confirmMessage[0], confirmMessage[1] };
								}

								this.activeDialog = DialogFactory.createHostedDialog(2, 23, sanitizeNotice, this, this);
								this.activeDialog.cancellable = true;
							}
						}
					}
				}
			}
		}

		return busy;
	}

	/**
	 * Returns from the training menu to the command list and shows the training command's help.
	 */
	private void showCommandsAfterAction() {
		hideMainFrame();
		commandList.show();
		showMessage(commandRows[idxTraining], true);
	}

	private void hideMainFrame() {
		mainFrame.close();
	}

	private void resetSelection() {
		clearPetChoice();
		mainFrame.clearText();
	}

	/**
	 * Builds the training menu and the list of usable items.
	 */
	private void buildPetList() {
		this.buildTopBar();

		this.petChoiceList = new BaseScreen();
		this.petChoiceList.initWith(7, 144, new CornerFrame(16, 0), new TextLabel(this.menuText[72]), 0);
		this.petChoiceList.addListener(this);
		this.petChoiceList.titleMargin = 2;
		this.petChoiceList.setPadding(4, 4, 4, 4);
		// Placed at the left edge, 20 below the top inset, so it sits under the training menu.
		this.petChoiceList.setPosition(2, this.insetTop + 20);
		this.add(this.petChoiceList);
		this.petChoiceList.alwaysPaint = true;
	}

	/**
	 * Creates the three-tab training menu from menuText, hosted in mainFrame and left open after a
	 * selection. refreshPetChoice later rewrites tab 0's label.
	 */
	private void buildTopBar() {
		String[] tabLabels = new String[] { this.menuText[62][0], this.menuText[64][0], this.menuText[65][0] };
		String[][] tabTexts = new String[][] { this.menuText[67], this.menuText[69], this.menuText[70] };
		petChoiceMenu = new HelpListMenu(tabLabels, tabTexts, petInfoFile, this, this);
		petChoiceMenu.parentWindow = mainFrame;
		petChoiceMenu.autoClose = false;
		petChoiceMenu.bind(new boolean[] {true, true, false, false});
	}

	private void clearPetChoice() {
		selectedChoice = -1;
		refreshPetChoice();
	}

	/**
	 * Shows the chosen item's name in pale yellow on tab 0, or the default label in white when
	 * nothing is chosen, and enables tab 1 only when there is a choice. selectedChoice must index
	 * a row of the current petChoiceList.
	 */
	private void refreshPetChoice() {
		TextPanel dynamicTab = (TextPanel)this.petChoiceMenu.getItem(0);
		if (this.selectedChoice == -1) {
			dynamicTab.text = this.menuText[62][0];
			dynamicTab.setTextColor(Theme.colorWhite);
		} else {
			dynamicTab.text = ((ItemCell)this.petChoiceList.getItem(this.selectedChoice)).getItem().item.name;
			dynamicTab.setTextColor(Theme.colorPaleYellow);
		}

		((TextPanel)this.petChoiceMenu.getItem(1)).enabled = this.selectedChoice != -1;
	}

	/**
	 * True when any quest flag in trainingItemIds is set, stopping at the first one found, or
	 * whenever DebugFlags.showFieldInfo is on.
	 */
	private boolean hasTrainingItem() {
		boolean found = false;

		for (int i = 0; i < trainingItemIds.length; ++i) {
			if (QuestManager.instance.isFlagSet(trainingItemIds[i])) {
				found = true;
				break;
			}
		}

		return found || DebugFlags.showFieldInfo;
	}

	/**
	 * Steps the training sequence once per frame. Stage 1 waits for the running tween, then starts
	 * the feed loop and the panel-close pose. Stage 2 waits for that tween, then hides the
	 * commands. Stage 3 waits for the request to finish, plays the result effect chosen by the
	 * pet's type flag, and brings the commands back. Stage 4 waits for the effect and the tween,
	 * then opens the result dialog and returns to 0.
	 */
	private void updateActionStage() {
		switch (this.actionStage) {
			case 1:
				if (this.tweening) {
				} else {
					this.hideGauge();
					this.startFeedEffect();
					this.startTween(animPanelClose, 300, 0.5f);
					++this.actionStage;
				}
				break;
			case 2:
				// The feed loop keeps advancing through stages 2 and 3 until stopFeedEffect runs.
				this.advanceFeedEffect();
				if (this.pendingAction == null) {
				} else if (this.tweening) {
				} else {
					this.commandsEnabled = false;
					this.commandsVisible = false;
					++this.actionStage;
				}
				break;
			case 3:
				this.advanceFeedEffect();
				// isPetReady is checked first, so reading the profile below is valid.
				if (PetManager.instance.isPetReady() && this.pendingAction != null && this.pendingAction.isDone()) {
					Pet profile = (Pet) PetManager.instance.currentPet.profile;
					this.petState = profile.getTier();
					this.stopFeedEffect();
					int tierType = profile.tier;
					// Looks up the pet's tier in typeIds; a matching typeFlags entry of 2 selects
					// the alternate result effect.
					int idx = CoreUtil.indexOf(PetManager.instance.typeIds, 0, PetManager.instance.typeIds.length, tierType);
					this.startItemEffect(PetManager.instance.typeFlags[idx] == 2);
					this.refreshGauge();
					this.startTween(animPanelOpen, 400, 0.5f);
					this.commandsEnabled = true;
					this.commandsVisible = true;
					++this.actionStage;
				}
				break;
			case 4:
				this.advanceItemEffect();
				// feedEffectActive is cleared by advanceItemEffect one frame after the effect
				// reaches its end, so this stage always waits at least that extra frame.
				if (this.feedEffectActive || this.tweening || this.itemEffectTime < this.itemEffectDuration) {
					break;
				}

				Pet petProfile = (Pet) PetManager.instance.currentPet.profile;
				// Item type 17010 gets a fixed result message; any other item gets a three- or
				// four-line summary.
				if (this.selectedPet.item.typeCode != 17010) {
					// emptyArgs[1] holds int results: [0] is a type id shown by its name, and [2]
					// is appended to the pet name as "+n" when positive, so a value of 2 gives
					// "Name+2".
					int[] results = (int[]) this.pendingAction.emptyArgs[1];
					String petName = PetManager.instance.getPetType(petProfile.type).name;
					int n = results[2];
					if (n > 0) {
						petName = petName + "+" + n;
					}

					String abilityText = this.buildStatusText(this.selectedPet.item);
					String typeName = PetManager.instance.getTypeName(results[0]);
					String extra = (String) this.pendingAction.emptyArgs[2];
					// A non-empty extra string adds a fourth line. For example, with extra "X",
					// four lines are copied from menuText[80] and the fourth gets "X" appended;
					// that row must have at least four entries.
					int nLines = extra != null && extra.length() > 0 ? 4 : 3;
					String[] buffer = new String[nLines];
					// The template lines are copied into a new array, so the edits below leave the
					// cached menuText row unchanged.
					System.arraycopy(this.menuText[80], 0, buffer, 0, nLines);
					buffer[0] = petName + buffer[0];
					buffer[1] = abilityText;
					buffer[2] += typeName;
					if (extra != null && extra.length() > 0) {
						buffer[3] = buffer[3] + extra;
					}

					this.activeDialog = DialogFactory.createHostedDialog(1, 21, buffer, this, this);
				} else {
					this.activeDialog = DialogFactory.createHostedDialog(1, 25, this.menuText[94], this, this);
				}

				this.actionStage = 0;
				break;
		}
	}

	private SampleInfo previewFx;

	private Matrix4          effectMatrixA    = new Matrix4();
	private Matrix4          effectMatrixB    = new Matrix4();
	private Matrix4          effectMatrixC    = new Matrix4();

	private Bitmap2[]           sprites;

	private int    selectedChoice           = -1; // index into the usable item list
	private Unit      selectedPet          = null;   // item chosen for training


	/**
	 * Resets the feed loop, sets up the two effect matrices and loads the three effects by name.
	 * It must run before any effect starts, and it runs again each time the training menu opens.
	 */
	private void initEffects() {
		this.effectMatrixA.setIdentity();
		this.effectMatrixA.scale(1.0F, -1.0F, -1.0F);
		this.feedEffectOn = false;
		this.effectMatrixB.setIdentity();
		this.effectMatrixB.translate(0.0F, -0.1F, -1.0F);
		this.effectMatrixB.scale(0.3F, 0.3F, 0.3F);
		this.feedEffect = EffectManager.instance.getEffectByName("efe_008_001");
		this.feedEffectTime = 0;
		this.feedEffectDuration = this.feedEffect.duration;
		this.feedEffectActive = false;
		this.itemEffectA = EffectManager.instance.getEffectByName("eff_002_008");
		this.itemEffectB = EffectManager.instance.getEffectByName("eff_002_011");
	}

	private void startFeedEffect() {
		this.feedEffectOn = true;
		this.feedEffectTime = 0;
	}

	private void stopFeedEffect() {
		this.feedEffectOn = false;
	}

	/**
	 * Advances the feed effect one frame, looping back to 820 ms into the effect.
	 */
	private void advanceFeedEffect() {
		// Each wrap subtracts duration - 820, so playback resumes 820 ms in rather than at 0. For
		// example, duration 2000 and time 2010 become 830. The loop ends only when the duration is
		// above 820.
		if (this.feedEffectOn) {
			this.feedEffectTime += GameThread.currentFrameDuration;

			while (this.feedEffectTime >= this.feedEffectDuration) {
				this.feedEffectTime -= this.feedEffectDuration - 820;
			}
		}
	}

    /**
     * Advances the result effect one frame.
     */
	private void advanceItemEffect() {
		// Plays once: time is clamped to the duration, and the active flag drops on the next call
		// after that, which stage 4 waits for.
		if (this.feedEffectActive) {
			if (this.itemEffectTime >= this.itemEffectDuration) {
				this.feedEffectActive = false;
			} else {
				this.itemEffectTime += GameThread.currentFrameDuration;
				if (this.itemEffectTime > this.itemEffectDuration) {
					this.itemEffectTime = this.itemEffectDuration;
				}
			}
		}
	}

	/**
	 * Creates the gauge surface from sprites[1]; it starts hidden.
	 */
	private void createGauge() {
		this.feedGauge = new Drawable3(this.sprites[1], 8, this.insetTop + 8, 40, 60, 0, 0, 40, 60, 40, 60);
		// Stays hidden until refreshGauge shows it; as an added child it is painted by the normal
		// child drawing.
		this.feedGauge.visible = false;
		this.feedGauge.alwaysPaint = false;
		this.add(this.feedGauge);
	}

	/**
	 * Refreshes gauge visibility based on the current pet rank.
	 */
	private void refreshGauge() {
		// When a pet is ready, the gauge shows only for profile rank 2; otherwise bit 5 of the
		// cached petState decides.
		this.hideGauge();
		if (PetManager.instance.isPetReady()) {
			Pet petProfile = (Pet) PetManager.instance.currentPet.profile;
			this.feedGauge.visible = petProfile.rank == 2;
		} else {
			this.feedGauge.visible = CoreUtil.testBit(this.petState, 5);
		}
    }

	private void hideGauge() {
		this.feedGauge.visible = false;
	}

	/**
	 * Draws the result effect.
	 */
	private void drawItemEffect(GraphicsSink glRenderer) {
		// Uses the same flip as the feed effect, but the effect is placed by effectMatrixC, which
		// startItemEffect sets for each result.
		if (this.feedEffectActive && this.itemEffectActive != null) {
			glRenderer.applyMatrix(effectMatrixA);
			EffectManager.instance.drawEffect(this.itemEffectActive, glRenderer, effectMatrixC, 100.0F, this.itemEffectTime * GameThread.currentFrameDuration / 100);
			glRenderer.flushBuffer();
		}

	}

	/**
	 * Identifies the training dialogs that onMenuSelect handles: callback ids 19, 20, 21, 24 and
	 * 25.
	 */
	private boolean isChoiceMenu(Dialog2 activeDialog) {
		return activeDialog != null && (activeDialog.callbackId == 19 || activeDialog.callbackId == 20 || activeDialog.callbackId == 21 || activeDialog.callbackId == 24 || activeDialog.callbackId == 25);
	}

	/**
	 * Loads the item stat table on first use only, since isEquippable and buildStatusText index
	 * it. It then opens the training menu and reloads the effects.
	 */
	private void showOverlay(boolean enable) {
		if (this.petStats == null) {
			this.petStats = new PetMixItemTable();
			this.petStats.load(ResourceSource.getInstance());
		}

		this.showPetPanel(enable);
		this.initEffects();
	}

	/**
	 * Clears any earlier item choice and shows the training menu. Without a ready pet, the idle
	 * pose restarts with its third value starting at -1.
	 */
	private void showPetPanel(boolean enable) {
		this.resetSelection();
		petChoiceMenu.show();
		if (!PetManager.instance.isPetReady()) {
			this.startTween(animIdle, 400, 0.0F);
			this.initialTween[2] = -1.0F;
		}

	}

    /**
     * Uses itemEffectB for the alternate case and lowers it by 0.25; both effects sit 1 unit back
     * at 0.3 scale. Time restarts at 0 and runs to the chosen effect's own duration.
     */
    private void startItemEffect(boolean isAlt) {
        feedEffectActive = true;
        itemEffectActive = isAlt ? itemEffectB : itemEffectA;

        effectMatrixC.setIdentity();
        float yOffset = isAlt ? -0.25f : 0.0f;
        effectMatrixC.translate(0f, yOffset, -1f);
        effectMatrixC.scale(0.3f, 0.3f, 0.3f);

        itemEffectTime = 0;
        itemEffectDuration = itemEffectActive.duration;
    }

	/**
	 * The first call creates the panel and registers this screen as its listener; later calls
	 * reuse it and rebind it to the given pet. Everything else is hidden while the panel shows,
	 * and its event 5 in onChildEvent restores the commands.
	 */
	private void openStatusPanel(BattleSlot entry) {
		if (statusPanel2 != null) {
			statusPanel2.setSelectedPet(entry, true);
		} else {
			statusPanel2 = new PetStatusPanel(entry, this);
			statusPanel2.addListener(this);
			this.add(statusPanel2);
		}

		hideGauge();
		commandsVisible = false;
		commandList.closeAll();
		mainFrame.close();
		statusPanel2.show();
	}

	/**
	 * Handles the training menu and its item list. Menu event 4 returns to the commands. Menu
	 * event 1 on tab 0 fills the list with equippable bag items; on tab 1 it maps the chosen row
	 * back to a bag item and opens the matching dialog. List event 1 records the choice and moves
	 * to tab 1, and list event 2 previews the focused item's description and stat bonuses.
	 */
	private void handleListEvent(Element2 child, int event, int index) {
		if (child == petChoiceMenu) {
			if (event == 4) {
				this.showCommandsAfterAction();
			}

			if (event != 5 && event == 1) {
				if (index == 0) {
					petChoiceList.clearItems();

					// Only items with a stat entry, or of type 17010, are listed, so list rows
					// count equippable items only.
					for (int i = 0; i < PlayerInventory.current.bag.items.size(); ++i) {
						Unit item = (Unit)PlayerInventory.current.bag.items.elementAt(i);
						if (isEquippable(item.item)) {
							ItemCell cell = new ItemCell(item, 144, 12);
							cell.useTypeColor = false;
							petChoiceList.addItem(cell);
						}
					}

					if (petChoiceList.getItemCount() > 0) {
						petChoiceList.show();
					} else {
						// An empty list is never shown; a message dialog opens instead.
						DialogFactory.createHostedDialog(0, 0, menuText[75], this, null);
					}
				 } else if (index == 1) {
					Pet petProfile = (Pet) PetManager.instance.currentPet.profile;
					this.choiceResult = 0;
					if (selectedChoice != -1) {
						int count = 0;
						selectedPet = null;

						// Walks the bag with the same filter used to fill the list, counting
						// equippable items until it reaches selectedChoice. For example, choice 1
						// with the bag [food, A, food, B], where A and B are equippable, stops at
						// B.
						for (int j = 0; j < PlayerInventory.current.bag.itemCount(); ++j) {
							Unit itemRequest = PlayerInventory.current.bag.itemAt(j);
							if (isEquippable(itemRequest.item)) {
								if (count == selectedChoice) {
									this.selectedPet = itemRequest;
									break;
								}

								count++;
							}
						}

						// Type 17010 needs a positive partyIndex; it sets choiceResult to 2 before
						// confirmation dialog 24 opens.
						if (this.selectedPet.item.typeCode == 17010) {
							if (petProfile.partyIndex <= 0) {
								this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[92], this, this);
								this.activeDialog.cancellable = true;
							} else {
								String[] message = new String[this.menuText[93].length];
								System.arraycopy(this.menuText[93], 0, message, 0, message.length);
								message[0] = this.selectedPet.item.name + message[0];
								this.activeDialog = DialogFactory.createHostedDialog(2, 24, message, this, this);
								this.activeDialog.cancellable = true;
								this.choiceResult = 2;
							}
						} else if (petProfile.partyIndex >= PetManager.defaultCapacity) {
							this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[77], this, this);
							this.activeDialog.cancellable = true;
						} else if (petProfile.tier != 1) {
							this.activeDialog = DialogFactory.createHostedDialog(2, 19, new String[] { this.menuText[78][0], PetManager.instance.getTypeName(petProfile.tier) }, this, this);
							this.activeDialog.focusOption(0);
							this.activeDialog.cancellable = true;
						} else {
							this.activeDialog = DialogFactory.createHostedDialog(2, 20, this.menuText[79], this, this);
							this.activeDialog.cancellable = true;
						}
					} else {
						this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[76], this, this);
						this.activeDialog.cancellable = true;
					}
				}
			}
		} else if (child == petChoiceList) {
			// The focused cell is read before the event is checked, so this path expects a focused
			// row in the list.
			Unit selectedItem = ((ItemCell)petChoiceList.getFocusedItem()).getItem();
			if (event == 1) {
				selectedChoice = petChoiceList.getSelectedIndex();
				refreshPetChoice();
				petChoiceList.close();
				petChoiceMenu.selectIndex(1);
			} else if (event == 2) {
				this.showMessage(new String[] { selectedItem.item.description + "<br>" + this.buildStatusText(selectedItem.item) }, false);
			}
		}

	}

	/**
	 * True for items with a row in the stat table, and for type 17010; showOverlay must have
	 * loaded petStats first.
	 */
	private boolean isEquippable(Item item) {
		return petStats.indexOfId(item.typeCode) != -1 || item.typeCode == 17010;
	}

	/**
	 * Builds a space-separated summary of the item's non-zero bonuses from the nine stat columns,
	 * using names from row 1 of pe_status.txt, which is read again on every call. For example,
	 * bonuses 5 and -3 in the first two columns give "<name1>+5 <name2>-3". An item with no row in
	 * the table returns an empty string.
	 */
	private String buildStatusText(Item item) {
		String result = "";
		int index = petStats.indexOfId(item.typeCode);
		if (index != -1) {
			String[] statusNames = GraphicsUtil.readSplitFile("ui/txt/pe_status.txt", ResourceSource.getInstance())[1];
			int[] bonuses = new int[9];
			bonuses[0] = petStats.itemA[index];
			bonuses[1] = petStats.itemB[index];
			bonuses[2] = petStats.itemC[index];
			bonuses[3] = petStats.itemD[index];
			bonuses[4] = petStats.itemE[index];
			bonuses[5] = petStats.itemF[index];
			bonuses[6] = petStats.itemG[index];
			bonuses[7] = petStats.itemH[index];
			bonuses[8] = petStats.itemI[index];

			for (int i = 0; i < bonuses.length; ++i) {
				if (bonuses[i] != 0) {
					if (result.length() > 0) {
						result = result + " ";
					}

					result = result + statusNames[i] + (bonuses[i] > 0 ? "+" : "-") + Math.abs(bonuses[i]);
				}
			}
		}

		return result;
	}

	/**
	 * Draws the pet model in the area between the top and bottom insets, using the current pose
	 * with its rotation offset by wheelAngle and the extra effect for fused pets only. Nothing is
	 * drawn while KisekaeLoadTask is busy, while commands are disabled or when no pet is ready.
	 */
	private void drawPreview(Graphics graphic) {
		if (KisekaeLoadTask.sInstance.isIdle() && commandsEnabled && PetManager.instance.isPetReady()) {
			DrawParams effectParams = ((Pet) PetManager.instance.currentPet.profile).isFused() ? previewEffect : null;
			HudPainter.drawCharacterModel(PetManager.instance.currentPet, PetManager.instance.currentPet.currentIndex, 0, insetTop, Display2.getWidth(), Display2.getHeight() - insetTop - insetBottom, currentTween[0], currentTween[1], currentTween[2], currentTween[3], currentTween[4], currentTween[5] + wheelAngle, graphic, effectParams);
			this.drawMotionEffect(graphic, currentTween);
		}

	}

	/**
	 * The two training widgets whose events onChildEvent hands to handleListEvent.
	 */
	private boolean isOwnedWidget(Element2 component) {
		return component == petChoiceMenu || component == petChoiceList;
	}

	/**
	 * Requests the pet to be placed in the given slot and shows a waiting dialog.
	 */
	private void requestPetAction(int slot) {
		// The input-locked waiting dialog stays up until layoutChildren sees the request done and
		// closes it.
		pendingRequest = PetManager.instance.requestPetSummon(petId, slot);
		activeDialog = DialogFactory.createHostedDialog(0, 0, menuText[34][0], this, this);
		activeDialog.inputLocked = true;
	}

	/**
	 * Records the pet id and tier state, rebuilds the menu for that pet, and shows the info panel,
	 * the command list and the gauge. init must already have run.
	 */
	public void open(long petId, byte state) {
		super.show();
		this.petId = petId;
		petState   = state;
		commandsVisible = true;
		if (PetManager.instance.currentPet != null) {
		}

		this.buildCommandMenu();
		mainFrame.show();
		commandList.show();
		refreshGauge();
		Display2.getCurrent().onMessage(1, menuText[124][0]);
	}

	/**
	 * Sets the screen to full size, loads pe_menu.txt and sprite group 21, creates every child
	 * widget, and sets the insets. With attach, the backdrop becomes the layout manager and the
	 * screen starts at alpha 0 for the fade-in. Compact devices use fixed bottom, left and right
	 * insets. The tween arrays start at the idle pose; they and the menu text must exist before
	 * open, startTween or any drawing.
	 */
	public void init(EquipShopBackdrop menu, boolean attach) {
		int screenW = Display2.getWidth();
		int screenH = Display2.getHeight();
		this.width = screenW;
		this.height = screenH;
		this.loadPreviewEffect();
		UiImages.loadGroup(21);
		this.sprites = UiImages.getGroup(21);
		SpriteCache.loadSpriteSheets();
		this.menuText = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
		GameThread.runGarbageCollection();
		this.commandLabels = this.menuText[26];
		// Entry i here pairs with commandLabels[i] in buildCommandMenu. Entries 0 to 6 come from
		// menuText rows 27 to 33, and entries 7 to 10 from rows 49, 50, 54 and 59.
		this.commandLabelRows = new String[][] { this.menuText[27], this.menuText[28], this.menuText[29], this.menuText[30], this.menuText[31], this.menuText[32], this.menuText[33], this.menuText[49], this.menuText[50], this.menuText[54], this.menuText[59] };
		if (menu == null) {
			menu = new EquipShopBackdrop(new TextLabel(this.menuText[37][0]), Theme.defaultFont.getHeight());
		}

		if (attach) {
			this.layoutManager = menu;
			this.layoutManager.applyInsets(this);
			this.setAlpha(0);
		}

		int[] insets = menu.getInsets();
		if (DeviceInfo.isCompact()) {
			if (GameThread.instance.getSettings().isCompactLayout()) {
				this.insetTop = insets[0];
				this.insetBottom = 0;
				this.insetLeft = 0;
				this.insetRight = 60;
			} else {
				this.insetTop = insets[0];
				this.insetBottom = 32;
				this.insetLeft = insets[2];
				this.insetRight = insets[3];
			}
		} else {
			this.insetTop = insets[0];
			this.insetBottom = insets[1];
			this.insetLeft = insets[2];
			this.insetRight = insets[3];
		}

		this.infoLabel = new LinkLine(0, 0, 170, 0, Theme.colorGreyGreen, 1);
		this.battleOverlay = new FadeOverlay();
		this.battleOverlay.addListener(this);
		this.add(this.battleOverlay);
		this.nameInputHelper = new TextRequest();
		this.mainFrame = new WrappedTextBox(36, 3, new Decorator());
		this.mainFrame.setPosition(0, Display2.getHeight() - this.insetBottom - this.mainFrame.getHeight() - 1 - GameThread.instance.getGameLoadContext().getCount());
		this.mainFrame.focusable = false;
		this.mainFrame.scrollSpeed = 96.0F;
		this.mainFrame.hide();
		this.mainFrame.setPadding(4, 4, 4, 4);
		this.mainFrame.posY = Display2.getHeight() - this.insetBottom - this.mainFrame.getHeight() - 1;
		this.add(this.mainFrame);
		this.statusPanel = new SkillCombineWindow(this);
		this.statusPanel.addListener(this);
		this.add(this.statusPanel);
		this.sortRow = new OptionSelector(this.menuText[51][0], 6, 48, this.menuText[52], 0, 0);
		this.petSelector = new BaseScreen(PetManager.instance.actionNames, 5, Theme.padding, 120, 0);
		this.petSelector.closeOnCancel = false;
		this.petSelector.setFocusedIndex(-1);
		this.petSelector.addListener(this);
		this.petSelector.insetRight += 4;
		this.petNameLabel = new TextLabel("", 120, Theme.defaultFont.getHeight());
		Object[] dialogItems = new Object[] { this.sortRow, this.infoLabel, this.petNameLabel, this.petSelector };
		BoxPanel dialogBody = new BoxPanel(dialogItems, new int[] { 4, 6, 4 }, 1, 1);
		dialogBody.focusable = true;
		this.commandMenuDialog = DialogFactory.createDialog(0, 0, dialogBody, this);
		this.commandMenuDialog.acceptable = false;
		this.commandMenuDialog.cancellable = true;
		// The countdown total is 10000, or 2000 when DebugFlags.showFieldInfo is set; runaway
		// stage 4 scales the pose by its remaining fraction.
		this.runawayNotice = new CountdownDialog(DebugFlags.showFieldInfo ? 2000 : 10000, DialogFactory.DEFAULT_STYLE);
		this.runawayNotice.addListener(this);
		this.runawayNotice.setAlpha(255);
		this.runawayNotice.hide();
		this.add(this.runawayNotice);
		this.itemPanel = new CargoTransferScreen();
		this.itemPanel.insetLeft = this.insetLeft;
		this.itemPanel.insetTop = this.insetTop;
		this.itemPanel.insetRight = this.insetRight;
		this.itemPanel.insetBottom = this.insetBottom;
		this.itemPanel.create();
		this.itemPanel.setX(this.insetRight - 2);
		this.itemPanel.setY(this.insetTop - 2);
		this.itemPanel.addListener(this);
		this.add(this.itemPanel);
		this.foodList = new BaseScreen();
		this.foodList.initWith(7, 144, new CornerFrame(16, 0), new TextLabel(this.menuText[37][3]), 0);
		this.foodList.addListener(this);
		this.foodList.titleMargin = 2;
		this.foodList.setPadding(4, 8, 4, 8);
		this.foodList.setPosition(Display2.getWidth() - (this.insetRight + this.foodList.getWidth() + 2), this.insetTop + 22);
		this.add(this.foodList);
		TextLabel titleDialog = new TextLabel(GraphicsUtil.wrapTextDefault("\u9023\u308c\u51fa\u3057\u9806\u9078\u629e", 168));
		this.petPickList = new BaseScreen(null, 3, Theme.padding, 120, 0);
		this.petPickList.closeOnCancel = false;
		this.petPickList.setFocusedIndex(-1);
		this.petPickList.addListener(this);
		this.petPickList.insetRight += 4;
		Object[] listItems = new Object[] { titleDialog, this.petPickList };
		BoxPanel listDialog = new BoxPanel(listItems, new int[] { 4, 4 }, 1, 1);
		listDialog.focusable = true;
		this.petPickMenu = DialogFactory.createDialog(0, 0, listDialog, this);
		this.petPickMenu.acceptable = false;
		this.petPickMenu.cancellable = true;
		this.buildPetList();
		// The tween arrays take the idle pose's length of six, which startTween and drawPreview
		// rely on.
		this.currentTween = new float[animIdle.length];
		this.targetTween = new float[animIdle.length];
		this.initialTween = new float[animIdle.length];
		System.arraycopy(animIdle, 0, this.currentTween, 0, this.currentTween.length);
		System.arraycopy(animIdle, 0, this.targetTween, 0, this.targetTween.length);
		this.commandList = new BaseScreen(0, Theme.padding, 0);
		this.add(this.commandList);
		this.commandList.addListener(this);
		// A failure while loading pet food data aborts init with an unchecked exception.
		try {
			PetManager.instance.loadPetFood(ResourceSource.instance);
		} catch (Exception e) {
			throw new RuntimeException();
		}

		this.createGauge();
	}

	// Window message dispatch

	@Override
	public void onChildEvent(Element2 child, int event, int data) {
		// The lock flag saved when sortRow sits at index 0.
		boolean lockValue = true;
		// Command list events go to onOption. This first chain also covers both status panels, the
		// item panel and the food list, and the second chain below handles the remaining widgets.
		if (child == commandList) {
			onOption(event, data);
		} else if (child == statusPanel2) {
			// Event 5 from either panel brings back the command list and the pet model, with the
			// help text of the command that opened the panel.
			if (event != 4 && event == 5) {
				commandsVisible = true;
				if (PetManager.instance.isPetReady()) {
					PetManager.instance.currentPet.visible = true;
				}

				commandList.show();
				this.refreshGauge();
				this.showMessage(this.commandRows[this.idxRelease], true);
			}
		} else if (child == statusPanel) {
			if (event != 1 && event == 5) {
				commandsVisible = true;
				if (PetManager.instance.isPetReady()) {
					PetManager.instance.currentPet.visible = true;
				}

				commandList.show();
				this.refreshGauge();
				this.showMessage(this.commandRows[this.idxRename], true);
			}
		} else if (child == itemPanel) {
			if (event == 5) {
				this.startTween(animIdle, 400, 0.0F);
				commandList.show();
				this.showMessage(this.commandRows[this.idxItem], true);
			} else if (event == 4096) {
				// A data value of 0, 1 or 2 selects the use, alternate or cancel pose.
				this.startTween((new float[][] { animItemUse, animItemUseAlt, animItemUseCancel })[data], 400, 0.0F);
			}
		} else if (child == foodList) {
			Unit food = ((ItemCell)foodList.getFocusedItem()).getItem();
			if (event == 4) {
				this.showMessage(this.menuText[30], true);
			} else if (event == 1) {
				// Confirmation dialog 27 shows the focused food's name followed by a fixed
				// question.
				this.activeDialog = DialogFactory.createHostedDialog(2, 27, new String[] { new String(food.item.name + "\u3092\u98df\u3079\u3055\u305b\u307e\u3059\u304b\uff1f") }, this, this);
				this.activeDialog.cancellable = true;
			} else if (event == 2) {
				this.showMessage(new String[] { food.item.description }, false);
			}
		}

		if (child == this.petSelector) {
			if (event == 1) {
				this.selectedPetIndex = this.petSelector.getSelectedIndex();
				this.petNameLabel.setText(this.menuText[51][1] + PetManager.instance.actionNames[this.selectedPetIndex]);
			}
		} else if (child == this.commandMenuDialog) {
			// Closing the dialog saves the lock (on when sortRow is 0) and the chosen action
			// index, then stops forcing the command list to paint.
			if (event == 4) {
				((Pet) PetManager.instance.currentPet.profile).setLock(this.sortRow.getIndex() != 0 ? false : lockValue, (byte)this.selectedPetIndex);
				GraphicsUtil.storePair(this.menuText[34][2], "");
				this.commandList.alwaysPaint = false;
			}
		} else if (child == this.petPickList) {
			int index = this.petPickList.getFocusedIndex();
			// The slot index comes from focus. The prompt is built from the 1-based slot number
			// when the slot is empty, or from the occupant's name otherwise; both use dialog 28.
			BattleSlot slotActor = PetManager.instance.activePets[index];
			if (event == 1) {
				String[] lines = null;
				if (slotActor == null) {
					lines = new String[] { index + 1 + "\u756a\u76ee\u306b\u9023\u308c\u3066\u3044\u304d\u307e\u3059\u304b\uff1f" };
				} else {
					lines = new String[] { slotActor.name + "\u3068\u5165\u308c\u66ff\u3048\u307e\u3059\u304b\uff1f" };
				}

				this.activeDialog = DialogFactory.createHostedDialog(2, 28, lines, this, this);
				this.activeDialog.cancellable = true;
			}
		} else if (child == this.petPickMenu) {
			if (event == 4) {
				this.commandList.alwaysPaint = false;
			}
		} else if (this.isOwnedWidget(child)) {
			this.handleListEvent(child, event, data);
		} else if (child == this.runawayNotice) {
			// Event 7 from the countdown opens dialog 30, and event 4 cancels the runaway.
			if (event == 7) {
				this.activeDialog = DialogFactory.createHostedDialog(2, 30, this.menuText[39], this, this);
				Display2.getCurrent().onMessage(0, "");
			} else if (event == 4) {
				this.cancelAndRestore();
			}
		} else if (child == this.activeDialog) {
			// Closing fight dialog 8 with event 4 restores the idle pose.
			if (event == 4 && this.activeDialog.callbackId == 8) {
				this.startTween(animIdle, 300, 0.0F);
			}

			if (event == 1) {
				if (this.activeDialog.callbackId == 31) {
					if (this.activeDialog.getSelectedIndex() == 0) {
						// Dialog 31 with option 0 removes the pet from its active slot when it has
						// one, then closes the commands and sends event 4 to listeners.
						if (PetManager.instance.findPetActor(petId) != null) {
							PetManager.instance.removePet(petId, true);
						}
						commandList.close();
						notifyListeners(4, 0);
					}
				 } else if (this.activeDialog.callbackId == 8) {
					// Accepting starts the runaway at stage 1 with the music stopped;
					// layoutChildren drives the later stages.
					if (this.activeDialog.getSelectedIndex() == 0) {
						battleOverlay.show();
						this.startTween(animRunaway, 300, 0.0F);
						Display2.getCurrent().onMessage(0, "");
						BgmPlayer.instance.stop();
						runawayStage = 1;
						runawayTimer = 0;
						wheelAngle = 0.0F;
						this.runawayActive = true;
					} else {
						this.startTween(animIdle, 300, 0.0F);
						this.showMessage(this.commandRows[this.idxFight], true);
					}
				} else if (this.activeDialog.callbackId == 30) {
					if (this.activeDialog.getSelectedIndex() == 0) {
						// Accepting dialog 30 plays the runaway sound and chains to dialog 10
						// before cancelRunaway clears the sequence.
						SaveStore.instance.play("se_runaway");
						this.activeDialog = DialogFactory.createHostedDialog(0, 10, this.menuText[22][0], this, this);
						this.cancelRunaway();
					} else {
						this.cancelAndRestore();
					}
				} else if (this.activeDialog.callbackId == 10) {
					// Any answer to dialog 10 completes the runaway: the pet data is saved with
					// addPetData, petId is cleared, the pose snaps to idle with a zero-length
					// tween, and listeners get event 4.
					PetManager.instance.addPetData((Pet) PetManager.instance.currentPet.profile);
					this.petId = 0L;
					this.commandsVisible = false;
					this.hideGauge();
					this.runawayStage = -1;
					this.wheelAngle = 0.0F;
					this.startTween(animIdle, 0, 0.0F);
					this.battleOverlay.hide();
					this.commandList.close();
					Display2.getCurrent().onMessage(0, this.menuText[34][2]);
					BgmPlayer.instance.playMapTrack();
					this.notifyListeners(4, 0);
				} else if (this.activeDialog.callbackId == 22) {
					if (this.activeDialog.getSelectedIndex() == 0) {
						this.nameInputHelper.startDefault(2, 10);
					}
				} else if (data == 23) {
					// Rename confirmation: spends one item of type 17003 and sends the new name.
					// When the pet is ready the name is applied locally at once and the task is
					// dropped; otherwise layoutChildren applies it when the request is done.
					if (this.activeDialog.getSelectedIndex() == 0) {
						ItemBag bag = PlayerInventory.current.bag;
						Unit renameItem = bag.getItemOfType(17003);
						this.renameTask = CommandBuffer.currentInstance.sendStringRecord(petId, this.pendingPetName, renameItem.uid, (byte)1);
						// layoutChildren reads back index 1 as a Long pet id and index 2 as the
						// String name.
						this.renameTask.emptyArgs = new Object[] { this, new Long(petId), this.pendingPetName };
						if (PetManager.instance.isPetReady()) {
							PetManager.instance.currentPet.name = this.pendingPetName;
							PetManager.instance.currentPet.profile.name = this.pendingPetName;
							BattleSlot renamedActor = PetManager.instance.findPetActor(this.petId);
							if (renamedActor != null) {
								renamedActor.name = renamedActor.profile.name;
							}

							this.renameTask = null;
						}

						bag.reduceItem(renameItem, 1);
						this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[86][0], this, this);
						this.activeDialog.cancellable = true;
					}
				} else if (this.activeDialog.callbackId == 27) {
					if (this.activeDialog.getSelectedIndex() == 0) {
						// Feeding hands control to gameplay: the screen fades out through
						// endSession, listeners get event 4100, and exitPending keeps focus here.
						Unit food = ((ItemCell)this.foodList.getFocusedItem()).getItem();
						BattleSlot actor = PetManager.instance.currentPet;
						this.foodList.close();
						ScriptPlayer.instance.chatBox.hide();
						GameScreen2.instance.setGameplayVisible(false);
						this.hideGauge();
						this.endSession();
						this.commandList.close();
						this.mainFrame.close();
						Display2.getCurrent().onMessage(0, "");
						actor.applyRewardBonus(food);
						this.notifyListeners(4100, 0);
						this.exitPending = true;
					}
				 } else if (this.activeDialog.callbackId == 28) {
					if (this.activeDialog.getSelectedIndex() == 0) {
						this.requestPetAction(this.petPickList.getFocusedIndex());
						this.petPickMenu.close();
						this.commandList.alwaysPaint = false;
					}
				} else if (this.isChoiceMenu(this.activeDialog)) {
					this.onMenuSelect(this.activeDialog);
				} else if (this.activeDialog.callbackId == 26 || this.activeDialog.callbackId == 33 || this.activeDialog.callbackId == 32 || this.activeDialog.callbackId == 34) {
					if ((this.activeDialog.callbackId != 26 && this.activeDialog.callbackId != 32) || !PetManager.instance.rewardSuccess) {
						this.resetHost();
						this.refreshGauge();
						this.showMessage(this.commandRows[this.commandList.getFocusedIndex()], true);
						this.commandList.show();
						this.commandsVisible = true;
						Display2.getCurrent().onMessage(0, MessageUtils.getText(467));
						this.notifyListeners(4099, 0);
						this.exitPending = false;
						// When a layout manager is attached, the screen fades back in.
						if (this.layoutManager != null) {
							this.fadeTimer = 0;
							this.fadeMode = 1;
						}
					} else {
						this.activeDialog = DialogFactory.createHostedDialog(0, 33, CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + this.menuText[16][0], this.menuText[16][1] }, new String[] { "XX", Player.current.name }), this, this);
						this.activeDialog.cancellable = false;
					}
			 	}
			} else if (event == 5 && this.activeDialog.callbackId == 14) {
				this.close();
			}
		}

	}

	/**
	 * exitPending keeps this screen focused during exit sequences, even when every child is
	 * closed.
	 */
	@Override
	public boolean hasOwnFocus() {
		return super.hasOwnFocus() || this.exitPending;
	}

	/**
	 * Runs once per frame. It advances the fade; then, unless name input is open, it polls pending
	 * requests, steps the training and runaway sequences, applies spin input, eases the pose and
	 * opens any reward dialogs that PetManager flags.
	 */
	@Override
	public void layoutChildren() {
		// The timer is clamped at 300, and alpha is timer * 255 / 300 for a fade-in or the reverse
		// for a fade-out. For example, 150 ms gives 127 either way, so mode 0 changes nothing.
		this.fadeTimer += GameThread.currentFrameDuration;
		if (this.fadeTimer != 0) {
			if (this.fadeTimer > 300) {
				this.fadeTimer = 300;
			}

			if (this.fadeMode == 1) {
				int alpha = this.fadeTimer * 255 / 300;
				this.setAlpha(alpha);
			} else if (this.fadeMode == 2) {
				int alpha = (300 - this.fadeTimer) * 255 / 300;
				this.setAlpha(alpha);
				this.setAlpha(alpha);
			}

			// Finishing a fade-in (mode 1) calls exitPetView; either kind of fade then returns to
			// mode 0.
			if (this.fadeTimer == 300) {
				if (this.fadeMode == 1) {
					PetManager.instance.exitPetView();
				}

				this.fadeMode = 0;
			}
		}

		// Nothing else runs while the name input is open
		if (!this.handleNameInput()) {
			if (PetManager.instance.isPetReady()) {
				if (this.commandsEnabled != this.commandsVisible) {
					this.startTween(animIdle, 400, 0.5f);
					this.initialTween[2] = -1.0F;
				}

				// This test uses the previous frame's petState, which the next line refreshes.
				this.commandsEnabled = this.commandsVisible && (this.petState & 3) != 0;
				this.petState = PetManager.instance.currentPet.profile.getTier();
				// Closes the waiting dialog opened when release or status was chosen before the
				// pet was ready, then opens the panel that was asked for.
				if (this.pendingRelease) {
					this.activeDialog.close();
					this.activeDialog = null;
					this.openStatusPanel(PetManager.instance.currentPet);
					this.pendingRelease = false;
				} else if (this.pendingSelectCheck) {
					this.activeDialog.close();
					this.activeDialog = null;
					this.openPetSelect();
					this.pendingSelectCheck = false;
				}
			}

			if (this.pendingRequest != null && this.pendingRequest.isDone() && PetManager.instance.isPetReady()) {
				this.pendingRequest = null;
				this.activeDialog.close();
				this.activeDialog = null;
				this.buildCommandMenu();
			}

			// Copies the confirmed name into the stored pet data once the server request is done.
			if (this.renameTask != null && this.renameTask.isDone()) {
				long petId = (Long)this.renameTask.emptyArgs[1];
				String name = (String)this.renameTask.emptyArgs[2];
				PlayerProfile petData = PetManager.instance.findPetData(petId);
				if (petData != null) {
					petData.name = name;
				}
			}

			if (this.commandList.hasFocus() && (this.activeDialog == null || !this.activeDialog.visible)) {
				Display2.getCurrent().onMessage(1, this.menuText[124][0]);
			}

			if (this.pendingAction != null) {
				this.updateActionStage();
			}

			// Spin momentum decays by 20% per frame; for example, a velocity of 1.7 adds 1.7, then
			// 1.36, then about 1.09.
			this.spinVelocity *= 0.8F;
			this.wheelAngle += this.spinVelocity;
			// Wraps by jumping to the opposite bound rather than subtracting 360.
			if (this.wheelAngle > 180.0F) {
				this.wheelAngle = -180.0F;
			} else if (this.wheelAngle < -180.0F) {
				this.wheelAngle = 180.0F;
			}

			if (PetManager.instance.isPetReady()) {
				if (this.tweening) {
					// Progress is elapsed time over duration, clamped at 1, where tweening ends;
					// for example, 200 ms into a 400 ms tween gives 0.5.
					float tween = (float)(Config.timer.elapsedMillis - this.tweenStartTime) / (float)this.tweenDuration;
					if (tween > 1.0F) {
						this.tweening = false;
						tween = 1.0F;
					}

					for (int i = 0; i < this.currentTween.length; ++i) {
						this.currentTween[i] = MathUtil2.hermite(this.initialTween[i], this.tweenEase, this.targetTween[i], 0.0F, tween);
					}
				} else if ((this.activeDialog == null || !this.activeDialog.hasFocus()) && this.runawayStage <= -1 && this.actionStage <= 0 && (this.commandList.hasFocus() || this.itemPanel.hasOwnFocus())) {
					// Holding input 22 adds 1.7 of momentum per frame, and a forward press turns
					// the angle directly by strafe × 15.
					if (InputState.instance.isHeld(22)) {
						this.spinVelocity += 1.7F;
					}

					if (InputState.instance.getPressedForward() != 0) {
						this.spinHeld = true;
						this.wheelAngle += (float)(InputState.instance.getStrafe() * 15);
					}
				}
			}

			// Runaway stages: 1 waits 1000 ms; 2 turns until the angle reaches -180; 3 waits 2000
			// ms and shows the countdown; 4 keeps turning while the first pose value shrinks with
			// the countdown.
			switch (this.runawayStage) {
				case 1:
					this.runawayTimer += GameThread.currentFrameDuration;
					if (this.runawayTimer > 1000) {
						++this.runawayStage;
					}
					break;
				case 2:
					// Integer arithmetic: a 16 ms frame turns by 320 / 100 = 3.
					this.wheelAngle -= (float)(GameThread.currentFrameDuration * 20 / 100);
					if (this.wheelAngle <= -180.0F) {
						++this.runawayStage;
						this.runawayTimer = 0;
					}
					break;
				case 3:
					this.runawayTimer += GameThread.currentFrameDuration;
					if (this.runawayTimer > 2000) {
						++this.runawayStage;
						this.runawayNotice.setLines(this.menuText[21]);
						this.runawayNotice.setPosition((Display2.getWidth() - this.runawayNotice.getWidth()) / 2, Display2.getHeight() - this.insetBottom - 48);
						this.runawayNotice.show();
						Display2.getCurrent().onMessage(0, this.menuText[34][1]);
					}
					break;
				case 4:
					this.wheelAngle -= (float)(GameThread.currentFrameDuration * 20 / 100);
					// For example, a targetTween[0] of 10 with half the countdown left gives 5.
					this.currentTween[0] = this.targetTween[0] * this.runawayNotice.remainingTime / this.runawayNotice.totalTime;
					break;
				default:
					break;
			}

			// Bit 1 opens reward dialog 26 or 32 depending on rewarded, and bit 2 opens dialog 34.
			// Neither can be cancelled, and each replaces activeDialog.
			int flags = PetManager.instance.getPendingFlags();
			if ((flags & 1) != 0) {
				String[] message;
				if (PetManager.instance.rewarded) {
					message = this.menuText[12];
				} else {
					message = CoreUtil.replaceAll(this.menuText[95], new String[] { "XX", PetManager.instance.currentPet.profile.name });
				}

				this.activeDialog = DialogFactory.createHostedDialog(0, PetManager.instance.rewarded ? 26 : 32, message, this, this);
				this.activeDialog.cancellable = false;
			}

			if ((flags & 2) != 0) {
				this.activeDialog = DialogFactory.createHostedDialog(0, 34, this.menuText[12], this, this);
				this.activeDialog.cancellable = false;
			}
		}
	}

	/**
	 * Lets the backdrop lay out once and detaches it, then drops the sprites and menu text; init
	 * must run again before the screen is used.
	 */
	@Override
	public void relayout() {
		if (this.layoutManager != null) {
			this.layoutManager.layout();
			this.layoutManager = null;
		}

		this.sprites = null;
		this.menuText = null;
		super.relayout();
	}

	// Command dispatch

	public void onOption(int event, int index) {
		// Fallback slot for the picker when no slot is empty.
		int defaultSlot = 0;
		// Event 4 leaves the screen, 5 closes it, 6 restores the bottom hint, 2 shows the focused
		// command's help, and 1 runs the selected command.
		if (event == 4) {
			this.exitSession();
			mainFrame.close();
			this.notifyListeners(4, 0);
			Display2.getCurrent().onMessage(1, "");
		} else if (event == 5) {
			// Closing is ignored while an exit sequence is running or a panel has put the list
			// away. returnToTitle clears the current pet once.
			if (!this.exitPending && this.commandsVisible) {
				this.close();
				this.notifyListeners(5, 0);
				if (this.returnToTitle) {
					PetManager.instance.clearCurrentPet();
					this.returnToTitle = false;
				}
			}
		} else if (event == 6) {
			Display2.getCurrent().onMessage(1, this.menuText[124][0]);
		} else if (event == 2) {
			this.showMessage(this.commandRows[commandList.getFocusedIndex()], false);
		} else if (event == 1) {
			Display2.getCurrent().onMessage(1, "");
			// With mode bit 1, the first action moves the pet into or out of an active slot;
			// without it, it asks in dialog 31 before removing the pet.
			if (index == this.idxFirstAction) {
				if ((this.mode & 1) != 0) {
					BattleSlot summoned = PetManager.instance.findPetActor(this.petId);
					if (summoned != null) {
						PetManager.instance.removePet(this.petId, true);
						this.activeDialog = DialogFactory.createHostedDialog(0, 6, CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + this.menuText[9][0], this.menuText[9][1] }, new String[] { "XX", summoned.name }), this, this);
					} else if (PetManager.instance.maxActive > 1) {
						BattleSlot[] petList = PetManager.instance.activePets;
						this.petPickList.clearItems();
						int emptySlot = -1;

						for (int i = 0; i < petList.length; ++i) {
							String label = i + 1 + ":" + (petList[i] == null ? "\u7a7a" : petList[i].name);
							TextLabel entry = new TextLabel(label);
							this.petPickList.addItem(entry);
							if (emptySlot == -1 && petList[i] == null) {
								emptySlot = i;
							}
						}

						int slot = emptySlot != -1 ? emptySlot : defaultSlot;
						this.petPickList.selectIndex(slot);
						this.commandList.alwaysPaint = true;
						this.petPickMenu.setListener(this.commandList);
						this.petPickList.show();
					} else {
						this.requestPetAction(0);
					}

					// Rebuilt so the first action's label matches the new slot state.
					this.buildCommandMenu();
				} else {
					BattleSlot releasedActor = PetManager.instance.findPetActor(this.petId);
					String releasedName = releasedActor != null ? releasedActor.name : PetManager.instance.findPetData(this.petId).name;
					this.activeDialog = DialogFactory.createHostedDialog(2, 31, CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + this.menuText[38][0], this.menuText[38][1] }, new String[] { "XX", releasedName }), this, this);
					this.activeDialog.cancellable = true;
				}
			} else if (index == this.idxEvolve) {
				// Hands control to a pet event: hides everything, begins a round, and starts the
				// event for the pet's active slot if it has one. endSession has already started
				// the fade-out.
				if (PetManager.instance.isPetReady()) {
					ScriptPlayer.instance.chatBox.hide();
					ScriptPlayer.instance.isChildScript = true;
					GameScreen2.instance.setGameplayVisible(false);
					Display2.getCurrent().onMessage(0, "");
					this.endSession();
					this.hideGauge();
					this.commandList.close();
					this.mainFrame.close();
					this.commandsVisible = false;
					this.notifyListeners(4100, 0);
					PetManager.instance.currentPet.beginRound();
					BattleSlot petActor = PetManager.instance.findPetActor(PetManager.instance.currentPet.profile.id);
					System.out.println("pet: pat pet id:" + PetManager.instance.currentPet.profile.id);
					if (petActor != null) {
						PetManager.instance.beginPetEvent(petActor);
					}

					this.exitPending = true;
					if (this.layoutManager != null) {
						this.fadeTimer = 0;
						this.fadeMode = 2;
					}
				}
			} else if (index == this.idxRelease) {
				if (PetManager.instance.isPetReady()) {
					this.openStatusPanel(PetManager.instance.currentPet);
				} else {
					// Without a ready pet, a locked waiting dialog opens, and layoutChildren opens
					// the panel once the pet is ready.
					this.activeDialog = DialogFactory.createHostedDialog(0, 29, this.menuText[34][0], this, this);
					this.activeDialog.inputLocked = true;
					this.activeDialog.indented = true;
					this.pendingRelease = true;
				}
			} else if (index == this.idxItem) {
				this.startTween(animItemUse, 400, 0.0F);
				this.commandList.closeAll();
				this.mainFrame.close();
				this.itemPanel.show();
			} else if (index == this.idxFeed) {
				if (PetManager.instance.isPetReady()) {
					// Feeding is refused once score plus defaultStatCap reaches 2500; for example,
					// a score of 2400 with a cap of 100 is refused.
					if (PetManager.instance.currentPet.profile.score + PetManager.defaultStatCap >= 2500) {
						DialogFactory.createHostedDialog(0, 0, this.menuText[15], this, null);
					} else {
						ItemBag bag = PlayerInventory.current.bag;
						this.foodList.clearItems();

						for (int i = 0; i < bag.itemCount(); ++i) {
							Unit item = bag.itemAt(i);
							if (CoreUtil.indexOf(PetManager.instance.foodIds, 0, PetManager.instance.foodIds.length, item.item.typeCode) >= 0) {
								ItemCell cell = new ItemCell(item, 144, 12);
								cell.useTypeColor = false;
								this.foodList.addItem(cell);
							}
						}

						if (this.foodList.getItemCount() > 0) {
							this.foodList.show();
						} else {
							this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[13], this, null);
							this.activeDialog.cancellable = true;
						}
					}
				}
			} else if (index == this.idxFight) {
				Display2.getCurrent().onMessage(1, "");
				if (PetManager.instance.isPetReady()) {
					// The fight prompt needs busy state 0. Its dialog sits just above the bottom
					// inset, 28 higher on compact devices.
					if (PetManager.instance.currentPet.profile.getBusyState() == 0) {
						this.commandList.closeAll();
						this.mainFrame.close();
						this.startTween(animHealStart, 300, 0.0F);
						String[] prompt = CoreUtil.replaceAll(new String[] { CoreUtil.tagXX + this.menuText[19][0], this.menuText[19][1] }, new String[] { "XX", PetManager.instance.currentPet.profile.name });
						TextLabel promptLabel = new TextLabel(prompt);
						promptLabel.alignment = 96;
						TextLabel warningLabel = new TextLabel(this.menuText[20]);
						warningLabel.alignment = 96;
						warningLabel.setTextColor(-3205597);
						this.activeDialog = DialogFactory.createHostedDialog(2, 8, new BoxPanel(new Object[] { promptLabel, warningLabel, this.infoLabel }, new int[] { 4, 4, 4 }, 1, 1), this, this);
						this.activeDialog.posY = Display2.getHeight() - this.insetBottom - this.activeDialog.getHeight() - 2;
						if (DeviceInfo.isCompact()) {
							this.activeDialog.posY -= 28;
						}

						this.activeDialog.cancellable = true;
					} else {
						this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[18], this, this);
						this.activeDialog.cancellable = true;
					}
				}
			} else if (index == this.idxStatus) {
				if (PetManager.instance.isPetReady()) {
					this.openPetSelect();
				} else {
					this.activeDialog = DialogFactory.createHostedDialog(0, 29, this.menuText[34][0], this, this);
					this.activeDialog.inputLocked = true;
					this.activeDialog.indented = true;
					this.pendingSelectCheck = true;
				}
			} else if (index == this.idxRename) {
				this.commandsVisible = false;
				this.commandList.closeAll();
				this.mainFrame.close();
				this.hideGauge();
				this.statusPanel.openAt(this.petId);
			} else if (index == this.idxLast) {
				// The last command needs at least one item of type 17003, the same item the rename
				// spends.
				if (PlayerInventory.current.bag.totalCountOfType(17003) == 0) {
					this.activeDialog = DialogFactory.createHostedDialog(0, 0, this.menuText[83], this, this);
					this.activeDialog.cancellable = true;
				} else {
					this.activeDialog = DialogFactory.createHostedDialog(2, 22, this.menuText[85], this, this);
					this.activeDialog.cancellable = true;
				}
			} else if (index == this.idxTraining) {
				// The training command resets the pose and opens the training menu through
				// showOverlay.
				this.startTween(animIdle, 400, 0.0F);
				if (PetManager.instance.isPetReady()) {
					this.commandsVisible = true;
				}

				this.showOverlay(true);
			}
		}

	}

	// Paint

	@Override
	public void draw(Graphics graphic) {
		if (visible && this.layoutManager != null) {
			this.layoutManager.paintItem(this, graphic);
		}

		// During a runaway the preview is drawn after the children, so it appears above the fade
		// overlay; otherwise the children are drawn over it.
		if (this.runawayActive) {
			super.draw(graphic);
			if (visible) {
				this.drawPreview(graphic);
			}
		} else {
			if (visible) {
				this.drawPreview(graphic);
			}

			super.draw(graphic);
		}

	}

	/**
	 * Draws the feed and result effects; the Graphics passed in must be a GraphicsSink.
	 */
	@Override
	protected void paintContent(Graphics graphic) {
		this.drawPetEffect((GraphicsSink)graphic);
		this.drawItemEffect((GraphicsSink)graphic);
	}

	// Input

	@Override
	public void processInput() {
		// Input goes to the focused child, or to this screen's own handler when no child has
		// focus, and is ignored while name entry is active.
		if ((this.hasOwnFocus() || this.exitPending) && (this.nameInputHelper == null || !this.nameInputHelper.active)) {
			Element2 focused = focusChild();
			if (focused != null) {
				focused.processInput();
			} else {
				visible = true;
				this.handleInput();
			}

		}
	}

	/**
	 * Opens the screen on the pet in active slot 0, requesting a switch to it first; that slot
	 * must be occupied.
	 */
	@Override
	public void show() {
		BattleSlot petActor = PetManager.instance.activePets[0];
		PetManager.instance.requestPetSwitch(petActor.profile.id);
		this.open(petActor.profile.id, ((Pet) petActor.profile).getTier());
	}

}
