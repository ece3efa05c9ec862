/*
 * Drives the player's turn on a battle screen. A carousel of actions opens two item pickers, an
 * extra menu and a target selector. Child events queue a battle action through stage.battle and
 * then stop the panel. Every paint recomputes which actions are disabled, eases the panel's slide,
 * and draws an energy gauge and an avatar. start() gives focus and shows the carousel; stop()
 * closes all sub-windows; alignToY places them relative to the panel.
 */
package unnamed;

public class TurnPanel extends Widget2 implements ComponentListener {

	/**
	 * Indexed by the gauge level. For energy 250 the remainder uses index 2 and the part below it
	 * uses index 1, so energy above 700 would index past the array.
	 */
	public static final int[] gaugeColors = new int[] {
		Graphics.rgb(0, 255, 63),
		Graphics.rgb(255, 191, 0),
		Graphics.rgb(255, 0, 0),
		Graphics.rgb(0, 0, 255),
		Graphics.rgb(255, 255, 255),
		Graphics.rgb(235, 110, 165),
		Graphics.rgb(160, 216, 239),
	};
	
	private float fadeLevel;
	/**
	 * Only the upper bound is clamped. The value scales the alpha of the avatar overlay in
	 * paintContent as 255 * fadeLevel.
	 */
	public void setFadeLevel(float val) {
		fadeLevel = val;
		if (fadeLevel > 1.0F)
			fadeLevel = 1.0F;
	}
	
	/**
	 * start() sets this to 255 and each paint halves it, giving 255, 127, 63 and so on down to 0.
	 */
	private int flashAlpha;
	
	/**
	 * Set by refreshSlotState; while true, paintContent leaves action 1 disabled regardless of the
	 * lock state.
	 */
	private boolean slotDisabled;
	
	private int[] barXs = new int[] {
		0, 24, 45, 56, 72, 62, 0
	};
	private int[] barYs = new int[] {
		0, 1, 12, 23, 47, 57, 15
	};
	
	private final int maxSlide = 12; // in pixels
	/**
	 * paintContent eases this toward 0 while focusable and toward maxSlide otherwise.
	 */
	private int slideOffset = 0; // 0... shown, maxSlide ... hidden
	
	private BattleScreen stage;
	
	private Bitmap2[] sprites;
	private String[][] menuLabels;
	private String[] labels;
	private CarouselMenu mainMenu;
	private ItemPickerWindow leftMenu, rightMenu;
	private RenderFlags extraMenu;
	private TargetSelector confirmDialog;
	private Widget2 parentPanel;
	
	public TurnPanel(GameThread game, BattleScreen stage, UnitHealthBar[] bars, SubmitDialog okDialog, Widget2 parentPanel) {
		super();
		
		this.stage = stage;
		
		sprites = UiImages.getGroup(2);
		menuLabels = UiStringTable.getStrings(4);
		labels = menuLabels[1];
		
		this.width = 83;
		this.height = 64;
		
		for (int i = 0; i < barXs.length; i++) {
			barXs[i] = barXs[i];
			barYs[i] = barYs[i];
		}
		
		this.focusable = false;
		this.alwaysPaint = true;
		this.setDuration(500);
		
		int bottomY = height - 18;
		
		int actions = labels.length;
		// Maps menu position i to a 16-pixel row of sprites[2], so position 2 uses row 5 at y 80.
		// labels must have at most six entries or order[i] goes out of range.
		int[] order = new int[]{ 0, 1, 5, 3, 4, 2 };
		Drawable3[] actionImgs = new Drawable3[actions];
		for (int i = 0; i < actions; i++) {
			actionImgs[i] = new Drawable3(sprites[2], 0, 0, 16, 16, 0, order[i] * 16, 16, 16, 16, 128);
		}
		
		mainMenu = new CarouselMenu(actionImgs, labels);
		mainMenu.relative = true;
		// The array must exist before refreshSlotState writes index 1.
		mainMenu.disabled = new boolean[actions];
		refreshSlotState();
		
		mainMenu.setPosition(8, bottomY);
		mainMenu.addListener(this);
		
		mainMenu.setOwner(okDialog);
		
		mainMenu.hide();
		this.add(mainMenu);
		
		leftMenu = new ItemPickerWindow(ItemPickerWindow.TYPE_INVENTORY, stage, bars);
		leftMenu.widgetX = 1;
		leftMenu.addListener(this);
		this.add(leftMenu);
		
		rightMenu = new ItemPickerWindow(ItemPickerWindow.TYPE_LIMITED, stage, bars);
		rightMenu.widgetX = 1;
		rightMenu.addListener(this);
		this.add(rightMenu);
		
		extraMenu = GameThread.getSettings().createRenderFlags(1, PlayerInventory.current.bag, game, stage, bars);
		extraMenu.widgetX = 1;
		extraMenu.addListener(this);
		this.add(extraMenu);
		
		confirmDialog = new TargetSelector(game, stage.battle, bars);
		confirmDialog.addListener(this);
		// Marks the selector as not opened from the carousel; its result handler ignores results
		// unless sourceId is 0.
		confirmDialog.sourceId = -1;
		this.add(confirmDialog);
		
		this.startShow();
		
		this.parentPanel = parentPanel;
		// Hidden at first; paintContent shows it again once mainMenu has focus.
		if (parentPanel != null)
			parentPanel.hide();
	}
	
