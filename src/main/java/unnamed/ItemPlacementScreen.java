package unnamed;

// UI screen showing an owner's item board and item list. Mode 0 builds items, mode 1 unlocks them with item 14930.
public class ItemPlacementScreen extends Widget2 implements ComponentListener {
	// Pixel dimensions of the placement grid viewport
	private static final int gridPixelW = 24; // Pixel width per grid cell
	private static final int gridPixelH = 24; // Pixel height per grid cell
	private static final int gridViewW = 112; // Grid viewport pixel width
	private static final int gridViewH = 92;  // Grid viewport pixel height

	private Dialog2 progressPopup;   // Modal while board data loads or a build runs
	private Dialog2 purchasePopup;   // Purchase confirmation dialog
	private Dialog2 resultPopup;     // Post-purchase result dialog
	private String ownedLabel;        // Built / not built status text

	// --- Grid scroll / drag state ---
	// Target scroll offset (clamped)
	private int scrollOffsetX;
	private int scrollOffsetY;
	// Smoothly-animated draw offset (chases scrollOffsetX/Y)
	private int displayOffsetX;
	private int displayOffsetY;
	// Info panel state for the focused item
	private String detailTitle;  // Status title
	private int detailValue;
	private int detailLevel;
	private int detailStat;      // Stat value shown in mode 1

	private LinkLine spacerLabel = new LinkLine(0, 0, 163, 0, // LinkLine line used in dialogs
		Theme.colorGreyGreen, 1);
	private String[] detailNames = null;   // Input item names for the current item
	private int[] detailCounts = null;     // Required count of each input
	private int[] detailIds = null;        // Available count of each input
	private String[] descriptionLines = null; // Wrapped description lines
	private IntResult pendingTask = null;      // Async build task result
	public boolean pendingShowIntro = false;  // Flag to show intro message after loading
	private int dragStartX = 0;  // Screen X where drag began
	private int dragStartY = 0;  // Screen Y where drag began
	private int mode; // 0 = build mode, 1 = purchase mode
	private Bitmap2[] iconImages; // Icon images (group 14)
	private Bitmap2[] statusIcons; // Icons used by the info panel
	private String[][] texts; // UI text strings
	private Dialog2 actionMenu; // Build confirmation dialog
	private Dialog2 messagePopup; // General-purpose message dialog
	private int ownerId; // Job/owner ID
	private String ownerName; // Display name of the job
	private ItemCoreSystem board; // Grid-based item system for this owner
	private int panelX; // Top-left X of grid viewport on screen
	private int panelY; // Top-left Y of grid viewport on screen
	private int boardWidth; // Total pixel width of the placement grid
	private int boardHeight; // Total pixel height of the placement grid
	private ListPanel itemList; // Right: item list
	private SelectableList messageBox; // Intro message box

