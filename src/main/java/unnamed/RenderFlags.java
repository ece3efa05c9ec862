/*
 * Shows a framed list of item cells taken from either an ItemBag or a plain Vector of units, with
 * left/right filter paging, a description title and count labels under the frame. The constructor
 * picks filter names, frame art and child widgets by mode: mode 0 adds an option menu, a
 * value-edit dialog and a field target selector, and mode 1 adds a battle target selector. Events
 * from the list and from every child come back to onChildEvent, which routes on the sending
 * element. Submitting an item opens the option menu or target selection, and a chosen target goes
 * through applyToTarget. The value-edit and confirm dialogs end in removeItem3. refreshList
 * rebuilds the cells whenever the filter or the contents change, and then keeps focus inside the
 * new range.
 */
package unnamed;

import java.util.Vector;

/**
 * Item list menu.
 */
public class RenderFlags extends ListPanel implements ComponentListener {

	/**
	 * Filter codes compared against filterIndex, the position in filterNames. They are static and
	 * not final, so the constructor can renumber them for every instance that follows.
	 */
	public static int FILTER_ALL = 0;
	public static int FILTER_USABLE = 1;
	public static int FILTER_WEAPON = 2;
	public static int FILTER_ARMOR = 4;
	public static int FILTER_NONE = 3;
	public static int FILTER_ACCESSORY = 5;
	public static int FILTER_KEY = 6;
	public static int FILTER_MATERIAL = 7;

	/**
	 * Static switch read in onChildEvent. When false, the second option is never offered and the
	 * value-edit dialog's first choice does nothing.
	 */
	public static boolean allowSpecialOption = true;

	private BattleScreen source = null;
	private ItemBag itemSource = null;
	private Vector itemVector = null;
	/**
	 * detailState mirrors the focused cell's state, either STATE_NORMAL or STATE_EDIT_VALUE.
	 * filterIndex indexes filterNames and is passed unchanged to refreshList as the filter code.
	 */
	public int detailState, filterIndex;
	protected final int itemMargin = 10;

	/**
	 * scrollOffset grows by the frame duration in draw and drives the blinking filter arrows.
	 * itemWidth is the cell width, 144 or 164 depending on mode.
	 */
	private int scrollOffset, itemWidth = 144;

	protected ListPanel optionMenu = null;
	protected Dialog2 actionMenu = null, confirmPopup = null;
	protected TargetSelector targetMenu = null;
	private UnitStatsPanel infoWindow = null;
	public boolean infoEnabled = true;
	/**
	 * Rows of UI strings loaded from table 13 and indexed as messages[row][column] throughout the
	 * event handlers and popups.
	 */
	protected String[][] messages;
	protected MessageTable messageText;
	private String[] filterNames;
	protected int mode;
	private Dialog2 messageBox;

