/*
 * Turns one frame of input into actions on the battle command bar. refreshCommands runs the boxes'
 * own input, reads pointer slot 0, and when there is a press, a tap on the menu or the
 * isSneakOrFlag23 input, dispatches on getState() to the handler for whichever box holds focus.
 * Handlers act on the selected button's command id: 0 drives skillBox, 1 itemBox, 2 itemListBox, 3
 * targetBox, and 4 closes the open box. A finished choice ends in refuseCommand2, which turns
 * control off and sets all five command flag bits.
 */
package unnamed;

/**
 * 戦闘コマンドメニューの入力処理.
 */
public class BattleCommandMenu extends BattleMainMenu {
	/**
	 * Runs in state 4, while itemBox holds focus. In box state 0 a tap or command 1 goes to
	 * confirmChoice, command 4 or isSneakOrFlag23 closes the box, and a button in any mode but 1
	 * reopens its own box through resetMenuState.
	 */
	private void handleCommandPhase() {
		if (getSelectedIndex() >= 0) {
			BattleCommandButton s = getCurrentCommand();
			if (s.getMode() != 2) {
				if (itemBox.getState() == 0) {
					// selectCommand(4) moves the cursor to the close command first; if that
					// command is blocked, the cursor stays where it was.
					if (InputState.instance.isSneakOrFlag23()) {
						selectCommand(4);
						playConfirmSound();
						hideItemBox();
					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						confirmChoice(s);
					} else if (s.getSelectedIndex() == 1) {
						confirmChoice(s);

					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						hideItemBox();

					} else if (s.getMode() != 1) {
						playSubmitSound();
						resetMenuState();
					}
				} else if (itemBox.getState() == 1) {
					if (InputState.instance.isSneakOrFlag23()) {
						playConfirmSound();
						closeItemChoice();

					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						confirmItemSelection(s);

					} else if (s.getSelectedIndex() == 1) {
						confirmItemSelection(s);

					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						closeItemChoice();

					} else if (s.getMode() != 2) {
						playSubmitSound();
						closeItemChoice();
						resetMenuState();
					}
				}
			}
		}
	}

	/**
	 * Same pattern for skillBox in state 3, keyed on command 0, except that a first-level tap
	 * opens the skill choice directly instead of going through confirmChoice.
	 */
	private void handleSkillPhase() {
		if (getSelectedIndex() >= 0) {
			BattleCommandButton s = getCurrentCommand();
			if (s.getMode() != 2) {
				if (skillBox.getState() == 0) {
					if (InputState.instance.isSneakOrFlag23()) {
						selectCommand(4);
						playConfirmSound();
						hideSkillBox();

					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						playSubmitSound();
						openSkillChoice();

					} else if (s.getSelectedIndex() == 0) {
						playSubmitSound();
						openSkillChoice();

					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						hideSkillBox();

					} else {
						playSubmitSound();
						resetMenuState();
					}
				} else if (skillBox.getState() == 1) {
					if (InputState.instance.isSneakOrFlag23()) {
						playConfirmSound();
						closeSkillChoice();

					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						confirmSkillSelection(s);

					} else if (s.getSelectedIndex() == 0) {
						confirmSkillSelection(s);

					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						closeSkillChoice();

					} else {
						playSubmitSound();
						closeSkillChoice();
						resetMenuState();
					}
				}
			}
		}
	}