	// Constructor: creates the placement screen for a specific job's item tree.
	public ItemPlacementScreen(int ownerId, int mode)
	{
		overlay = true;
		this.mode = mode;
		iconImages = UiImages.getGroup(14);
		statusIcons = new Bitmap2[] {
			iconImages[3], iconImages[4],
			iconImages[6], iconImages[9],
			iconImages[10], iconImages[7]
		};
		texts = GraphicsUtil.readSplitFile("ui/txt/cc_menu.txt", ResourceSource.getInstance());
		String defaultTitle = texts[0][0];
		String title = mode == 1 ? texts[0][1] : defaultTitle;
		TextLabel titleLabel = new TextLabel(title);
		layoutManager = new EquipShopBackdrop(titleLabel, Theme.defaultFont.getHeight());
		layoutManager.applyInsets(this);
		// In mode 1, extend the top inset by 12px
		if (mode == 1)
		{
			// The board, list and info panel positions below all read insetTop, so they move down
			// 12 px too.
			insetTop += 12;
		}
		alwaysPaint = true;
		hide();
		setDuration(300);
		setPadding(6, 0, 6, 0);
		FrameRenderer frame = new FrameRenderer();
		frame.setInsets(8, 8, 28, 28);
		actionMenu = new Dialog2(2);
		actionMenu.setCursorStyle(1);
		actionMenu.setAlpha(255);
		actionMenu.setLayout(frame);
		actionMenu.addListener(this);
		actionMenu.confirmOnZero = true;
		messagePopup = new Dialog2(0);
		messagePopup.setAlpha(255);
		messagePopup.setLayout(frame);
		this.ownerId = ownerId;
		ownerName = DifficultyTable.instance.jobNames[ownerId];
		// Find the item set that corresponds to this owner
		board = PlayerInventory.current.findSet(ownerId);
		// Compute the position of the grid viewport on screen
		// Initial viewport X position
		panelX = Theme.panelLeft + 3;
		// Initial viewport Y position
		panelY = insetTop + 13;
		// Total pixel width of the placement grid
		boardWidth = board.width * gridPixelW - 12;
		// Total pixel height of the placement grid
		boardHeight = board.height * gridPixelH - 12;
		// Configure the item list on the right side.
		ScrollBarRenderer2 segmentBorder = new ScrollBarRenderer2();
		itemList = new ListPanel(null, 7, segmentBorder, 119, 2);
		itemList.setRowLayout(7, 112, 12);
		// Position at the right side
		itemList.setPosition(Theme.panelRight - itemList.getWidth() - 2, insetTop + 13);
		itemList.addListener(this);
		itemList.setPadding(4, 8, 3, 0);
		add(itemList);
		// Configure the intro message box
		messageBox = new SelectableList(36, 15, frame);
		// Center horizontally, position above
		// the bottom of the screen
		messageBox.setPosition((Display2.getWidth() - messageBox.getWidth()) / 2,
			Display2.getHeight() - (Display2.getHeight() - 240) / 2 - messageBox.getHeight() - 1);
		// With a 320-px display, the Y above puts the box's bottom at 320 - 40 - 1 = 279, one
		// pixel above the bottom of a centred 240-px band.
		messageBox.setPadding(4, 4, 3, 0);
		messageBox.setAlpha(255);
		messageBox.addListener(this);
		add(messageBox);
		// Load the intro message text
		String header = GraphicsUtil.readTextFile("ui/txt/first_msg.txt", ResourceSource.getInstance())[0];
		String[] lines = GraphicsUtil.wrapTextDefault(header, -1, true);
		// Set contents of messageBox
		for (int i = 0; i < lines.length; i++)
		{
			messageBox.addText(lines[i], Theme.colorWhite);
		}
	}