	/**
	 * Creates the item menu, possibly using a custom item source vector instead
	 * of the player bag.
	 */
	public RenderFlags(int mode, Object itemSour, GameThread session, BattleScreen src,
			UnitHealthBar[] warriors) {
		messages = unnamed.UiStringTable.getStrings(13);
		messageText = GraphicsUtil.loadStyleSheet("ui/txt/item_menu.msg", ResourceSource.getInstance());

		// Mode 1 has only two filters. It is the only mode that creates a battle target selector.
		if (mode == 1) {
			filterNames = new String[] { CardFilter.textTableKeys[0],
					CardFilter.textTableKeys[1] };
		} else if (!NetworkConfig.debugMode) {
			// Outside debug mode the "none" filter is dropped, so FILTER_NONE becomes unreachable
			// and the later codes shift down by one. For example, position 3 then means armor and
			// position 6 means the material (show everything) filter, matching the seven names
			// below.
			FILTER_NONE = Integer.MAX_VALUE;
			FILTER_ARMOR = 3;
			FILTER_ACCESSORY = 4;
			FILTER_KEY = 5;
			FILTER_MATERIAL = 6;
			filterNames = new String[] { CardFilter.textTableKeys[0],
					CardFilter.textTableKeys[1],
					CardFilter.textTableKeys[2],
					CardFilter.textTableKeys[3],
					CardFilter.textTableKeys[4],
					CardFilter.textTableKeys[5], messages[1][0] };
		} else {
			// In debug mode there are eight names, and position 3 is FILTER_NONE (category 6)
			// using text key 6.
			filterNames = new String[] { CardFilter.textTableKeys[0],
					CardFilter.textTableKeys[1],
					CardFilter.textTableKeys[2],
					CardFilter.textTableKeys[6],
					CardFilter.textTableKeys[3],
					CardFilter.textTableKeys[4],
					CardFilter.textTableKeys[5], messages[1][0] };
		}

		this.mode = mode;
		this.source = src;
		// Any source that is not an ItemBag is cast to Vector, so a source of another type throws
		// ClassCastException here. A null source leaves both fields null.
		if (itemSour instanceof ItemBag) {
			this.itemSource = (ItemBag) itemSour;
		} else {
			this.itemVector = (Vector) itemSour;
		}

		// Create drawables
		CornerFrame corner = new CornerFrame(14, 28);

		// Modes 1 and 4 use the smaller frame from image group 2. Every other mode loads image
		// group 5 for its frame.
		if (mode != 1 && mode != 4) {
			if (mode == 3 || mode == 5 || mode == 6) {
				// Modes 3, 5 and 6 widen the cells by 20, giving 164 pixels.
				itemWidth += 20;
			}
			UiImages.loadGroup(5);
			initWith(5, itemWidth,
					corner, new Drawable3(UiImages.imageGroups[5][1],
							0, 0, 18, 10, 0, 20, 18, 10, 39, 80),
					2);
			// Only mode 0 builds the option menu, the value-edit dialog and a target selector over
			// the field scene. The mode 0 branches in onChildEvent rely on these objects existing.
			if (mode == 0) {
				optionMenu = new ListPanel(new String[2], Theme.padding);
				optionMenu.addListener(this);
				add(optionMenu);
				actionMenu = new Dialog2(2);
				actionMenu.setAlpha(192);
				actionMenu.insetLeft = 12;
				actionMenu.insetRight = 12;
				actionMenu.addListener((ComponentListener) this);
				targetMenu = new TargetSelector(session,
						unnamed.FieldScene.instance);
			}
		} else {
			initWith(5, itemWidth, corner, new Drawable3(UiImages.imageGroups[2][9],
					0, 0, 18, 10, 0, 0, 18, 10, 31, 30), 2);
			if (mode == 1) {
				// Created through an overridable factory, so subclasses can supply a different
				// selector.
				targetMenu = createTargetMenu(session, src, warriors);
			}
		}
		// Mode 1 sets pageScroll instead of alwaysPaint. However, init() at the end sets
		// pageScroll for all modes.
		if (mode != 1) {
			alwaysPaint = true;
		} else {
			pageScroll = true;
		}
		silentSubmit = true;
		addListener(this);

		if (targetMenu != null) {
			targetMenu.addListener(this);
			add(targetMenu);
		}
		titleMargin = Theme.defaultFont
				.getHeight() + 1;
		bottomPadding = 30;
		// Loads the sprite sheets that dispose releases, so the two calls stay paired.
		SpriteCache.loadSpriteSheets();
		// The panel starts hidden, and the caller shows it later.
		hide();
		messageBox = unnamed.GameThread.getSettings().createDialog();
		messageBox.addListener((ComponentListener) this);
		add(messageBox);
		init();
	}

