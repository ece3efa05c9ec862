/*
 * Shows the current pet's skills in two columns and lets the player attach a core item or fuse
 * onto a stored skill. The left column holds the pet type's moves plus a cell for pet.variant, and
 * the right column holds the Bonus entries in skillSlots, followed by an empty-slot cell while
 * freeSlots is above zero. openAt resets the cells and rebuilds them, handleInput moves cursorRow
 * and selectedColumn and forwards confirm or cancel to onChildEvent, and onChildEvent chains
 * dialogs and lists and starts buyTask or fuseTask. layoutChildren polls those tasks, reloads
 * skillSlots from the pending spawn plan and slides the cells while skillList is open, and draw
 * paints the frames and the description.
 */
package unnamed;

import java.util.Vector;

public class SkillCombineWindow extends Widget2 implements ComponentListener
{
	/**
	 * Index into the small sprite cache; every cell built in rebuildCells, including the
	 * empty-slot cell, uses this sprite as its drawable.
	 */
	private static final int SPRITE_LEFT = 1;

	/**
	 * Parallel to skillFlags: the same index k pairs a type code with its flag. These codes decide
	 * which bag items appear in the fuse picker, and the flag decides whether a full bag blocks
	 * the fuse.
	 */
	private static final int[] skillIds = PlayerProfile.CODES;
	private static final boolean[] skillFlags = PlayerProfile.FLAGS;

	/**
	 * Passed to skillList.scaleByPhase and then divided back out, so animProgress becomes a
	 * fraction of this scale.
	 */
	private static final int ANIM_DURATION = 1000;

	/**
	 * Cell x per column, relative to the panel origin; column 1 starts at 121, inside the grid
	 * that drawPanel draws at x 120.
	 */
	private static final int[] columnX = { 0, 120 + 1 };
	/**
	 * Index 0 is the top of the move rows, index 1 (83) is the y of the variant cell under the
	 * second label, and index 2 is the top of the core column.
	 */
	private static final int[] rowY = { 0, 80 + 3, 0 };

	private Bitmap2[] fadeImages;
	private ItemDatabase skillSlots;
	private TextPanel[][] skillCells;
	private Dialog2 resultDialog;
	private Dialog2 choiceDialog;
	private ListPanel itemList;
	private Dialog2 confirmDialog;
	private ListPanel skillList;
	private TextLabel descriptionLabel;
	private LinkLine defaultStyle = new LinkLine(0, 0, 160, 0, Theme.colorGreyGreen, 1);
	private Bonus selectedSkill = null;
	private Unit hoveredItem = null;
	/**
	 * Focused row per column; -1 means the column has no filled cell. rebuildCells recomputes it
	 * after every rebuild.
	 */
	private int[] cursorRow = { -1, -1 };
	private int selectedColumn;
	private int listWidth;
	private int cellWidth;
	/**
	 * Set by rebuildCells as 5 minus the slots used; a core whose slotCost exceeds it is refused.
	 */
	private int freeSlots;
	/**
	 * Row of column 1 picked on confirm; it is used as an index into skillSlots.items and is
	 * passed to createTask.
	 */
	private int selectedRow = -1;
	long openTag = 0;
	/**
	 * A non-null task means a request is pending; layoutChildren checks isDone each pass, and
	 * resultDialog stays open and input-locked until then.
	 */
	Result fuseTask = null;
	Result buyTask = null;
	/**
	 * 0 while the core list is closed; layoutChildren recomputes it each pass, and both drawPanel
	 * and the cell positions use it for the slide.
	 */
	float animProgress = 0;
	private String[][] menuTexts;