	@Override
	public void onChildEvent(Element2 sender, int id, int value) {
		
		if (sender == mainMenu) {
		
			if (id == 1) {
				
				if (value == 0) {
					// confirm dialog
					
					confirmDialog.applyEntryFilter(SkillList.defaults.getSkill(SkillList.nextId));
					
					// The selector opens only if some target stays selectable after filtering for
					// skill SkillList.nextId; otherwise the choice does nothing.
					if (confirmDialog.countSelectable() > 0) {
						confirmDialog.sourceId = 0;
						confirmDialog.show();
						Display2.getCurrent().onMessage(0, menuLabels[0][2]);
					}
					
				} else if (value == 1) {
					leftMenu.show();
					Display2.getCurrent().onMessage(0, menuLabels[0][1]);
					
				} else if (value == 2) {
					rightMenu.show();
					Display2.getCurrent().onMessage(0, menuLabels[0][1]);
					
				} else if (value == 3) {
					// done
					stage.battle.queueWait();
					// Queuing a wait ends the turn, so the panel stops immediately.
					this.stopSelf();
					
				} else if (value == 4) {
					extraMenu.show();
					Display2.getCurrent().onMessage(0, menuLabels[0][1]);
					
				} else if (value == 5) {
					// bag item list
					stage.battle.queueItem();
					this.stopSelf();
				}
				
			}
			
		} else if ((sender == leftMenu || sender == rightMenu) || sender == extraMenu) {
			
			// From any picker, id 7 ends the turn and restores message 0, while id 4 only restores
			// the message.
			if (id == 7) {
				
				this.stopSelf();
				Display2.getCurrent().onMessage(0, menuLabels[0][0]);
				
			} else if (id == 4) {
				
				Display2.getCurrent().onMessage(0, menuLabels[0][0]);
			}
			
		} else if (sender == confirmDialog) {
			
			if (id == 1) {
				
				// The result is read before close, and the dialog is closed even when the result
				// is then ignored.
				Actor[] targets = confirmDialog.getResult();
				confirmDialog.close();
				
				// A null result or a dialog not opened from the carousel leaves the panel running.
				if (targets == null || confirmDialog.sourceId != 0)
					return;
				this.stopSelf();
				
				int skillId = SkillList.nextId;
				
				int mode = confirmDialog.getMode();
				// In mode 0 a successful roll against targets[0] swaps the skill to
				// SkillList.firstId, so the array must not be empty.
				if (mode == 0) {
					BattleScriptRunner.instance.resetActorThree();
					if (BattleScriptRunner.instance.rollHitBetween(Player.current, targets[0], 0))
						skillId = SkillList.firstId;
				}
				
				stage.battle.queueAction(skillId, targets);
				
				Display2.getCurrent().onMessage(0, menuLabels[0][0]);
				
				// Sent after stopSelf has already notified (5, -1).
				this.notifyListeners(1, 0);
				
			} else if (id == 4) {
				
				confirmDialog.close();
				Display2.getCurrent().onMessage(0, menuLabels[0][0]);
			}
		}
	}
	
	public boolean isMenuOpen() {
		// Counts as open only when the carousel is visible and at phase 0.
		return (!mainMenu.isHidden() && mainMenu.getPhase() == 0);
	}
	