	/**
	 * Sets up targetMenu for an item, a unit-stats entry or a command, and returns how many
	 * targets are selectable. The selector is shown only when that count is above zero.
	 * alwaysPaint is cleared either way, so callers that get zero must restore it themselves, as
	 * mode 1 does.
	 */
	private int openTargetSelection(Unit item) {
		alwaysPaint = false;
		if (item.isUnitStats()) {
			targetMenu.resetFilter((UnitStats) item.item);
		} else if (item.item instanceof Item) {
			targetMenu.resetFilter(item.asItem());
		} else {
			targetMenu.applyCommandFilter(item.asCommand());
		}
		int count = targetMenu.countSelectable();
		if (count > 0) {
			targetMenu.target = item;
			targetMenu.show();
			Display2.getCurrent()
					.onMessage(0, messages[0][1]);
		}
		return count;
	}

	/**
	 * Turns a filter code into the category number that CardFilter.getActionCategory returns.
	 * Codes that match no filter, including FILTER_MATERIAL, give -1. For example, with the debug
	 * defaults code 3 (FILTER_NONE) maps to 6, while outside debug code 3 (FILTER_ARMOR) maps to
	 * 3.
	 */
	private int filterToIndex(int i) {
		int idx = -1;
		if (i == FILTER_ALL)
			idx = 0;
		else if (i == FILTER_USABLE) {
			idx = 1;
		} else if (i == FILTER_WEAPON) {
			idx = 2;
		} else if (i == FILTER_ARMOR) {
			idx = 3;
		} else if (i == FILTER_ACCESSORY) {
			idx = 4;
		} else if (i == FILTER_KEY) {
			idx = 5;
		} else if (i == FILTER_NONE) {
			idx = 6;
		}
		return idx;
	}

	/**
	 * Builds the battle-side selector for mode 1 from the screen's battle and the health bars
	 * passed to the constructor.
	 */
	protected TargetSelector createTargetMenu(GameThread session,
			BattleScreen src, UnitHealthBar[] warriors) {
		return new TargetSelector(session,
				src.battle,
				warriors);
	}