	public SkillCombineWindow(Element2 parent)
	{
		// These loads pair with releaseSmallSprites and unloadGroup(22) in relayout.
		SpriteCache.loadSmallSprites();

		UiImages.loadGroup(22);
		fadeImages = UiImages.getGroup(22);
		menuTexts = GraphicsUtil.readSplitFile("ui/txt/pce_menu.txt",
				ResourceSource.getInstance());
		insetTop = parent.insetTop;
		insetBottom = parent.insetBottom;
		insetLeft = parent.insetLeft;
		insetRight = parent.insetRight;
		listWidth = 110;
		cellWidth = 120 - 13;
		alwaysPaint = true;
		// Starting hidden makes layoutChildren return early until openAt shows the window.
		hide();
		setDuration(300);
		setPadding(6, 0,
				6, 0);
		descriptionLabel = new TextLabel("",
				Theme.defaultFont.getHeight() * 18,
				Theme.defaultFont.getHeight() * 2);
		skillList = new ListPanel(
				null,
				8,
				new ScrollBarRenderer2(),
				listWidth + 7, 2);
		skillList.setHeader(new TextLabel(menuTexts[0][1]));
		skillList.setRowLayout(8, listWidth,
				14);
		skillList.setPosition(
				Theme.panelRight - skillList.getWidth()
						- 2,
				insetTop + 27);
		skillList.setPadding(4,
				8,
				3, 0);
		skillList.addListener(this);
		add(skillList);
		// Placeholder arrays; openAt replaces them with fresh arrays of five cells per column.
		skillCells = new TextPanel[2][];
		skillCells[0] = new TextPanel[5];
		skillCells[1] = new TextPanel[5];
		skillSlots = new ItemDatabase(
				5);
	}

	private boolean addCell(int column, int slot,
			int skillId, Drawable3 drawable, int x, int y)
	{
		// An unknown id adds nothing and returns false, so callers advance their row and y only
		// for skills that were found.
		WazaData skill = SkillList.shared
				.findSkill(skillId);
		boolean added;
		if (skill == null)
		{
			added = false;
		} else
		{
			TextPanel panel = new TextPanel(
					drawable,
					skill.name,
					null, cellWidth, 16, null);
			panel.posX = x;
			panel.posY = y;
			panel.insetLeft = 3;
			panel.insetTop = 2;
			// Skill cells carry their WazaData here; the empty-slot cell leaves it null, which is
			// how onChildEvent and handleInput tell the two apart.
			panel.userData2 = skill;
			skillCells[column][slot] = panel;
			// The first cell added to a column takes the cursor only if the column had none.
			if (cursorRow[column] == -1)
			{
				cursorRow[column] = slot;
			}
			added = true;
		}
		return added;
	}

	private void refreshItemList()
	{
		// Lists only when a pet is ready; otherwise the list stays empty and only the focus clamp
		// runs.
		Pet pet = null;
		if (PetManager.instance.isPetReady())
		{
			pet = (Pet) PetManager.instance.currentPet.profile;
		}
		ItemBag bag = PlayerInventory.current.bag;
		int focusedIndex = skillList.getFocusedIndex();
		skillList.clearItems();
		if (pet != null)
		{
			int total = 0;
			int equippedCount = 0;
			int k;
			// First pass only counts, so the array can be sized and split into an equippable part
			// [0, equippedCount) and the rest.
			for (k = 0; k < bag.itemCount(); ++k)
			{
				if (CardFilter.hasTypeEighteen(bag
						.itemAt(k).item))
				{
					if (pet.canEquip(bag.itemAt(k).item
							.typeCode))
					{
						++equippedCount;
					}
					++total;
				}
			}
			// equippable items first, each group sorted by type code
			Unit[] sorted = new Unit[total];
			int equippedNext = 0;
			int unequippedNext = equippedCount;
			for (k = 0; k < bag.itemCount(); k++)
			{
				if (CardFilter.hasTypeEighteen(bag
						.itemAt(k).item))
				{
					if (pet.canEquip(bag.itemAt(k).item
							.typeCode))
					{
						sorted[equippedNext] = bag
								.itemAt(k);
						equippedNext++;
					} else
					{
						sorted[unequippedNext] = bag
								.itemAt(k);
						unequippedNext++;
					}
				}
			}
			// Exchange sort within each part by ascending typeCode. Example: equippable codes 7
			// and 3 with unequippable code 5 give the order 3, 7, 5.
			for (int a = 0; a < equippedNext - 1; a++)
			{
				for (int b = a + 1; b < equippedNext; b++)
				{
					if (sorted[b].item.typeCode
							< sorted[a].item
									.typeCode)
					{
						Unit tmp = sorted[b];
						sorted[b] = sorted[a];
						sorted[a] = tmp;
					}
				}
			}
			for (int a = equippedNext; a < total - 1; a++)
			{
				for (int b = a + 1; b < total; b++)
				{
					if (sorted[b].item.typeCode
							< sorted[a].item
									.typeCode)
					{
						Unit tmp = sorted[b];
						sorted[b] = sorted[a];
						sorted[a] = tmp;
					}
				}
			}
			for (k = 0; k < sorted.length; k++)
			{
				ItemCell cell = new ItemCell(
						sorted[k], listWidth,
						14);
				cell.showLeftIcon = false;
				// Because of the split, usable is true exactly for the first equippedNext rows.
				cell.usable = pet.canEquip(sorted[k]
						.item.typeCode);
				skillList.addItem(cell);
			}
		}
		// Restores the earlier focus, clamped to the new length; focus 4 with three items becomes
		// 2.
		if (focusedIndex >= 0)
		{
			int index = focusedIndex >= skillList
					.getItemCount() ? skillList
					.getItemCount() - 1 : focusedIndex;
			skillList.setFocusedIndex(index);
		}
	}