	public boolean isMainMenuFocused() {
		return (focusChild() == mainMenu);
	}
	
	private void stopSelf() {
		// Closes every sub-window before listeners hear (5, -1).
		this.stop();
		notifyListeners(5, -1);
	}
	
	public void refreshSlotState() {
		
		// Action 1 is enabled only when equipment slot colorSlotA holds something.
		if (PlayerInventory.current.equipment.getSlot(CardFilter.colorSlotA) != null) {
			mainMenu.disabled[1] = false;
			slotDisabled = false;
		} else {
			mainMenu.disabled[1] = true;
			slotDisabled = true;
		}
	}
	
	@Override
	protected void paintContent(Graphics g) {
		
		// Re-evaluated every frame: action 1 is off while locked, action 4 while dirty, and action
		// 2 unless energy is at least 100 and not locked. An open window is closed once its action
		// turns off.
		if (!slotDisabled) {
			if (PlayerProgress.instance.isLocked) {
				mainMenu.disabled[1] = true;
				if (leftMenu.visible) {
					leftMenu.close();
				}
			} else
				mainMenu.disabled[1] = false;
		}
		
		if (PlayerProgress.instance.isDirty) {
			mainMenu.disabled[4] = true;
			if (extraMenu.visible) {
				extraMenu.close();
			}
		} else
			mainMenu.disabled[4] = false;
		
		if (Battle.energy >= 100 && !PlayerProgress.instance.isLocked)
			mainMenu.disabled[2] = false;
		else {
			mainMenu.disabled[2] = true;
			if (rightMenu.visible)
				rightMenu.close();
		}
		
		if (focusable && slideOffset != 0) {
			// Showing moves a third of the gap per frame and snaps when the step is 1 or less: 12,
			// 8, 6, 4, then 0.
			int step = (slideOffset / 3);
			if (step <= 1) {
				slideOffset = 0;
			} else {
				slideOffset -= step;
			}
		} else if (!focusable && slideOffset != maxSlide) {
			// Hiding moves half the remaining gap per frame: 0, 6, 9, then 12.
			int step = (maxSlide - slideOffset) / 2;
			if (step <= 1) {
				slideOffset = maxSlide;
			} else {
				slideOffset += step;
			}
		}
		
		ColorCanvas painter = (ColorCanvas) g;
		
		// paint meter
		g.translate(this.posX - maxSlide, this.posY + slideOffset);
		painter.paintAt(1, 63, 63);
		GraphicsUtil.drawScaledRegion(g, sprites[8], 14, 2,
			57, 52, 0, 00, 57, 52,
			57, 52);
		int all = 57;
		int pts = Battle.energy;
		int min = 100;
		int lv = pts / min;
		int mod = pts % min;
		// An exact multiple counts as a full previous level: 200 gives lv 1 and mod 100, not lv 2
		// and mod 0. For 250, lv is 2, mod 50 and active is 50 * 57 / 100 = 28.
		if (pts >= min && mod == 0) {
			lv -= 1;
			mod = min;
		}
		int active = (mod * all / min);
		// Any nonzero remainder shows at least one pixel, so energy 1 gives active 1 instead of 0.
		if (mod > 0 && active == 0) {
			active = 1;
		} else if (mod < min && active == all) {
			active -= 1;
		}
		int by = 2;
		// a full meter is drawn completely, the polygon clip still uses the remainder
		int filled;
		// Once a level is full the whole bar is drawn; below 100, only the rightmost active pixels
		// are drawn.
		if (pts >= min) {
			filled = (57);
		} else {
			filled = active;
		}
		painter.paintAt(0, 191, 0);
		GraphicsUtil.drawScaledRegion(g, sprites[8], all - filled + by + maxSlide, 2,
				filled, 52, all - filled, 00, filled, 52,
				all, 52);
		int burst = 0;
		if (pts >= min) {
			// burst pulses once per second, taken from MathUtil.sin of an angle running 0 to 179
			// as the milliseconds advance.
			int msec = (int)(System.currentTimeMillis() % 1000);
			long angle = 180L * msec / 1000L;
			burst = (int)(128 * MathUtil.sin(angle) + (0));
			painter.paintAt(1, burst, 255);
			GraphicsUtil.drawScaledRegion(g, sprites[8], all - filled + by + maxSlide, 2,
					filled, 52, all - filled, 00, filled, 52,
					all, 52);
		}
		painter.paintAt(1, burst / 2 + 127, 159);
		// The previous level's colour fills the left part, 29 pixels for energy 250. It is skipped
		// on exact multiples, where the remainder covers the bar.
		if (lv >= 1 && mod < min) {
			g.applyClipRect(14, 2, all - active, 52);
			g.setColor(gaugeColors[lv - 1]);
			g.fillPolygon(barXs, barYs, 0, barXs.length);
		}
		if (mod > 0) {
			// The current level's colour is clipped to the rightmost active pixels, 28 for energy
			// 250.
			g.applyClipRect(all - active + by + maxSlide, 2, active, 52);
			g.setColor(gaugeColors[lv]);
			g.fillPolygon(barXs, barYs, 0, barXs.length);
			g.clearClip();
		}
		
		painter.paintAt(0, 255, 0);
		GraphicsUtil.drawScaledRegion(g, sprites[0], 
			0, 0, width, height, 0, 00, 83, 64, 83, 138);
		// Re-translating without slideOffset keeps the avatar still while the gauge slides.
		g.translate(this.posX - maxSlide, this.posY);
		int panelH = 40;
		int avatarY = (height - panelH);
		GraphicsUtil.drawScaledRegion(g, sprites[0], 
			0, avatarY, panelH, panelH, 0, 64, panelH, panelH, 83, 138);
		sprites[0].setAlpha((int)(255 * fadeLevel));
		GraphicsUtil.drawScaledRegion(g, sprites[0], 
			0, avatarY, panelH, panelH, 40, 64, panelH, panelH, 83, 138);
		// The alpha is restored because the same sprite sheet draws the frame earlier in the next
		// paint.
		sprites[0].setAlpha(255);
		if (flashAlpha > 0) {
			painter.paintAt(1, flashAlpha, 255);
			GraphicsUtil.drawScaledRegion(g, sprites[0], 
				0, avatarY, panelH, panelH, 0, 64, panelH, panelH, 83, 138);
			painter.paintAt(0, 255, 0);
			flashAlpha /= 2;
		}
		g.translate(0, 0);
		
		if (parentPanel != null) {
			
			// The parent panel follows the carousel's focus, and only at phase 0, so a transition
			// already running is not restarted.
			if (!mainMenu.hasFocus() && parentPanel.getPhase() == 0 && !parentPanel.isHidden()) {
				parentPanel.startHide();
			}
			
			if (mainMenu.hasFocus() && parentPanel.getPhase() == 0 && parentPanel.isHidden()) {
				parentPanel.startShow();
			}
		}
	}
	