	// Draws the placement grid with connection lines and item icons.
	private void drawBoard(Graphics g, int alpha)
	{
		// Fill the grid area with the background color
		g.setColor(GraphicsUtil.getColor(1652030, alpha));
		g.fillRect(panelX, panelY, gridViewW, gridViewH); // Clear board area
		g.setClipRect2(panelX, panelY, gridViewW, gridViewH); // Clip to the board area

		// Board contents are drawn only in this state
		if (board.isLoading())
		{
			// Tag of the focused list entry, highlighted on the board
			TextPanel selectedEntry = (TextPanel) itemList.getFocusedItem();
			int selectedTag = selectedEntry != null
				? selectedEntry.tag
				: -1;
			// Smooth the scroll animation: move 2/3 of the remaining distance per frame
			if (displayOffsetX != scrollOffsetX)
			{
				// Integer division truncates toward zero, so the gap shrinks to a third each frame
				// and snaps once the step is within 1. A gap of 30 moves by 20, 6 and 2, then
				// snaps the last 2.
				int step = (scrollOffsetX - displayOffsetX) * 2 / 3;
				if (-1 <= step && step <= 1)
				{
					displayOffsetX = scrollOffsetX;
				}
				else
				{
					displayOffsetX = step + displayOffsetX;
				}
			}
			if (displayOffsetY != scrollOffsetY)
			{
				int step = (scrollOffsetY - displayOffsetY) * 2 / 3;
				if (-1 <= step && step <= 1)
				{
					displayOffsetY = scrollOffsetY;
				}
				else
				{
					displayOffsetY = step + displayOffsetY;
				}
			}
			// Move the drawing origin to the board, shifted by the scroll animation
			g.translate(panelX + displayOffsetX, panelY + displayOffsetY);
			// ------ Draw connection lines (dependency edges between tiles) ------
			int cellX0 = -displayOffsetX / gridPixelW;
			// This rounds up so a partly visible column is included. At offset 0, (0 + 112 + 23) /
			// 24 = 5, one more than the 4.67 columns that fit. The result is capped at
			// board.width.
			int maxCellX = Math.min((-displayOffsetX
					+ gridViewW + gridPixelW - 1) / gridPixelW,
				board.width);
			// Inspect every tile's dependencies
			for (int index = 0; index < board.coreCount; ++index)
			{
				// X,Y coords of the target cell
				int cellX = board.coreIndex[index] & 0xff;
				// The low byte is the column and the second byte the row, the same packing as the
				// (y << 8) | x keys searched elsewhere. Both coordinates fit in 0..255.
				int cellY = (board.coreIndex[index] & 0xff00) >>> 8;
				// If this tile doesn't pass the clip criteria, skip it
				if (cellX <= cellX0 || maxCellX < cellX)
				{
					continue;
				}
				// The tiles this one depends on
				int[] dependents = board.dependencyIndices[index];
				// Draw lines connecting this tile to its dependencies
				for (int k = 0; k < dependents.length; ++k)
				{
					// Each line end sits at cell * 24 + 6 across and cell * 24 + 5 down, near the
					// middle of a 13x12 icon. Cell (2, 1) gives (54, 29).
					boolean isDepBuilt = board.built[dependents[k]];
					// Orange when the dependency is built, grey otherwise
					g.setColor(isDepBuilt
						? GraphicsUtil.getColor(16752128, alpha)
						: GraphicsUtil.getColor(9544883, alpha));
					// Lines are drawn first; the icons are drawn over them afterwards
					g.drawLine(// center of (cellX, cellY)
						cellX * gridPixelW + gridPixelW / 4,
						cellY * gridPixelH + gridPixelH / 4 - 1,
						// center of the dependency's cell
						(board.coreIndex[dependents[k]] & 0xff)
							* gridPixelW + gridPixelW / 4,
						((board.coreIndex[dependents[k]] & 0xff00) >>> 8)
								* gridPixelH + gridPixelH / 4 - 1);
				}
			}
			// ------ Draw cell icons ------
			int cellYStart = -displayOffsetY / gridPixelH;
			// Rows round up the same way. At offset 0, (92 + 23) / 24 = 4, so rows 0 to 3 are
			// drawn.
			int maxCellY = Math.min((-displayOffsetY
					+ gridViewH + gridPixelH - 1) / gridPixelH,
				board.height);
			// Inspect each tile
			for (int index = 0; index < board.coreCount; ++index)
			{
				// X,Y coords of the target cell
				int cx = board.coreIndex[index] & 0xff;
				int cy = (board.coreIndex[index] & 0xff00) >>> 8;
				// If this tile doesn't pass the clip criteria, skip it
				if (cx < cellX0 || maxCellX < cx || cy < cellYStart || maxCellY <= cy)
				{
					continue;
				}
				Bonus bonus = (Bonus) board.getItem(index);
				// Icon row: 0/1 when built, 2 when buildable by the current job, 3 otherwise
				int iconIndex;
				if (board.built[index])
				{
					iconIndex = bonus.special ? 0 : 1;
				}
				else if (board.areDependenciesBuilt(index)
					&& ownerId == Player.current.jobId)
				{
					iconIndex = 2;
				}
				else
				{
					iconIndex = 3;
				}
				// Draw the cell
				int px = cx * gridPixelW;
				int py = cy * gridPixelH;
				// Fill a background circle so the lines don't show through the icon
				g.setColor(GraphicsUtil.getColor(1652030, alpha));
				// The 15-px circle drawn at -1 covers the 13x12 icon with a pixel to spare on each
				// side.
				g.fillArc(px - 1, py - 1, 15,
					15, 0, 360);
				// iconImages[0] is a 13x84 strip of seven 12-px rows. Rows 0 to 3 are the tile
				// states, rows 4 and 5 (offsets 48 and 60) the cost marker unbuilt and built, and
				// row 6 (offset 72) the icon beside the tab count.
				GraphicsUtil.drawScaledRegion(g, iconImages[0], px, py,
					13, 12,
					0, iconIndex * 12,
					13, 12,
					13, 84);
				// If this cell is selected, draw a selection frame over it
				if (index == selectedTag)
				{
					// The 17x16 frame drawn 2 px up and left surrounds the 13x12 icon by 2 px on
					// every side.
					GraphicsUtil.drawScaledRegion(g, iconImages[1], px - 2, py - 2,
						17, 16,
						0, 0,
						17, 16,
						17, 16);
				}
				// If this tile has a cost, overlay a marker
				if (board.costPoints[index] > 0)
				{
					// Marker row depends on the built state
					int offset = (board.built[index] ? 60 : 48);
					GraphicsUtil.drawScaledRegion(g, iconImages[0],
						px - 4, py - 5, 13, 12,
						0, offset,
						13, 12,
						13, 84);
				}
			}
		}
		// Reset the clip and the render offset
		g.clearClip();
		g.translate(0, 0);
		// Draw a frame around the placement grid
		g.setColor(Theme.lightGreenWithAlpha(alpha));
		g.drawRect(panelX, panelY, gridViewW - 1, gridViewH - 1); // Frame the view pane
		// Draw the label image above the board
		GraphicsUtil.drawScaledRegion(g, iconImages[2],
			panelX, panelY - 11,
			gridPixelW, gridPixelW / 2 - 1,
			0, 0,
			gridPixelW, gridPixelW / 2 - 1,
			gridPixelW, gridPixelW / 2 - 1);
	}