	private void rebuildCells()
	{
		// Without a ready pet, the cells and freeSlots keep their previous values.
		if (PetManager.instance.isPetReady())
		{
			// count the slots already taken by combined skills
			int usedSlots = 0;
			int emptySlots = 0;
			int index = 0;
			// Each stored skill takes slotCost slots, and an index past skillSlots.count counts as
			// one empty slot, so the loop stops once five slots are accounted for. Example: skills
			// of size 2 and 1 give usedSlots 3, then two empties end it, and freeSlots becomes 2.
			// With no skills, five empties give freeSlots 5.
			while (usedSlots + emptySlots < 5)
			{
				Bonus info = null;
				if (index < skillSlots.count)
				{
					info = (Bonus) skillSlots.items[index];
				}
				if (info != null)
				{
					usedSlots = info.slotCost + usedSlots;
				} else
				{
					emptySlots++;
				}
				index++;
			}
			freeSlots = 5 - usedSlots;
			// Every cell is cleared before refilling, so any slot not refilled below ends up null.
			for (int r = 0; r < skillCells.length; r++)
			{
				for (int c = 0; c < skillCells[r].length; c++)
				{
					skillCells[r][c] = null;
				}
			}
			Pet pet = (Pet) PetManager.instance.currentPet
					.profile;
			PetType petType = PetManager.instance.getPetType(
					pet.type);
			Drawable3 drawable = SpriteCache
					.getSmallSpriteAt(SPRITE_LEFT);
			int row = 0;
			int x = columnX[0];
			int y = rowY[0];
			// Moves fill column 0 from row 0 down, 16 px apart.
			for (int k = 0; k < petType.moveIds.length; k++)
			{
				if (addCell(
						0,
						row,
						petType.moveIds[k],
						drawable, x, y))
				{
					y += 16;
					row++;
				}
			}
			int x2 = columnX[0];
			int y2 = rowY[1];
			// The variant always goes to row 4 of column 0, placed under the second label at
			// rowY[1].
			if (addCell(0, 4,
					pet.variant, drawable, x2, y2))
			{
				y2 += 16;
			}
			int slot = 0;
			int x3 = columnX[1];
			int y3 = rowY[2];
			// Row k of column 1 matches skillSlots.items[k] as long as every stored itemId
			// resolves to a skill.
			for (int k = 0; k < skillSlots.count; k++)
			{
				if (addCell(1, slot,
						((Bonus) skillSlots.items[k]).itemId,
						drawable, x3, y3))
				{
					y3 += 16;
					slot++;
				}
			}
			// The empty-slot cell sits right below the last stored skill and has no userData2, so
			// confirming on it opens the core list.
			if (freeSlots > 0)
			{
				TextPanel panel = new TextPanel(
						drawable,
						menuTexts[2][0],
						null, cellWidth, 16, null);
				panel.posX = x3;
				panel.posY = y3;
				panel.insetLeft = 3;
				panel.insetTop = 2;
				skillCells[1][slot] = panel;
			}
			// keep the cursor on the nearest filled cell at or above its old row
			for (int c = 0; c < skillCells.length; c++)
			{
				TextPanel[] cells = skillCells[c];
				int length = cells.length;
				// Adding the length keeps start - k from going negative. With cursorRow -1 and
				// length 5, start is 4 and rows 4, 3, 2, 1, 0 are checked; with cursorRow 2, rows
				// 2, 1, 0, 4, 3 are checked, so the search wraps to the bottom.
				int start = cursorRow[c] + length;
				cursorRow[c] = -1;
				for (int k = 0; k < cells.length; k++)
				{
					int idx = (start - k) % cells.length;
					if (cells[idx] != null)
					{
						cursorRow[c] = idx;
						break;
					}
				}
			}
		}
	}