	public void start() {
		
		// Setting focusable also makes paintContent slide the panel into view.
		focusable = true;
		this.requestFocus();
		
		// show options
		mainMenu.show();
		
		flashAlpha = 255;
		SaveStore.instance.playSound("se_turn");
	}
	
	public void stop() {
		
		// Clearing focusable makes paintContent slide the panel out. The carousel is closed if
		// shown and hidden directly otherwise.
		focusable = false;
		
		// close menus
		if (confirmDialog.visible)
			confirmDialog.close();
		if (!leftMenu.isHidden())
			leftMenu.close();
		if (!rightMenu.isHidden())
			rightMenu.close();
		if (!extraMenu.isHidden())
			extraMenu.close();
		
		if (!mainMenu.isHidden())
			mainMenu.close();
		else
			mainMenu.hide();
	}
	
	public void alignToY(int y) {
		// The bottom edge lands on y. The pickers sit 58 pixels above the panel and the extra menu
		// 72, set through widgetY rather than posY.
		posY = y - height;
		leftMenu.posY = posY - leftMenu.getHeight() - 58;
		rightMenu.posY = posY - rightMenu.getHeight() - 58;
		extraMenu.widgetY = posY - extraMenu.getHeight() - 72;
		
		if (parentPanel != null) {
			ShakeWidget[] shakers = parentPanel.getBars();
			shakers[0].setPosition(posX + 56, posY + 8);
			// The second bar is placed 32 pixels below the first, which takes its position from
			// the panel.
			shakers[1].setPosition(shakers[0].posX, shakers[0].posY + 32);
		}
	}
}