	@Override
	public void onChildEvent(Element2 c, int e, int param0) {
		// Events raised by the list itself. Code 1 is handled only while the current player's
		// health bar is inactive and a row is selected.
		if (c == this) {
			if (e == 1) {
				if ((!Player.current.healthBar
						.isActive() && getSelectedIndex() >= 0)) {
					ItemCell item = (ItemCell) getFocusedItem();
					Unit unit = item.getItem();
					if (unit != null) {
						String[] errorStrings = new String[1];
						if (mode == 0) {
							// A normal submit in mode 0 offers the first option only when the item
							// is usable here. It offers the second option only for flagged items
							// that are not equipped. If neither applies, the error text filled in
							// by canUseItemAt is shown, if there is any.
							if (detailState != STATE_EDIT_VALUE) {
								boolean canUse = ItemSlotUtil
										.canUseItemAt(unit.item, mode, errorStrings);
								if (canUse || unit.item
										.hasFlagZero()) {
									optionMenu.clearItems();
									if (canUse) {
										optionMenu
												.addItem(messages[2][0]);
									}
									if (allowSpecialOption) {
										if (unit.item
												.hasFlagZero()
												&& !PlayerInventory.current
														.isEquipped(unit)) {
											optionMenu
													.addItem(messages[2][1]);
										}
									}
									if (optionMenu.getItemCount() > 0) {
										SaveStore.instance
												.playSound("se_submit2");
										optionMenu.recomputeSize();
										// Places the option menu so its left edge sits 10 pixels
										// inside the panel's right edge and its bottom lines up
										// with the panel's bottom. It is then pulled left if it
										// would run past the display. For example, with a 240-wide
										// display and a 60-wide menu at x 200, posX becomes 180.
										optionMenu.setPosition(
												posX
														+ width - 10,
												posY
														+ height
														- optionMenu.getHeight());
										if ((optionMenu.posX
												+ optionMenu.getWidth()) > Display2
												.getWidth()) {
											optionMenu.posX = Display2
													.getWidth()
													- optionMenu.getWidth();
										}
										optionMenu.setFocusedIndex(0);
										if (optionMenu.getItemCount() >= 2)
											optionMenu
													.bind(new boolean[] { true, true,
															false, false });
										optionMenu.show();
									}
								} else {
									if (errorStrings[0] != null) {
										messageBox
												.setType(0);
										messageBox.setSingleMessage(
												errorStrings[0]);
										messageBox.show();
									}
								}
							} else {
								// Submitting while editing a value leaves edit state and puts a
								// cell-plus-number panel into actionMenu. userData records the
								// cell so the later confirm step knows which unit and count to
								// use.
								setDetailState(STATE_NORMAL);
								ItemCell cell = new ItemCell(
										unit, 120, 12);
								cell.useTypeColor = false;
								cell.showCount = false;
								cell.showLeftIcon = false;
								NumberField field = new NumberField(
										5, 4);
								field.setValue(
										item.currentValue);
								// Create box panel
								Object[] widgets = new Object[] {
										new BoxPanel(new Object[] {
												// Equipment cell
												cell,
												// Value
												field }, null),
										messages[4][0] };
								BoxPanel panel = new BoxPanel(
										widgets, new int[] { 2 }, 1,
										1);
								actionMenu
										.setMessage(panel);
								actionMenu.userData = item;
								actionMenu.setListener((Listener) this);
							}
						} else if (mode == 1) {
							// In mode 1 a usable item goes straight to target selection. If no
							// target is selectable, the error becomes message 3, and the message
							// box below shows it with alwaysPaint restored.
							boolean e0 = ItemSlotUtil
									.canUseItemAt(unit.item, mode, errorStrings);
							if (e0) {
								SaveStore.instance.playSound("se_submit2");
								resetPicked();
								if(openTargetSelection(unit)==0){
									errorStrings=new String[] { messageText
										.getText(3) };
								}
							}
							if (errorStrings[0] != null) {
								alwaysPaint = true;
								messageBox
										.setType(0);
								messageBox.setSingleMessage(
										errorStrings[0]);
								messageBox.show();
							}
						}
					}
				}
			} else if ((e == 2) || (e == 10)) {
				// Focus changes (codes 2 and 10) update the title to the item's description. The
				// hint text is sent only for equipment items.
				String s = "";
				if (getFocusedItem() != null) {
					setTitleText(
							((ItemCell) this
									.getFocusedItem())
									.getTemplate().description);
					if (((ItemCell) this
							.getFocusedItem())
							.getTemplate()
							.isEquipmentKind())
						s = messages[9][0];
				}
				Display2.getCurrent().onMessage(
						1, s);
			} else if (e == 9) {
				// View info
				if (infoEnabled) {
					ItemCell item = (ItemCell) getFocusedItem();
					if ((item != null) && item.getTemplate()
							.isEquipmentKind()) {
						Item eq = item
								.getTemplate();
						// Only one info window exists at a time, and it is cleared again when it
						// raises event 5.
						if (infoWindow == null) {
							infoWindow = new UnitStatsPanel(item.getItem(),
									eq.slot,
									2, true);
							infoWindow.addListener(this);
							add(infoWindow);
							infoWindow.show();
							Display2.getCurrent()
									.onMessage(1, "");
						}
					}
				}
			} else if (e == 15) {
				Display2.getCurrent().onMessage(1, "");
			} else if (e == 4) {
				close();
			} else if (e == 6) {
				// Code 6 rebuilds the list and clamps focus to the last row. If the list is empty,
				// the title is cleared.
				int index = getFocusedIndex();
				refreshList(filterIndex);
				if (index >= getItemCount())
					index = getItemCount() - 1;
				if (index >= 0)
					setFocusedIndex(index);
				else if (getFocusedIndex() < 0) {
					setTitleText("");
				}
			}
		} else if (c == targetMenu) {
			if (e == 1) {
				if(mode==0)
				alwaysPaint = true;
				// The result is applied only when the selector returns targets and PlayerProgress
				// is not dirty. The list closes only if the apply succeeds and either mode is 1 or
				// the item is a unit-stats entry. In mode 0, ordinary items leave the list open
				// for further use.
				Actor[] result = targetMenu
						.getResult();
				Unit targetItem = null;
				if (result != null) {
					if (!PlayerProgress.instance.isDirty) {
						targetItem = (Unit) this.targetMenu.target;
						if (applyToTarget(targetItem, result)
								&& ((mode == 1) || targetItem
										.isUnitStats())) {
							notifyListeners(7, 0);
							close();
						}
					}
				}
				targetMenu.close();
				if (mode == 0) {
					if (targetItem != null
							&& targetItem.isUnitStats()) {
						Display2.getCurrent()
								.onMessage(0, messages[0][2]);
					} else {
						Display2.getCurrent()
								.onMessage(0, messages[0][0]);
					}
				}
			} else if (e == 4) {
				if(mode==0)
				alwaysPaint = true;
				targetMenu.close();
				Display2.getCurrent()
						.onMessage(0, messages[0][0]);
			}
		} else if (c == optionMenu) {
			if (e == 1) {
				// The option menu's rows are compared by text. Any choice other than the first
				// option enters value editing, starting at the unit's current count with a minimum
				// of 1.
				ItemCell item = (ItemCell) getFocusedItem();
				Unit unit = item.getItem();
				resetPicked();
				if (((String) optionMenu.getSelectedItem())
						.equals(messages[2][0])) {
					// Use
					openTargetSelection(unit);
				} else {
					// Change value
					item.minValue = 1;
					item.currentValue = unit.getCount();
					item.countText = item.currentValue + "/" + item.maxValue;
					setDetailState(STATE_EDIT_VALUE);
				}
				optionMenu.close();
			}
		} else if (c == actionMenu) {
			if (e == 1) {
				// The first choice of the value-edit dialog asks for confirmation when the unit is
				// hidden, has entries, has a positive extraIndex or has a sort key of 2 or more,
				// checked in that order. Only when none of these applies is removal done at once.
				if (allowSpecialOption) {
					if (actionMenu.getSelectedIndex() == 0) {
						ItemCell item = (ItemCell) actionMenu.userData;
						Unit unit = item.getItem();
						if (unit.item.hidden) {
							confirmPopup = new Dialog2(
									2);
							confirmPopup.setAlpha(192);
							confirmPopup.addListener((ComponentListener) this);
							confirmPopup.setMessageLines(
									messages[5]);
							confirmPopup.setListener((Listener) this);
						} else if (unit.entries.length > 0) {
							confirmPopup = new Dialog2(
									2);
							confirmPopup.addListener((ComponentListener) this);
							confirmPopup.setText(
									messageText.getText(0));
							confirmPopup.setListener((Listener) this);
						} else if (unit.extraIndex > 0) {
							confirmPopup = new Dialog2(
									2);
							confirmPopup.addListener((ComponentListener) this);
							confirmPopup.setText(
									messageText.getText(2));
							confirmPopup.setListener((Listener) this);
						} else if (unit.getSortKey() >= 2) {
							confirmPopup = new Dialog2(
									2);
							confirmPopup.addListener((ComponentListener) this);
							confirmPopup.setText(
									messageText.getText(1));
							confirmPopup.setListener((Listener) this);
						} else {
							// Remove directly
							removeItem3(unit, item.currentValue);
						}
					}
				}
			}
		} else if (c == confirmPopup) {
			if (e == 1) {
				if (confirmPopup.getSelectedIndex() == 0) {
					// The confirmation reads the cell back from actionMenu.userData, which was set
					// when the value-edit dialog was built.
					ItemCell item = (ItemCell) actionMenu.userData;
					removeItem3(item.getItem(),
							item.currentValue);
				}
			}
		} else if (c == infoWindow) {
			if (e == 5) {
				// Remove info window
				remove(infoWindow);
				infoWindow = null;
			} else if (e == 15) {
				Display2.getCurrent()
						.onMessage(1,
								messages[9][0]);
			}
		}
		else if (c == messageBox) {
			// Closing the message box clears alwaysPaint.
			if(e==1){
				alwaysPaint = false;
				}
		}
	}