	private void drawPanel(int x, int y, int alpha,
			Graphics g)
	{
		// offsetX pushes the left column off to the left by up to x + 115 px, and offsetY pushes
		// the core column left by up to 120 px; both use the same amounts as layoutChildren, so
		// frames and cells move together.
		int offsetX = -((int) ((x + 115) * animProgress));
		int offsetY = -((int) (120 * animProgress));
		g.setOrigin(offsetX + x, y);
		// The left labels and grids fade out as the slide advances, while the core column keeps
		// full alpha.
		g.setColor(Theme
				.whiteWithAlpha((int) (alpha
						* (1.0f - animProgress))));
		g.drawString("固有スキル", 0,
				-Theme.defaultFont.getAscent());
		g.drawString("合成スキル", 0, 80 + 3
				- Theme.defaultFont.getAscent());
		g.setColor(Theme.lightGreenWithAlpha(
				(int) (alpha * (1.0f - animProgress))));
		drawGrid(0, 0, 4, alpha, g);
		drawGrid(0, 80 + 3, 1, alpha, g);
		g.setColor(Theme.whiteWithAlpha(alpha));
		g.setOrigin(x + offsetY, y);
		g.drawString("コアスキル", 120, -Theme.defaultFont.getAscent());
		g.setColor(Theme.lightGreenWithAlpha(alpha));
		drawGrid(120, 0, 5, alpha, g);
		// The origin is reset because the cell posX values already include the slide offset.
		g.setOrigin(x, y);
		for (int r = 0; r < skillCells.length; r++)
		{
			for (int c = 0; c < skillCells[r].length; c++)
			{
				if (skillCells[r][c] != null)
				{
					// Highlights only the cursor cell of the selected column, at about half of the
					// current alpha.
					if (selectedColumn == r
							&& cursorRow[r] == c)
					{
						g.setColor(GraphicsUtil.getColor(
								2147480668,
								alpha * 127 / 255));
						g.fillRect(
								skillCells[r][c].posX,
								skillCells[r][c].posY,
								120 - 13 + 6, 16);
					}
					skillCells[r][c].setAlpha(alpha);
					skillCells[r][c].draw(g);
				}
			}
		}
	}

	private void drawGrid(int x, int y, int rows, int alpha,
			Graphics g)
	{
		// Outline 113 px wide and rows * 16 px tall, with rows - 1 inner separators inset by 1 px;
		// for rows 4 the separators fall at y + 16, 32 and 48.
		g.drawRect(x, y, 120 - 13 + 6,
				rows * 16);
		for (int i = 1; i < rows; i++)
		{
			g.drawLine(x + 1, i * 16 + y, x
					+ (120 - 13 + 6) - 1, i * 16
							+ y);
		}
	}