	// Clamps scrollOffsetX/Y so the grid stays within the viewport bounds
	private void clampScroll(int x, int y)
	{
		// An axis is clamped only when the board is larger than the view on it. Otherwise its
		// offset keeps its previous value, such as the 8 set when loading starts.
		if (gridViewW < boardWidth)
		{
			// The target is kept within [view - board - 8, 8], where 8 = gridPixelW / 3. For 10
			// columns, boardWidth is 10 * 24 - 12 = 228, so the range is [-124, 8].
			scrollOffsetX = CoreUtil.clampInt(x + 50, gridViewW
				- boardWidth - gridPixelW / 3, gridPixelW / 3);
		}
		if (gridViewH < boardHeight)
		{
			scrollOffsetY = CoreUtil.clampInt(y + 40, gridViewH
				- boardHeight - gridPixelH / 3, gridPixelH / 3);
		}
	}

	// Moves focus to the nearest item in a neighbouring column (direction: -1=left, 1=right)
	private void selectNearbyItem(int direction)
	{
		// A zero direction leaves the focus unchanged.
		if (direction != 0)
		{
			// Find the cell containing the currently focused tile
			TextPanel selected = (TextPanel) itemList.getFocusedItem();
			int tag;
			if (selected != null)
			{
				tag = selected.tag;
			}
			else
			{
				tag = -1;
			}
			if (tag < 0)
			{
				return;
			}
			// Get the X and Y coordinates of the currently focused cell
			int startX = board.coreIndex[tag] & 0xff;
			// Columns are then tried from step 1 to width - 1, nearest first, so the start column
			// is never revisited. Adding board.width keeps x non-negative for direction -1; width
			// 6 and startX 0 give x 5.
			int startY = (board.coreIndex[tag] & 0xff00) >>> 8;
			// Scan columns step by step in the given direction
			for (int step = 1; step < board.width; ++step)
			{
				// Wrap X horizontally around the board
				int x = (step * direction + startX + board.width) % board.width;
				int y = startY;
				// Within each column, probes cover rows from startY - height to startY + height -
				// 1, nearest first.
				for (int k = 0; k < board.height * 2; ++k)
				{
					// Visits rows 0, -1, +1, -2, +2, ... from the start row
					y = (k % 2 == 0 ? k : -k) + y;
					// Key is (y << 8) | x
					int cellId = CoreUtil.indexOf(board.coreIndex, y << 8 | x);
					if (cellId >= 0) // If found at these coords...
					{
						// Find this tile in the ListPanel
						for (int itemIndex = 0; itemIndex < itemList.getItemCount(); ++itemIndex)
						{
							if (((TextPanel) itemList
								.getItem(itemIndex)).tag == cellId) // Compare ids
							{
								itemList.setFocusedIndex(itemIndex);
								return;
							}
						}
					}
				}
			}
		}
	}