	/**
	 * Handles input events.
	 */
	@Override
	protected void handleInput() {
		if (inputEnabled) {
			// In edit state, submit confirms, cancel returns to normal except in mode 5, and other
			// input goes to the cell. Mode 5 instead forwards strafe presses to listeners as event
			// 3.
			if (detailState == STATE_EDIT_VALUE) {
				if (!hasFlag(1) && InputState.instance.isRepeatReady()) {
					submitFocused();
				} else if (InputState.instance.isSneakOrFlag23()) {
					if (mode != 5) {
						setDetailState(STATE_NORMAL);
						SaveStore.instance.playSound("se_clic");
					}
				} else {
					if (mode == 5) {
						if (InputState.instance.getPressedStrafe() != 0) {
							notifyListeners(3,
									InputState.instance.getPressedStrafe());
						}
					} else {
						((ItemCell) getFocusedItem()).handleInput();
					}
				}
			} else {
				// Change filter
				int dir;
				// With only one filter name, paging is disabled and all input goes to the base
				// list.
				if (filterNames.length > 1) {
					dir = readCursorDelta();
				} else {
					dir = 0;
				}
				if (dir != 0) {
					filterIndex += dir;
					// Paging wraps at both ends. For example, with 7 names, moving left from 0
					// gives 6 and moving right from 6 gives 0.
					if (filterIndex < 0) {
						filterIndex = filterNames.length - 1;
					} else if (filterIndex >= filterNames.length) {
						filterIndex = 0;
					}
					// Refresh list
					refreshList(filterIndex);
					SaveStore.instance.playSound("se_cursor2");
					// Listeners receive event 10 with the new filter position after the list is
					// rebuilt.
					notifyListeners(10, filterIndex);
				} else {
					super.handleInput();
				}
			}
		}
	}