	/**
	 * Same pattern for targetBox in state 5, keyed on command 3.
	 */
	private void handleTargetPhase() {
		if (getSelectedIndex() >= 0) {
			BattleCommandButton s = getCurrentCommand();
			if (s.getMode() != 2) {
				if (targetBox.getState() == 0) {
					if (InputState.instance.isSneakOrFlag23()) {
						selectCommand(4);
						playConfirmSound();
						hideTargetBox();

					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						playSubmitSound();
						openTargetChoice();

					} else if (s.getSelectedIndex() == 3) {
						playSubmitSound();
						openTargetChoice();
					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						hideTargetBox();

					} else {
						playSubmitSound();
						resetMenuState();
					}
				} else if (targetBox.getState() == 1) {
					if (InputState.instance.isSneakOrFlag23()) {
						playConfirmSound();
						closeTargetChoice();

					} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
						confirmTargetSelection(s);

					} else if (s.getSelectedIndex() == 3) {
						confirmTargetSelection(s);

					} else if (s.getSelectedIndex() == 4) {
						playConfirmSound();
						closeTargetChoice();

					} else {
						playSubmitSound();
						closeTargetChoice();
						resetMenuState();
					}
				}
			}
		}
	}

	/**
	 * Runs in state 2; the item list has one level, so a tap or command 2 commits at once.
	 */
	private void handleItemPhase() {
		if (getSelectedIndex() >= 0) {
			BattleCommandButton currentSelection = getCurrentCommand();
			if (currentSelection.getMode() != 2) {
				if (InputState.instance.isSneakOrFlag23()) {
					selectCommand(4);
					playConfirmSound();
					cancelItemList();
				} else if (MainMenuScreen.getInstance().isTapOnMenu()) {
					playSubmitSound();
					refuseCommand2(currentSelection.getSelectedIndex());
					executeItemCommand();
				} else if (currentSelection.getSelectedIndex() == 2) {
					playSubmitSound();
					refuseCommand2(currentSelection.getSelectedIndex());
					executeItemCommand();
				} else if (currentSelection.getSelectedIndex() == 4) {
					playConfirmSound();
					cancelItemList();
				} else {
					playSubmitSound();
					// The list is only cancelled here; resetMenuState's resetBoxGroup closes every
					// box in the group before reopening the new command's box.
					itemListBox.cancel();
					resetMenuState();
				}
			}
		}
	}

	/**
	 * Runs in state 1, when no box has focus, and opens the box matching the selected command id;
	 * command 4 opens nothing.
	 */
	private void showSelectedBox() {
		if (getSelectedIndex() >= 0) {
			BattleCommandButton s = getCurrentCommand();
			if (s.getMode() != 2) {
				if (s.getSelectedIndex() == 2) {
					playSubmitSound();
					showItemList();

				} else if (s.getSelectedIndex() == 1) {
					playSubmitSound();
					showItemBox();

				} else if (s.getSelectedIndex() == 0) {
					playSubmitSound();
					showSkillBox();

				} else if (s.getSelectedIndex() == 3) {
					playSubmitSound();
					showTargetBox();

				}
			}
		}
	}

	/**
	 * Covers every state without its own handler (0, 6, or another stateSource sub-state) and only
	 * reports the selected command id.
	 */
	private void notifyStateSource() {
		if ((stateSource != null) && this.getSelectedIndex() >= 0) {
			BattleCommandButton s = getCurrentCommand();
			if (s.getMode() != 2) {
				stateSource.onCommandChange(s.getSelectedIndex());
			}
		}
	}

	/**
	 * ボックス群をリセットし、選択中コマンドのボックスを開き直します。
	 */
	private void resetMenuState() {
		resetBoxGroup();
		BattleCommandButton s = getCurrentCommand();

		if (s.getSelectedIndex() == 2) {
			showItemList();
		} else if (s.getSelectedIndex() == 0) {
			showSkillBox();
		} else if (s.getSelectedIndex() == 1) {
			showItemBox();
		} else if (s.getSelectedIndex() == 3) {
			showTargetBox();
		}
		// Modes are rebuilt after the boxes; applyCommandMode keeps blocked commands at 2 and
		// never gives command 4 mode 1.
		resetCommandModes(0);
		if (getSelectedIndex() != -1) {
			applyCommandMode(findCommand(getSelectedIndex()), 1);
		}
		refresh();
	}

	/**
	 * Item ids 8 and 9 end the command at once through queueItem or queueWait; queueItem runs
	 * before refuseCommand2 and queueWait after it. Any other id opens itemBox's second-level
	 * choice.
	 */
	private void confirmChoice(BattleCommandButton s) {
		playSubmitSound();

		if (itemBox.getSelectedItemId() == 8) {
			hideItemBox();
			Battle2.currentBattle().queueItem();
			refuseCommand2(s.getSelectedIndex());

		} else if (itemBox.getSelectedItemId() == 9) {
			hideItemBox();
			refuseCommand2(s.getSelectedIndex());
			Battle2.currentBattle().queueWait();

		} else {
			openItemChoice();
		}
	}

	/**
	 * Each confirm method ends the command only when its box reports ready; otherwise the box
	 * stays open and the input has no effect.
	 */
	private void confirmItemSelection(BattleCommandButton currentSelection) {
		if (checkItemCommand()) {
			// コマンド終了
			playSubmitSound();
			refuseCommand2(currentSelection.getSelectedIndex());
		}
	}

	public void confirmSkillSelection(BattleCommandButton currentSelection) {
		if (checkSkillCommand()) {
			// コマンド終了
			playSubmitSound();
			refuseCommand2(currentSelection.getSelectedIndex());
		}
	}

	public void confirmTargetSelection(BattleCommandButton currentSelection) {
		if (checkTargetCommand()) {
			// コマンド終了
			playSubmitSound();
			refuseCommand2(currentSelection.getSelectedIndex());
		}
	}

	/**
	 * busy is cleared first so isBusy reflects only this frame's press; the loop reads slot 0
	 * alone.
	 */
	public void refreshCommands() {
		busy = false;
		commandBoxGroup.processInput();
		infoPanel.processInput();
		// While the player is hidden no input is read; update picks an action through
		// buildTargetList instead.
		if (!(PlayerProgress.instance.isHidden)) {
			PointerSlot[] slots = PointerSlot.initSlots();
			for (int i = 0; i < 1; i++) {
				if (handleInput(slots[i]) == 1) {
					busy = true;
				}
			}

			if (busy || MainMenuScreen.getInstance().isTapOnMenu() || InputState.instance.isSneakOrFlag23()) {
				switch (getState()) {
				default: {
					notifyStateSource();
					break;
				}
				case 1: {
					showSelectedBox();
					break;
				}
				case 2: {
					handleItemPhase();
					break;
				}
				case 3: {
					handleSkillPhase();
					break;
				}
				case 5: {
					handleTargetPhase();
					break;
				}
				case 4: {
					handleCommandPhase();
					break;
				}
				}
			}
		}
	}
}