	// event 1 confirms, 2 moves the focus, 4 cancels, 8 closes
	@Override
	public void onChildEvent(Element2 source,
			int event, int data)
	{
		// Dispatches on the source: the window itself (from handleInput), skillList, choiceDialog
		// or itemList. The second argument to createHostedDialog matches the callbackId tested
		// below: 2 means attach a core, 1 means act on a stored skill, and 3 is the waiting dialog
		// from openAt.
		if (source == this)
		{
			if (event == 4)
			{
				close();
			} else if (event == 1)
			{
				// cursorRow is taken from the selected column; handleInput sends confirm only
				// while column 1 is selected.
				if (skillCells[selectedColumn][cursorRow[selectedColumn]].userData2 == null)
				{
					refreshItemList();
					skillList.show();
				} else
				{
					selectedRow = cursorRow[selectedColumn];
					selectedSkill = (Bonus) skillSlots.items[selectedRow];
					// The replacement pair maps the XX placeholder to the selected skill's name.
					String[] texts = CoreUtil.replaceAll(
							new String[]
							{
									CoreUtil.tagXX + menuTexts[5][0],
									menuTexts[5][1]
							},
							new String[]
							{ "XX", selectedSkill.name });
					TextLabel label1 = new TextLabel(texts);
					label1.alignment = 96;
					TextLabel label2 = new TextLabel(
							menuTexts[6]);
					label2.alignment = 96;
					label2.setTextColor(-3205597);
					choiceDialog = DialogFactory.createHostedDialog(
							2, 1,
							new BoxPanel(
									new Object[]
									{
											label1,
											label2,
											defaultStyle
									},
									new int[]
									{
											4, 4,
											6
									}, 1, 1),
							this, this);
					choiceDialog.cancellable = true;
				}
			}
		} else if (source == skillList)
		{
			if (event == 1)
			{
				if (skillList.getFocusedIndex() >= 0
						&& (hoveredItem = ((ItemCell) skillList
								.getFocusedItem()).getItem()) != null)
				{
					// hoveredItem is taken from the focused row of skillList. A core larger than
					// the free slots is refused.
					if (((Bonus) hoveredItem.item).slotCost
							> freeSlots)
					{
						DialogFactory.createHostedDialog(
								0, 0,
								menuTexts[2][0],
								this, this);
					} else
					{
						choiceDialog = DialogFactory.createHostedDialog(
								2, 2,
								new TextLabel(
										"コアを装着しますか"),
								this, this);
					}
				}
			} else if (event == 2
					&& skillList
							.getFocusedIndex() >= 0)
			{
				hoveredItem = ((ItemCell) skillList
						.getFocusedItem()).getItem();
				if (hoveredItem != null)
				{
					descriptionLabel.setTextWrapped(
							hoveredItem.item
									.description,
							true);
				} else
				{
					descriptionLabel.setText("");
				}
			}
		} else if (source == choiceDialog)
		{
			if (choiceDialog.callbackId == 2)
			{
				if (event == 1)
				{
					if (choiceDialog
							.getSelectedIndex() == 0)
					{
						// Index 0 is the accepting choice. The reward request starts here and
						// layoutChildren finishes it once buyTask is done.
						SaveStore.instance
								.playSound("se_itembuy");
						buyTask = PetManager.instance.currentPet.profile.getReward(hoveredItem);
						resultDialog = DialogFactory.createHostedDialog(
								0, 0,
								menuTexts[1][0],
								this, null);
						resultDialog.inputLocked = true;
						skillList.close();
					}
				} else if (event == 8)
				{
					choiceDialog.close();
				}
			} else if (choiceDialog.callbackId == 1
					&& event == 1)
			{
				if (choiceDialog
						.getSelectedIndex() == 0)
				{
					// Builds one picker row per code in skillIds that is present in the bag,
					// showing the total count; if there are none, menuTexts[7] is shown instead.
					Vector vector = new Vector();
					for (int i = 0; i < skillIds.length; i++)
					{
						int count = PlayerInventory.current.bag
								.totalCountOfType(
										skillIds[i]);
						if (count > 0)
						{
							Item type = PlayerInventory.current.bag
									.findItemOfType(
											skillIds[i])
									.item;
							ItemCell cell = new ItemCell(
									type,
									Theme.defaultFont
											.getHeight() * 11,
									Theme.defaultFont.getHeight(),
									count);
							cell.useTypeColor = false;
							vector.addElement(cell);
						}
					}
					if (vector.size() > 0)
					{
						Object[] os = new Object[vector
								.size()];
						vector.copyInto(os);
						itemList = new ListPanel(
								os,
								4,
								Theme.padding, 160, 0);
						itemList.insetRight += 4;
						itemList.title = new LabelWidget(
								38,
								2);
						itemList.closeOnCancel = false;
						itemList.setPickedIndex(
								-1);
						itemList.addListener(this);
						itemList.show();
						itemList.notifyFocusChanged();
						itemList.setTitleOffsetX(
								(Display2.getWidth()
										- Theme.panelWidth) / 2);
						TextLabel titleLabel = new TextLabel(
								menuTexts[11]);
						titleLabel.alignment = 96;
						Object[] os1 = new Object[]
						{ titleLabel, itemList };
						BoxPanel box = new BoxPanel(os1,
								new int[]
								{ 8 }, 1, 1);
						box.focusable = true;
						confirmDialog = DialogFactory.createHostedDialog(
								0, 0, box, this,
								this);
						// Not acceptable, so a pick arrives only through itemList's confirm event.
						confirmDialog.acceptable = false;
						confirmDialog.cancellable = true;
					} else
					{
						DialogFactory.createHostedDialog(0, 0,
								menuTexts[7],
								this, this);
					}
				} else if (event == 8)
				{
					choiceDialog.close();
				}
			}
		} else if (source == itemList)
		{
			if (event == 1)
			{
				Item item = ((ItemCell) itemList
						.getSelectedItem())
						.getTemplate();
				Unit request = PlayerInventory.current.bag
						.getItemOfType(
								item.typeCode);
				confirmDialog.close();
				// Mode 1 allows the fuse. A bag with free space always allows it; a full bag
				// allows it only when the type's flag is false. A full bag with flag true, or a
				// code missing from skillIds, keeps mode 0 and shows menuTexts[8].
				int mode;
				if (PlayerInventory.current.bag
						.freeSlots() > 0)
				{
					mode = 1;
				} else
				{
					mode = 0;
				}
				if (mode == 0)
				{
					for (int k = 0; k < skillIds.length; k++)
					{
						if (skillIds[k] == item
								.typeCode)
						{
							mode = skillFlags[k] ? 0
									: 1;
							break;
						}
					}
				}
				if (mode != 0)
				{
					fuseTask = ((Pet) PetManager.instance.currentPet
							.profile).createTask(selectedRow,
									request);
					// One unit is taken from the bag right away; if fuseTask reports failure,
					// layoutChildren appends it back.
					PlayerInventory.current.bag
							.reduceItem(request, 1);
					DataSender.instance.cancelTask();
					resultDialog = DialogFactory.createHostedDialog(
							0, 0,
							menuTexts[1][0], this,
							null);
					resultDialog.inputLocked = true;
				} else
				{
					DialogFactory.createHostedDialog(0, 0,
							menuTexts[8], this, this);
				}
			} else if (event == 2)
			{
				// Moving the focus in the picker puts the focused template's description in the
				// title.
				itemList.setTitleText(((ItemCell) itemList
						.getFocusedItem())
						.getTemplate()
						.description);
			}
		}
	}