	// Focuses the TextPanel in the ListPanel matching the given tag (cell index)
	private void selectItemById(int id)
	{
		for (int index = 0; index < itemList.getItemCount(); ++index)
		{
			if (((TextPanel) itemList.getItem(index)).tag == id) // Compare ids
			{
				itemList.setFocusedIndex(index); // Focus this item
				break;
			}
		}
	}

	// Handles all child UI events: item selection, arrow navigation,
	// build/buy actions, and popup dismissals.
	@Override
	public void onChildEvent(Element2 source, int eventType, int arg)
	{
		if (source == itemList)
		{
			if (eventType == 4) // Cancel
			{
				close();
			}
			else if (eventType == 1) // Confirm
			{
				if (itemList.getSelectedIndex() >= 0)
				{
					TextPanel selectedEntry = (TextPanel) itemList.getSelectedItem();
					int tag = selectedEntry.tag;
					if (mode == 0)
					{
						// ownedLabel is reused by the cannot-build message and by the message
						// shown after a build.
						ownedLabel = board.built[tag] ? texts[4][0] : texts[4][1];
						if (board.canBuild(tag))
						{
							BoxPanel box;
							Object[] buttonLabels;
							int[] slotBP;
							// Not built yet and has a cost
							if (!board.built[tag]
								&& board.costPoints[tag] > 0)
							{
								buttonLabels = new Object[] {
									selectedEntry.toString(),
									spacerLabel,
									texts[5][0], texts[5][1],
									texts[5][2], texts[5][3],
									spacerLabel
								};
								slotBP = new int[] {
									2, 2,
									2, 2,
									2, 2,
									1
								};
							}
							else
							{
								String msg = texts[6][0];
								msg = CoreUtil.replace(CoreUtil.tagXX + msg, "XX", ownedLabel);
								buttonLabels = new Object[] {
									selectedEntry.toString(), spacerLabel,
									msg,
									spacerLabel
								};
								slotBP = new int[] {
									2, 2,
									2,
									1
								};
							}
							box = new BoxPanel(buttonLabels, slotBP, 1, 1);
							// callbackId carries the tile index to the build step and to the
							// refocus after it. userData carries the Item whose name the result
							// message shows.
							actionMenu.callbackId = tag;
							actionMenu.userData = selectedEntry.userData2;
							actionMenu.setMessage(box);
							// Show the dialog
							actionMenu.setListener(this);
						}
						else
						{
							// Item cannot be built
							messagePopup.setMessageLines(new String[] {
								texts[11][0],
								texts[11][1] + ownedLabel + texts[11][2]
							});
							messagePopup.setListener(this);
						}
					}
					else
					{
						// Without any item 14930, the confirm shows nothing.
						if (PlayerInventory.current.bag.totalCountOfType(14930) > 0) // If item 14930 is held
						{
							String msg = texts[7][0];
							msg = CoreUtil.replace(CoreUtil.tagXX + msg, "XX", selectedEntry.toString());
							TextLabel label = new TextLabel(texts[8]);
							label.setTextColor(-3205597);
							label.alignment = 96;
							// Construct popup
							purchasePopup = DialogFactory.createHostedDialog(2, tag, new BoxPanel(new Object[] {
								msg,
								label,
								texts[7][1],
								spacerLabel
							}, new int[] {
								10, 10,
								4,
								3
							}, 1, 1), this, this);
							purchasePopup.userData = selectedEntry.userData2;
						}
					}
				}
			}
			else if (eventType == 2) // Focus changed
			{
				if (itemList.getFocusedIndex() >= 0)
				{
					// clampScroll adds 50 and 40, which puts the focused icon near the view
					// centre. Column 3 gives -72 + 50 = -22, so the icon sits at 50 px and its
					// centre at 56 = 112 / 2. Rows likewise end near 46 = 92 / 2.
					int tag = ((TextPanel) itemList.getFocusedItem()).tag;
					// Scroll the board to the focused cell
					clampScroll(-(board.coreIndex[tag] & 0xff) * gridPixelW,
						-((board.coreIndex[tag] & 0xff00) >>> 8) * gridPixelH);
					Bonus bonus = (Bonus) board.getItem(tag);
					// Wrap the description to 216 px
					descriptionLines = GraphicsUtil.wrapTextDefault(bonus.description, 216, true);
					if (mode == 0)
					{
						detailValue = board.requiredRank[tag];
						if (board.built[tag])
						{
							detailTitle = texts[4][0];
							detailLevel = board.resultIds[tag];
							detailCounts = board.resultInputCounts[tag];
						}
						else
						{
							detailTitle = texts[4][1];
							detailLevel = board.requiredTime[tag];
							detailCounts = board.baseInputCounts[tag];
						}
						// Collect the input items and how many of each are available
						int inputCount = board.getInputCount(tag);
						Item[] inputs = new Item[inputCount];
						for (int i = 0; i < inputCount; ++i)
						{
							inputs[i] = board.getInputItem(tag, i);
						}
						detailNames = new String[inputCount];
						detailIds = new int[inputCount];
						for (int i = 0; i < inputCount; ++i)
						{
							detailNames[i] = inputs[i].name;
							detailIds[i] = board.getAvailableCount(inputs[i].typeCode);
						}
						detailTitle = detailTitle + texts[4][2];
					}
					else
					{
						detailStat = bonus.statValue;
					}
				}
			}
			else if (eventType == 12)
			{
				// Left/right jumps to the nearest item in a neighbouring column
				selectNearbyItem(arg);
			}
		}
		else if (source == actionMenu)
		{
			if (eventType == 1 && actionMenu.getSelectedIndex() == 0)
			{
				// Check that the bag can take the item
				int tag = actionMenu.callbackId;
				Item item = board.getItem(tag);
				if (!PlayerInventory.current.bag.canAdd(item, 1))
				{
					messagePopup.setSingleMessage(texts[9][0]);
					messagePopup.setListener(this);
				}
				else
				{
						if (board.canBuild(tag))
						{
							// Start the asynchronous build
							pendingTask = board.buildItem(tag);
							// Show a progress dialog until the build finishes
							progressPopup = DialogFactory.createHostedDialog(0, 2, texts[1][0], this, null);
							// The 2 passed above is the callbackId that makes paintContent wait
							// for pendingTask and then reload the board.
							progressPopup.inputLocked = true;
							progressPopup.indented = true;
						}
						else
						{
							messagePopup.setMessageLines(new String[] {
								texts[11][0],
								texts[11][1] + ownedLabel + texts[11][2]
							});
							messagePopup.setListener(this);
						}
				}
			}
		}
		else if (source == purchasePopup)
		{
			if (eventType == 1)
			{
				if (purchasePopup.getSelectedIndex() == 0)
				{
					// removeAmount runs first, as an argument, so one item 14930 is consumed before
					// removeItem is called.
					board.removeItem(purchasePopup.callbackId,
						PlayerInventory.current.bag.removeAmount(14930, 1));
					refreshItemList();
					String name = ((Item) purchasePopup.userData).name;
					String msg = texts[12][0];
					msg = CoreUtil.replace(CoreUtil.tagXX + msg, "XX", name);
					resultPopup = DialogFactory.createHostedDialog(0, 0, msg, this, this);
				}
			}
		}
		else if (source == resultPopup)
		{
			if (eventType == 5) // Dismissed
			{
				close();
			}
		}
		else if (source == messageBox)
		{
			if (eventType == 5) // Dismissed
			{
				itemList.alwaysPaint = false;
			}
		}
	}