	/**
	 * Kept as a separate method so subclasses can supply the filter paging direction from other
	 * input.
	 */
	protected int readCursorDelta() {
		return InputState.instance.getPressedStrafe();
	}

	@Override
	public void dispose() {
		super.dispose();
		SpriteCache.releaseSpriteSheets();
		// The action menu is released after the base dispose. The sprite sheets from the
		// constructor are released above.
		if (actionMenu != null) {
			actionMenu.relayout();
			actionMenu = null;
		}
		GameThread.runGarbageCollection();
	}

	/**
	 * Returns true only when the item was applied, which the caller uses to decide whether to
	 * close. Clearing targetMenu.target first stops the same pick from being applied twice.
	 */
	protected boolean applyToTarget(Unit target, Actor[] result) {
		if (target == null)
			return false;
		targetMenu.target = null;

		// In battle mode the item is used on the chosen actors without the unit-stats checks.
		if (mode == 1) {
			source.battle
					.useItem(target, result, false);
			return true;
		}

		if (target.isUnitStats()) {
			Dialog2 popup = new Dialog2(0);
			UnitStats unitType = (UnitStats) target.item;
			int currentPoints = PlayerProgress.instance.variableCount;
			int currentLevel = Config.instance.level;
			// Needs a level above both 30 and the type's statValue. Otherwise a popup shows the
			// current level in place of XX.
			if (currentLevel > 30 && currentLevel > unitType.statValue) {
				// Beyond the level check, use is blocked when the point count has reached
				// PlayerProgress.maxPoints or when the unit's class is already recorded. Each of
				// these cases shows a popup and returns false.
				if (currentPoints >= PlayerProgress.maxPoints) {
					popup.setSingleMessage(
							CoreUtil
									.replace(
											messages[7][0]
													+ CoreUtil
															.tagXX
													+ messages[7][1],
											"XX",
											PlayerProgress.maxPoints));
				} else if (PlayerProgress.instance
						.hasVariable(unitType.unitClass)) {
					popup.setSingleMessage(messages[8][0]);
				} else {
					GameActions
							.showUseMessage(target);
					return true;
				}
			} else {
				popup.showMessage(
						CoreUtil.replaceAll(
								new String[] {
										messages[6][0],
										messages[6][1]
												+ CoreUtil.tagXX
												+ messages[6][2],
										messages[6][3] },
								new String[] { "XX",
										String.valueOf(currentLevel) }));
			}
			popup.setListener((Listener) this);
			return false;
		}
		// Ordinary items in non-battle modes are applied directly to the chosen targets.
		GameActions.useItemOnTargets(target, result);
		return true;
	}