	@Override protected void handleInput()
	{
		super.handleInput();

		// Builds the indices of non-null cells, so the cursor steps over empty rows; selectedIdx
		// is the cursor's position among them.
		TextPanel[] column = skillCells[selectedColumn];
		int[] indices = new int[column.length];
		int count = 0;
		int selectedIdx = -1;
		for (int k = 0; k < column.length; k++)
		{
			if (column[k] != null)
			{
				indices[count] = k;
				if (k == cursorRow[selectedColumn])
				{
					selectedIdx = count;
				}
				count++;
			}
		}
		if (count > 0)
		{
			int prevColumn = selectedColumn;
			int prevRow = cursorRow[selectedColumn];
			int strafe = InputState.instance
					.getPressedStrafe();
			int forward = InputState.instance
					.getPressedForward();
			int handled = 0;
			int baseX = Theme.panelLeft + 2;
			int baseY = insetTop + 27;
			if (InputManager.instance.pointerEnabled)
			{
				int[] rect = new int[4];
				for (int k = 0; k < count; k++)
				{
					TextPanel panel = column[indices[k]];
					if (panel != null)
					{
						rect[0] = panel.posX + baseX;
						rect[1] = panel.posY + baseY;
						rect[2] = panel.width;
						rect[3] = panel.height;
						// A pointer hit on a filled cell moves the cursor there, and the keys are
						// then ignored for this pass.
						if (PointerSlot.hitAny(rect))
						{
							handled = 1;
							if (indices[k] != prevRow)
							{
								cursorRow[selectedColumn] = indices[k];
								HudPainter.spawnParticle(rect[0],
										rect[1], rect[2],
										rect[3]);
							}
							break;
						}
					}
				}
			}
			if (handled == 0)
			{
				if (forward != 0)
				{
					// Wraps among filled cells: with count 3, selectedIdx 0 and forward -1, (0 - 1
					// + 3) % 3 = 2, the last filled cell.
					cursorRow[selectedColumn] = indices[(selectedIdx
							+ forward + count) % count];
				} else if (strafe != 0)
				{
					// Any strafe toggles between the two columns.
					selectedColumn = (selectedColumn + 1) % 2;
				}
			}
			if (selectedColumn != prevColumn
					|| cursorRow[selectedColumn] != prevRow)
			{
				SaveStore.instance.playSound("se_cursor2");
				// The cell's iconName field is shown as the description text; the empty-slot cell
				// shows a fixed hint instead.
				WazaData skill = (WazaData) skillCells[selectedColumn][cursorRow[selectedColumn]].userData2;
				if (skill != null)
				{
					descriptionLabel.setTextWrapped(
							skill.iconName,
							true);
				} else
				{
					descriptionLabel.setTextWrapped(
							"コアを食べさせることで<br>新しいスキルを修得することができます",
							true);
				}
			}
			for (int k = 0; k < column.length; k++)
			{
				if (column[k] != null)
				{
				}
			}
			// With the repeat ready and no direction pressed in column 1, a confirm (event 1) is
			// sent for the cursor row.
			if (InputState.instance.isRepeatReady()
					&& forward == 0 && strafe == 0
					&& selectedColumn == 1)
			{
				onChildEvent(
						this,
						1,
						cursorRow[selectedColumn]);
			}
		}
		if (InputState.instance.isSneakOrFlag23())
		{
			onChildEvent(this, 4, 0);
		}
	}