	// Rebuilds the item list in board order (column by column).
	// Mode 0 lists built items and, for the current job, items whose dependencies are built;
	// mode 1 lists items that have a cost.
	public void refreshItemList()
	{
		itemList.clearItems();
		// Column-major order, so the list runs left to right by column and top to bottom within
		// each.
		for (int x = 0; x < board.width; ++x)
		{
			for (int y = 0; y < board.height; ++y)
			{
				// Find tile at cell (x, y)
				int cell = CoreUtil.indexOf(board.coreIndex, y << 8 | x);
				if (cell >= 0)
				{
					if (mode == 0
						? board.built[cell]
							|| (Player.current.jobId == ownerId && board.areDependenciesBuilt(cell))
						: board.hasCost(cell))
					{
						Item item = board.getItem(cell);
						// List entry for this item
						TextPanel entry = new TextPanel(null, item.name, null, 112);
						entry.tag = cell;
						entry.userData2 = item;
						itemList.addItem(entry);
					}
				}
			}
		}
	}

	@Override
	public void relayout()
	{
		super.relayout();
		actionMenu.relayout();
		actionMenu = null;
		messagePopup.relayout();
		messagePopup = null;
		GameThread.runGarbageCollection();
	}

	// Called every frame: checks load completion, fades in UI, draws the placement board,
	// and renders the tab count, owner name and item info.
	@Override
	protected void paintContent(Graphics graphics)
	{
		// Waiting for the initial board load
		if (progressPopup != null && progressPopup.callbackId == 1)
		{
			// The first frame starts the load and sets the target offset to 8, the upper clamp
			// bound, so the board eases in to its top-left edge. Later frames poll finishLoad.
			if (!board.isLoading())
			{
				// Reset scroll position
				scrollOffsetX = scrollOffsetY = 8;
				// Kick off load
				board.startLoad();
			}
			else if (board.finishLoad())
			{
				progressPopup.close();
				progressPopup = null;
				// Fill the item list
				refreshItemList();
				itemList.show();
				// Show the intro message box if requested
				if (pendingShowIntro)
				{
					pendingShowIntro = false;
					// Keeps the list painting while the intro box holds focus; it is cleared when
					// the box is dismissed.
					itemList.alwaysPaint = true;
					messageBox.show();
					requestChildFocus(messageBox);
				}
				if (mode == 1)
				{
					TextLabel label = new TextLabel(texts[2]);
					label.setTextColor(-3205597);
					label.alignment = 96;
					DialogFactory.createHostedDialog(0, 0, new BoxPanel(new Object[] {
						texts[3][0],
						label
					}, new int[] {
						8
					}, 1, 1), this, null);
				}
			}
		}
		else if (progressPopup != null && progressPopup.callbackId == 2
			// Build task result is in hand
			&& pendingTask.isDone())
		{
			// pendingTask is read only once callbackId is 2, and that value is set only right
			// after buildItem assigns it. Both are cleared together below. The board is reloaded
			// over several frames before the list is rebuilt.
			if (!board.isLoading())
			{
				board.startLoad();
			}
			else if (board.finishLoad())
			{
				pendingTask = null;
				progressPopup.close();
				progressPopup = null;
				// Play item construction SE
				SaveStore.instance.playSound("se_itembuy");
				// Rebuild the list and focus the built item again
				int tag = actionMenu.callbackId;
				// The list is rebuilt before refocusing, and the tile index kept in
				// actionMenu.callbackId finds the built item again.
				refreshItemList();
				selectItemById(tag);
				Item bought = (Item) actionMenu.userData;
				messagePopup.setMessageLines(CoreUtil.replaceAll(new String[] {
						CoreUtil.tagDollar1 + texts[10][0],
						CoreUtil.tagDollar2 + texts[10][1]
					}, new String[] {
						"XX",
						"$2$1",
						"$1", bought.name,
						"$2", ownedLabel
					})
				);
				messagePopup.setListener(this);
			}
		}
		// Fade-in alpha
		int alpha = scaleByPhase(255);
		// Alpha goes on every icon bitmap each frame, so the board and info panel icons, which
		// share these bitmaps, fade with the screen.
		for (int i = 0; i < iconImages.length; ++i)
		{
			iconImages[i].setAlpha(alpha);
		}
		UiImages.firstIcon.setAlpha(alpha);
		setAlpha(alpha);
		// Draw the decoration near the title and menu bar
		layoutManager.paintItem(this, graphics);
		drawBoard(graphics, alpha);
		graphics.translate(Theme.panelLeft, 0);
		GraphicsUtil.drawScaledRegion(graphics, iconImages[0], 7, insetTop + 108, 13, 12, 0, 72, 13, 12, 13, 84);
		String tabPrefix = String.valueOf(PlayerInventory.current.selectedTab) + "/";
		String tabLabel = tabPrefix + PlayerInventory.current.getMaxTabs();
		graphics.setColor(Theme.whiteWithAlpha(alpha));
		graphics.drawString(tabLabel, 26, insetTop + 108 + Theme.defaultFont.getAscent());
		// Owner name
		graphics.drawString(ownerName, 33, insetTop + 1 + Theme.defaultFont.getAscent());
		// Draw the item information panel
		if (mode == 0)
		{
			HudPainter.drawNamedStatusDialog(detailTitle, detailValue, detailLevel, detailNames, detailCounts,
				detailIds, descriptionLines, Theme.panelLeft + 3, insetTop + 122, statusIcons, graphics, alpha);
		}
		else
		{
			HudPainter.drawInfoDialog(detailStat, descriptionLines, -1, Theme.panelLeft + 2, insetTop + 138, statusIcons, graphics, alpha);
		}
		graphics.translate(0, 0);
	}