	@Override
	public void close() {
		// Closes a visible target selector first, so it does not stay up over a closed list.
		if (targetMenu != null && targetMenu.visible) {
			targetMenu.close();
		}
		super.close();
	}

	/** Removes an item. */
	protected void removeItem3(Unit item, int count) {
		if (item != null) {
			actionMenu.userData = null;
			PlayerInventory.current
					.addItemWithMessage(item, count);
			int index = getFocusedIndex();
			// Refresh list
			refreshList(filterIndex);
			if (index >= getItemCount())
				index = getItemCount() - 1;
			if (index >= 0)
				setFocusedIndex(index);
			else {
				setTitleText("");
			}
		}
	}

	/** Repopulates the list. */
	public void refreshList(int filter) {
		// Reads from the bag when one was given, and from the vector otherwise. Mode 1 uses the
		// stricter usable test described below.
		clearItems();
		// Build list
		int itemCount;
		if (itemSource != null) {
			itemCount = itemSource.itemCount();
		} else {
			itemCount = itemVector.size();
		}
		for (int i = 0; i < itemCount; i++) {
			Unit item;
			if (itemSource != null) {
				item = itemSource.itemAt(i);
			} else {
				item = (Unit) itemVector
						.elementAt(i);
			}
			boolean keep;
			// Skip certain items
			if (mode == 1) {
				// In mode 1 the usable filter also requires an equipment item in colorSlotA, usable
				// by the current player and not equipped.
				if (filter == FILTER_USABLE) {
					if (CardFilter.getActionCategory(item.item) == filterToIndex(filter)
							&& item.item.isEquipmentKind()
							&& item.asItem().slot == CardFilter.colorSlotA
							&& (Owner.canUse(item.asItem(),
									Player.current))
							&& !PlayerInventory.current
									.isEquipped(item)) {
						keep = true;
					} else {
						keep = false;
					}
				} else {
					// FILTER_MATERIAL keeps every unit. Other filters keep units whose action
					// category equals filterToIndex(filter).
					if (filter == FILTER_MATERIAL
							|| (CardFilter.getActionCategory(item.item) == filterToIndex(filter))) {
						keep = true;
					} else {
						keep = false;
					}
				}
			} else {
				if (filter == FILTER_MATERIAL
						|| (CardFilter.getActionCategory(item.item) == filterToIndex(filter))) {
					keep = true;
				} else {
					keep = false;
				}
			}
			if (keep) {
				// Show item cell
				ItemCell cell = new ItemCell(
						item, itemWidth, 12);
				cell.setMode(mode);
				addItem(cell);
			}
		}
		// Quest reward cells are appended under the key and material filters, except in mode 5.
		// This happens only when the source is a vector or a bag named CardFilter.fontNamePrimary.
		// Null quest entries and null reward arrays are skipped.
		if (((filter == FILTER_KEY) || (filter == FILTER_MATERIAL)) && ((itemSource == null)
				|| itemSource.name.equals(CardFilter.fontNamePrimary))
				&& mode != 5) {
			// Add quest rewards
			UiRefresher[] quests = UiRefresher.quests;
			if (quests != null) {
				for (int i = 0; i < quests.length; i++) {
					if (quests[i] == null)
						continue;
					Item[] itemArray = quests[i]
							.getRewardItems(true);
					if (itemArray != null) {
						for (int j = 0; j < itemArray.length; j++) {
							// Special item cell
							ItemCell cell = new ItemCell(
									itemArray[j], itemWidth,
									12, 1);
							cell.setMode(mode);
							addItem(cell);
						}
					}
				}
			}
		}
		// Sets the title from the focused row after rebuilding, then raises event 13 to tell
		// listeners the list changed.
		if (getItemCount() > 0) {
			setTitleText(
					((ItemCell) this
							.getFocusedItem())
							.getTemplate().description);
		} else {
			setTitleText("");
		}
		notifyListeners(13, 0);
	}