	@Override
	protected void layoutChildren()
	{
		// Not opened yet (hidden in the constructor) or closed: nothing waits.
		if (!visible || isHidden())
		{
			return;
		}
		boolean cancelled;
		// When canTrade holds, skillSlots is rebuilt from the pending plan's items and the plan is
		// reset. cancelled then closes any open choiceDialog, such as the waiting dialog from
		// openAt.
		if (PetManager.instance.canTrade())
		{
			skillSlots = new ItemDatabase(
					5);
			for (int k = 0; k < PetManager.instance.pendingSpawnPlan.itemDb.count; k++)
			{
				skillSlots.add(
						PetManager.instance.pendingSpawnPlan.itemDb.items[k]);
			}
			PetManager.instance.resetCurrentSpawn();
			rebuildCells();
			WazaData skill = (WazaData) skillCells[selectedColumn][cursorRow[selectedColumn]].userData2;
			if (skill != null)
			{
				descriptionLabel.setTextWrapped(
						skill.iconName, true);
			}
			cancelled = true;
		} else
		{
			cancelled = false;
		}
		if (visible)
		{
			if (choiceDialog != null
					&& choiceDialog.callbackId == 3)
			{
				// While the waiting dialog (callbackId 3) is up, this input closes the whole
				// window.
				if (InputState.instance.isPressedFlag21())
				{
					close();
					cancelled = true;
				}
			}
			if (cancelled && choiceDialog != null)
			{
				choiceDialog.close();
				choiceDialog = null;
			}
		}
		// Finishing the purchase also waits for pendingSpawnPlan to clear, so the cells are
		// rebuilt after the new slots have arrived.
		if (buyTask != null && buyTask.isDone()
				&& PetManager.instance.pendingSpawnPlan == null)
		{
			resultDialog.close();
			rebuildCells();
			DialogFactory.createHostedDialog(
					0,
					0,
					CoreUtil.replaceAll(
							new String[]
							{
									CoreUtil.tagXX + menuTexts[4][0],
									menuTexts[4][1]
							},
							new String[]
							{ "XX", hoveredItem.item
									.name }),
					this, this);
			buyTask = null;
		}
		if (fuseTask != null && fuseTask.isDone())
		{
			resultDialog.close();
			// emptyArgs[1] holds the success flag and emptyArgs[2] the core removed from the bag
			// in onChildEvent.
			boolean success = ((Boolean) fuseTask.emptyArgs[1]).booleanValue();
			if (!success)
			{
				Unit request = (Unit) fuseTask.emptyArgs[2];
				PlayerInventory.current.bag
						.appendItem(request);
				// After the item is appended back, the inventory's next id must equal its uid, or
				// an Error stops execution.
				if (PlayerInventory.current.nextItemId() != request.uid)
				{
					throw new Error("checkId<>uid");
				}
			}
			// The success line is added only on success; on failure the third entry is null.
			String message = success ? menuTexts[10][0]
					: null;
			String[] texts = CoreUtil.replaceAll(
					new String[]
					{
							CoreUtil.tagXX
									+ menuTexts[9][0],
							menuTexts[9][1]
					},
					new String[]
					{ "XX", selectedSkill.name });
			Object[] os = new Object[]
			{ texts[0], texts[1], message };
			DialogFactory.createHostedDialog(0, 0,
					new BoxPanel(
							os,
							new int[]
							{ 2, 6 }, 1, 1),
					this, this);
			// The fused skill leaves skillSlots whatever the outcome, and the cells are rebuilt to
			// match.
			skillSlots.remove(selectedSkill);
			rebuildCells();
			fuseTask = null;
		}
		animProgress = 0;
		// The slide runs only while skillList has focus or is still in a show or hide phase.
		if (skillList.hasFocus()
				|| skillList.getPhase() != 0)
		{
			animProgress = skillList.scaleByPhase(ANIM_DURATION) / (float) ANIM_DURATION;
		}
		// slide both columns aside while the core list is open
		int[] offsets = new int[]
		{
				-((int) ((Theme.panelLeft + 2 + 115) * animProgress)),
				-((int) ((120) * animProgress))
		};
		// posX is recomputed from columnX on every pass, so offsets never accumulate; at progress
		// 0.5 column 1 sits 60 px left of its base.
		for (int r = 0; r < skillCells.length; r++)
		{
			for (int c = 0; c < skillCells[r].length; c++)
			{
				if (skillCells[r][c] != null)
				{
					skillCells[r][c].posX = columnX[r]
							+ offsets[r];
				}
			}
		}
	}