	@Override
	public void processInput()
	{
		// Pointer handling on the board area
		boolean handled = false;
		// If pointers are enabled
		if (InputManager.instance.pointerEnabled)
		{
			// If focus is on the list on the right...
			if (focusChild() == itemList)
			{
				PointerSlot pointer = PointerSlot.initSlots()[0];
				// Pointer went down inside the board area
				if (pointer.active && panelX <= pointer.prevDownX && pointer.prevDownX <= panelX + gridViewW
					&& panelY <= pointer.prevDownY && pointer.prevDownY <= panelY + gridViewH)
				{
					// On press, a drag starts
					if (pointer.pressed)
					{
						dragStartX = pointer.prevDownX;
						dragStartY = pointer.prevDownY;
						handled = true;
					}
					// While dragging, scroll by the distance moved since the last frame
					else if (pointer.dragged)
					{
						int dragDx = pointer.dragX - dragStartX;
						int dragDy = pointer.dragY - dragStartY;
						// The 50 and 40 taken off here cancel the ones clampScroll adds, so a drag
						// moves the target offset by exactly the pointer movement, still clamped.
						clampScroll(dragDx + scrollOffsetX - 50
							, dragDy + scrollOffsetY - 40);
						// Display position follows without animation
						displayOffsetX = scrollOffsetX;
						displayOffsetY = scrollOffsetY;
						dragStartX = pointer.dragX;
						dragStartY = pointer.dragY;
						handled = true;
					}
					else
					{
						// A release close to the press point counts as a tap on a tile
						if (pointer.released && Math.abs(pointer.releaseX - pointer.prevDownX) < (gridPixelW / 2)
								&& Math.abs(pointer.releaseY - pointer.prevDownY) < gridPixelH / 2)
						{
							// Find the cell under the tap; key is (y << 8) | x
							int cellX = (pointer.releaseX - displayOffsetX - panelX + gridPixelW / 4) / gridPixelW;
							// Adding gridPixelW / 4 (6) shifts each hit area 6 px up and left of
							// its cell. A tap 42 px into the scrolled board gives (42 + 6) / 24 =
							// column 2, whose icon starts at 48.
							int cellY = (pointer.releaseY - displayOffsetY - panelY + gridPixelH / 4) / gridPixelH;
							// With no tile under the tap, no list entry matches, because every
							// entry's tag is a found cell index. The tap is still consumed.
							int cell = CoreUtil.indexOf(board.coreIndex, cellY << 8 | cellX);
							// Focus the tapped item; tapping the already focused item submits it
							for (int index = 0; index < itemList.getItemCount(); ++index)
							{
								if (((TextPanel) itemList.getItem(index)).tag == cell)
								{
									int focusedIndex = itemList.getFocusedIndex();
									itemList.setFocusedIndex(index);
									itemList.notifyFocusChanged();
									if (focusedIndex == index)
									{
										itemList.submitFocused();
									}
									break;
								}
							}
							handled = true;
						}
						else
						{
							// Any other pointer state inside the board is consumed too, so
							// super.processInput never acts on it.
							handled = true;
						}
					}
				}
			}
		}
		if (!handled)
		{
			super.processInput();
		}
	}

	@Override
	public void show()
	{
		super.show();
		// Prepare the board data
		board.prepareItems();
		// Progress dialog until the board is loaded
		progressPopup = DialogFactory.createHostedDialog(0, 1, texts[1][0], this, null);
		// The 1 passed above is the callbackId that paintContent checks to run the initial board
		// load.
		progressPopup.inputLocked = true;
		progressPopup.indented = true;
		// Dim the background
		progressPopup.setDimBackground(true);
	}
}