	/**
	 * Does nothing when no row is focused, so detailState never changes while the list is empty.
	 */
	public void setDetailState(int val) {
		ItemCell item = (ItemCell) this.getFocusedItem();
		if (item != null) {
			item.state = val;
			detailState = val;
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);

		// Reset scroll
		if ((!hasFocus()) || (detailState == STATE_EDIT_VALUE)) {
			scrollOffset = 0;
		}

		// Arrows
		if (filterNames.length > 1) {
			HudPainter.drawBlinkingArrows(
					scrollOffset, this.posX + 16,
					posY - 13,
					width - 10 - 15 - 16, g);
		}

		// Filter name
		g.setColor(Theme.colorWhite);
		int filterNameWidth = Theme.defaultFont
				.stringWidth(filterNames[filterIndex]);
		// Centres the filter name across the frame minus its 10-pixel border. For example, with
		// width 154 and a 40-pixel name, it is drawn at posX + 52, just above the frame.
		g.drawString(filterNames[filterIndex],
				(width - 10 - filterNameWidth) / 2
						+ this.posX,
				posY
						- (int) Theme.defaultFont.getBaseline() - 1);

		// Item count.
		int left = this.posX + 2 ;
		int top = posY + height + 1;
		// Mode 5 shows no bag count. A vector source shows its size against the player bag's
		// capacity.
		if (mode != 5) {
			if (itemSource != null) {
				HudPainter.drawUnitPreview(itemSource, left, top, g);
			} else {
				HudPainter.drawLabel(CardFilter.fontNamePrimary,
						itemVector.size(),
						unnamed.PlayerInventory.current.bag.capacity,
						left, top, g);
			}
		}
		// Unit level/stack size
		ItemCell item = (ItemCell) getFocusedItem();
		if (item != null) {
			Unit unit = item.getItem();
			// Shows the focused unit's count against its stack size, or 1/1 when the cell has no
			// unit.
			HudPainter.drawLabel(messages[3][0],
					(unit != null) ? unit.getCount() : 1,
					(unit != null) ? unit.item.stackCount : 1,
							this.posX + 75,
							posY + height + 1, g);
			if (unit != null) {
				if (unit.item instanceof Bonus) {
					Bonus baseItem = (Bonus) unit.item;
					// Bonus items with a non-negative defaultRank show a level line below the
					// counts. The unit's own rank is used unless it is negative.
					if (baseItem.defaultRank >= 0) {
						// Show skill level
						g.drawString(
								CoreUtil.replace(
										MessageUtils.getText(471),
										"$1", (unit.rank < 0) ? baseItem.defaultRank
												: unit.rank),
								this.posX + 2,
								posY + height
										+ 1
										+ Theme.defaultFont
												.getHeight()
										+ Theme.defaultFont
												.getDescent());
					}
				}
			}
		}

		// Advances the arrow animation by each frame's duration, and resets it to zero if the sum
		// turns negative.
		scrollOffset += GameThread.currentFrameDuration;
		if (scrollOffset < 0)
			scrollOffset = 0;
	}

	/**
	 * Called at the end of the constructor after all children are added. It is protected, so
	 * subclasses can replace the key binding and scrolling setup.
	 */
	protected void init() {
		bind(new boolean[] { true, true,
				false, false });
		pageScroll = true;
	}

	/** The state for viewing details and changing equipment value. */
	public static final int STATE_EDIT_VALUE = 1;
	/** The state for viewing details of equipment. */
	public static final int STATE_NORMAL = 0;
}