	public void openAt(long openTag)
	{
		super.show();
		// Fresh arrays drop the old cells. Only column 0's cursor is reset, so column 1's search
		// in rebuildCells starts from its previous row.
		skillCells = new TextPanel[][]
		{
				new TextPanel[5],
				new TextPanel[5]
		};
		selectedColumn = 0;
		cursorRow[selectedColumn] = -1;
		this.openTag = openTag;
		// With canOpenMenu, slots start empty and a locked dialog with callbackId 3 waits until
		// layoutChildren closes it, either once canTrade holds or when the window closes.
		if (PetManager.instance.canOpenMenu())
		{
			skillSlots = new ItemDatabase(
					5);
		}
		rebuildCells();
		if (PetManager.instance.canOpenMenu())
		{
			choiceDialog = DialogFactory.createHostedDialog(
					0, 3, menuTexts[1][0],
					this, null);
			choiceDialog.inputLocked = true;
			descriptionLabel.setText("");
		} else
		{
			WazaData skill = (WazaData) skillCells[selectedColumn][cursorRow[selectedColumn]].userData2;
			if (skill != null)
			{
				descriptionLabel.setTextWrapped(
						skill.iconName, true);
			}
		}
	}

	@Override
	public void relayout()
	{
		super.relayout();
		// Releases the sprites and image group loaded in the constructor.
		SpriteCache.releaseSmallSprites();
		UiImages.unloadGroup(22);
	}

	@Override public void draw(Graphics g)
	{
		if (visible)
		{
			// A single alpha derived from the show phase fades the frame images, the icon, the
			// skill panel and the description together.
			int alpha = scaleByPhase(255);
			for (int i = 0; i < fadeImages.length; i++)
			{
				fadeImages[i].setAlpha(alpha);
			}
			UiImages.firstIcon.setAlpha(alpha);
			drawPanel(Theme.panelLeft + 2, insetTop
					+ 27, alpha, g);
			// The description box is anchored 52 px above the bottom inset.
			int y = Display2.getHeight() - insetBottom - 52;
			HudPainter.drawPanelDefault(
					Theme.panelLeft + 2, y, 50,
					fadeImages, g, alpha);
			g.setColor(GraphicsUtil.getColor(
					Theme.colorWhite, alpha));
			g.drawString(menuTexts[0][3],
					Theme.panelLeft + 5,
					y
							+ 2
							+ Theme.defaultFont.getAscent());
			descriptionLabel.setAlpha(alpha);
			descriptionLabel.posX = Theme.panelLeft + 5;
			descriptionLabel.posY = y
					+ 22;
			descriptionLabel.draw(g);
		}
		super.draw(g);
	}

	@Override public void show()
	{
		// Routes a plain show through openAt with tag 0, so cells and dialogs are always reset.
		openAt(0);
	}

	@Override protected void paintContent(Graphics g)
	{
	}
}
