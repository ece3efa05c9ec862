/*
 * Draws a map of the current level in one of two modes: mode 0 is a small square corner view of
 * side size, scrolled to keep the player at its centre, and mode 1 is a full-screen panel of side
 * drawSize. setMap loads the map bitmap and the map's world size and works out letterbox offsets;
 * updateScale, called from setMap, setMode and clone, turns these into drawn pixel sizes.
 * paintContent maps the player, areas, NPCs and quest slots from world x/z to map pixels with one
 * formula, places each through computeMarker relative to the current view, and draws them over the
 * map. Clones share the loaded bitmap and are flagged, so only the non-cloned instance releases it
 * in dispose.
 */
package unnamed;

public class MiniMapOverlay extends Widget2 {
	private int mapWidth;
	private int mapHeight;
	private int miniMapSize;
	private int rawOffsetX;
	private int rawOffsetY;
	private int size;
	private int drawSize;
	private int offsetX;
	private int offsetY;
	private boolean cloned;
	private int mode;
	/**
	 * Scratch x/y output buffer that computeMarker fills and paintContent reuses for every marker
	 * it draws.
	 */
	private int[] marker = new int[2];
	private String mapPath = null;
	private String mapTitle = null;
	private String[] areaNames = null;
	private Bitmap2 miniMap = null, titleBar = null;
	/**
	 * The full panel is centred horizontally and centred vertically in the area below a 14-pixel
	 * top strip used by the title bar; on a 320x240 display this gives panelX 40 and panelY 7.
	 */
	private int panelX = (Display2.getWidth() - 240) / 2;
	private int panelY = (Display2.getHeight() + 14 - 240) / 2;
	private final int tileSize;
	private final int iconSize;
	/**
	 * pulseAlpha swings between about 0 and 255 by pulseStep per 100 units of frame time, and
	 * pulseStep changes sign at each end; it fades the highlighted icons.
	 */
	private int pulseAlpha;
	private int pulseStep;
	private final int margin;
	private Bitmap2 markerIcon;
	private Bitmap2 tabIcon;
	private Bitmap2 frameBitmap;
	private Bitmap2 playerIcon;
	private String[][] strings;
	private String[] npcNames;
	
	public MiniMapOverlay() {
		tileSize = 32;
		iconSize = 12;
		pulseAlpha = 255;
		pulseStep = 50;
		margin = 2;
		focusable = false;
		markerIcon = UiImages.getGroup(1)[6];
		tabIcon = UiImages.getGroup(1)[5];
		frameBitmap = UiImages.getGroup(1)[7];
		titleBar = UiImages.getGroup(1)[8];
		playerIcon = UiImages.getGroup(1)[11];
		strings = UiStringTable.getStrings(17);
		npcNames = strings[0];
		setDuration(300);
		setSize(48);
		setAlpha(191);
		setMode(0);
	}
	
	/**
	 * Frees the previous bitmap before loading the next one. The first line of mini_map_size.txt
	 * must hold "width,height" in world units, and a malformed number makes Integer.parseInt
	 * throw.
	 */
	private void loadMiniMap(ResourceSource resourceSource, String resFile) {
		if (miniMap != null) {
			miniMap.release();
			GameThread.runGarbageCollection();
		}
		miniMap = GameThread.instance.loadImage(resourceSource, resFile + "mini_map.bmp");
		String mapSize = GraphicsUtil.readTextFile(resFile + "mini_map_size.txt", resourceSource)[0];
		String[] token = GraphicsUtil.split(mapSize, ",");
		mapWidth = Integer.parseInt(token[0]);
		mapHeight = Integer.parseInt(token[1]);
	}
	
	/**
	 * Repeats a 32x32 tile of img across the w by h rectangle, starting inside the tile at offsetX
	 * mod 32 and offsetY mod 32 so the pattern scrolls with the offset. With offsetX 40 and w 48
	 * the first column is 24 px wide from tile x 8, and the second is 24 px from tile x 0.
	 */
	private void drawTiled(Bitmap2 img, int x, int y, int offsetX, int offsetY, int w, int h, Graphics g, int alpha) {
		ColorCanvas canvas = (ColorCanvas)g;
		canvas.paintAt(1, alpha, 255);
		int srcYOff = offsetY % 32;
		int srcY = h;
		while (srcY > 0) {
			int loadDim = tileSize - srcYOff;
			if (srcY < loadDim) {
				loadDim = srcY;
			}
			int srcXOff = offsetX % 32;
			int srcX = w;
			while (srcX > 0) {
				int x0 = tileSize - srcXOff;
				if (srcX < x0) {
					x0 = srcX;
				}
				GraphicsUtil.drawScaledRegion(g, img, x + w - srcX, y + h - srcY, x0, loadDim, srcXOff, srcYOff, x0, loadDim, 32, 32);
				srcX -= x0;
				srcXOff = 0;
			}
			srcY -= loadDim;
			srcYOff = 0;
		}
		canvas.paintAt(0, 255, 0);
	}
	
	/**
	 * Converts world (worldX, worldZ) into a draw position for a box of markerSize, or leaves both
	 * values at -markerSize, which callers read as hidden. In mode 0 the position is relative to
	 * playerX/playerZ, which callers pass as the player's map pixel, at the view centre. In mode 1
	 * it is clamped inside the panel and shifted to screen coordinates.
	 */
	private void computeMarker(int[] buf, int worldX, int worldZ, int playerX, int playerZ, int markerSize, boolean restrict) {
		buf[0] = -markerSize;
		buf[1] = -markerSize;
		int markerX = (drawSize - offsetX * 2) * worldX / mapWidth + offsetX;
		int markerY = offsetY + (drawSize - offsetY * 2) * worldZ / mapHeight;
		int min = (markerSize / 2) - 1;
		if (mode == 0) {
			int wx = (size / 2) + (markerX - playerX);
			int wy = markerY - playerZ + (size / 2);
			// With restrict, an off-view marker is pinned to the view edge along the line from the
			// centre. For example, size 48, markerSize 2, wx 84, wy 36: the x distance 60 beats
			// 12, so wy becomes 12*24/60+24 = 28, and clamping gives (45, 28).
			if (restrict) {
				if (wx < min || (size - min) < wx || wy < min || (size - min) < wy) {
					// pull a marker outside the view towards the centre, onto the border
					if (Math.abs((size / 2) - wx) > Math.abs((size / 2) - wy)) {
						wy = (wy - (size / 2)) * (size / 2) / Math.abs((size / 2) - wx) + (size / 2);
					} else {
						wx = (wx - (size / 2)) * (size / 2) / Math.abs((size / 2) - wy) + (size / 2);
					}
				}
				buf[0] = CoreUtil.clampInt(wx - min, 1, (size - 1) - markerSize);
				buf[1] = CoreUtil.clampInt(wy - min, 1, (size - 1) - markerSize);
				return;
			}
			// Without restrict, a marker is returned only while its box overlaps the view plus a
			// markerSize margin; otherwise it keeps the hidden value.
			if (-markerSize < wx && wx < size + markerSize && -markerSize < wy && wy < size + markerSize) {
				buf[0] = wx - min;
				buf[1] = wy - min;
				return;
			}
			return;
		}
		buf[0] = CoreUtil.clampInt(markerX - min, 1, (drawSize - 1) - markerSize) + panelX;
		buf[1] = panelY + CoreUtil.clampInt(markerY - min, 1, (drawSize - 1) - markerSize);
	}
	
	/**
	 * Does nothing until setMap has set miniMapSize. Offsets are rescaled from bitmap pixels to
	 * drawn pixels: with miniMapSize 256 and rawOffsetX 32, offsetX is 30 at drawSize 240. Mode 0
	 * then halves everything, so the corner view's map is 120 px.
	 */
	private void updateScale() {
		if (miniMapSize > 0) {
			drawSize = 240;
			if (mode == 1) {
				// If the display is too short for 240 px plus the 14-pixel strip, the panel
				// shrinks to fit and is re-centred; otherwise panelX and panelY keep their initial
				// values.
				if (Display2.getHeight() - 240 < 14) {
					drawSize = Display2.getHeight() - 14;
					panelX = (Display2.getWidth() - drawSize) / 2;
					panelY = ((Display2.getHeight() + 14) - drawSize) / 2;
				}
			}
			offsetX = (rawOffsetX * drawSize) / miniMapSize;
			offsetY = (rawOffsetY * drawSize) / miniMapSize;
			if (mode == 0) {
				drawSize >>= 1;
				offsetX >>= 1;
				offsetY >>= 1;
			}
		}
	}
	
	/**
	 * Builds a 2x3 fixed-point matrix (1/4096 units) that rotates by the negated float argument,
	 * scales by the next int divided by the image width, and maps the point (drawX, drawY) onto
	 * (localX, localY). The last four arguments go through unchanged; the two calls in
	 * paintContent pass the two horizontal halves of playerIcon.
	 */
	void drawRotated(Bitmap2 img, int localX, int localY, int drawX, int drawY, float srcCanvasX, int srcCanvasY, Graphics g, int targetX, int targetY, int srcY, int unusedVar) {
		int[] matrix = new int[6];
		int cosVal = (int)(MathUtil.cos(-srcCanvasX) * 4096.0f * srcCanvasY / img.getWidth());
		int sinVal = (int)(MathUtil.sin(-srcCanvasX) * 4096.0f * srcCanvasY / img.getWidth());
		matrix[0] = cosVal;
		matrix[1] = -sinVal;
		matrix[2] = (-drawX * cosVal) - (-drawY * sinVal) + (localX * 4096);
		matrix[3] = sinVal;
		matrix[4] = cosVal;
		matrix[5] = (-drawY * cosVal) + (-drawX * sinVal) + (localY * 4096);
		g.drawImageWithMatrix(img, matrix, targetX, targetY, srcY, unusedVar);
	}
	
	@Override
	protected void handleInput() {
		if (InputState.instance.isSneakOrFlag23()) {
			close();
		} else if (mode == 1 && InputState.instance.isRepeatReady()) {
			close();
		}
	}
	
	@Override
	public void dispose() {
		// A clone holds the original's bitmap, so only the original releases it.
		if (!cloned) {
			if (miniMap != null) {
				miniMap.release();
			}
			miniMap = null;
		}
	}
	
	public void setMap(ResourceSource resourceSource, String path, String name) {
		// A null path or the path already loaded leaves everything unchanged.
		if (path != null && !path.equals(mapPath)) {
			mapPath = path;
			mapTitle = name;
			loadMiniMap(resourceSource, mapPath);
			miniMapSize = miniMap.getWidth();
			rawOffsetX = 0;
			rawOffsetY = 0;
			// Letterboxes a non-square map inside the square bitmap: with mapWidth 2000, mapHeight
			// 1000 and a 256-px bitmap, rawOffsetY = 1000*256/2000/2 = 64, so the map fills rows
			// 64..192.
			if (mapWidth < mapHeight) {
				rawOffsetX = ((mapHeight - mapWidth) * miniMapSize) / mapHeight / 2;
			} else if (mapHeight < mapWidth) {
				rawOffsetY = ((mapWidth - mapHeight) * miniMapSize) / mapWidth / 2;
			}
			// Area display names are rebuilt here for each area MapArea reports.
			areaNames = new String[MapArea.instance.areaCount];
			for (int i = 0; i < areaNames.length; i++) {
				areaNames[i] = Localizer.INSTANCE.displayNameForId(MapArea.instance.mapIds[i]);
			}
			updateScale();
		}
	}
	
	@Override
	public Object clone() {
		MiniMapOverlay miniMapCanvas = new MiniMapOverlay();
		// setMode's updateScale returns early here because the new instance has no miniMapSize
		// yet, so updateScale is called again once the map fields are copied.
		miniMapCanvas.setMode(mode);
		miniMapCanvas.mapPath = mapPath;
		miniMapCanvas.mapTitle = mapTitle;
		miniMapCanvas.areaNames = areaNames;
		miniMapCanvas.mapWidth = mapWidth;
		miniMapCanvas.mapHeight = mapHeight;
		miniMapCanvas.miniMap = miniMap;
		miniMapCanvas.rawOffsetX = rawOffsetX;
		miniMapCanvas.rawOffsetY = rawOffsetY;
		miniMapCanvas.miniMapSize = miniMapSize;
		miniMapCanvas.updateScale();
		miniMapCanvas.setSize(size);
		miniMapCanvas.cloned = true;
		return miniMapCanvas;
	}
	
	@Override
	protected void paintContent(Graphics g) {
		int markerSize;
		String areaLabel;
		int color;
		// Nothing is drawn without a loaded map, and a corner view of size 0 (preset 0) stays
		// hidden.
		if (miniMap != null && (mode != 0 || size > 0)) {
			if (getPhase() == 0) {
				pulseAlpha += (pulseStep * GameThread.currentFrameDuration) / 100;
				// On overshoot the step reverses and is applied again: 255 plus a step of 16 gives
				// 271, so the step becomes -50 and alpha 221.
				if (pulseAlpha > 255 || pulseAlpha < 0) {
					pulseStep = -pulseStep;
					pulseAlpha += pulseStep;
				}
			}
			int clipRight = 0;
			int clipBottom = 0;
			Actor player = Player.current;
			int playerX = (int)player.position.getX();
			int playerZ = (int)player.position.getZ();
			// The player's position in drawn map pixels, using the same formula as computeMarker,
			// so all markers line up with it.
			int playerMapX = ((drawSize - (offsetX << 1)) * playerX) / mapWidth + offsetX;
			int playerMapY = ((drawSize - (offsetY << 1)) * playerZ) / mapHeight + offsetY;
			int halfWidth = size >> 1;
			int halfHeight = size >> 1;
			int shiftX = 0;
			int shiftY = 0;
			if (mode == 0) {
				// Near a map edge the view stops scrolling: the map is drawn shifted, and
				// clipRight/clipBottom hold the width of the empty strip. With size 48, offsetX 0
				// and playerMapX 10, shiftX and clipRight are 14, and the map draws 34 px wide
				// from map x 0.
				if (playerMapX - halfWidth < offsetX + 0) {
					shiftX = (-playerMapX + halfWidth) + offsetX;
					clipRight = shiftX;
				} else if (playerMapX + halfWidth > drawSize - offsetX) {
					clipRight = (playerMapX + halfWidth) - drawSize + offsetX;
				}
				if (playerMapY - halfHeight < offsetY + 0) {
					shiftY = offsetY + (-playerMapY + halfHeight);
					clipBottom = shiftY;
				} else if (playerMapY + halfHeight > drawSize - offsetY) {
					clipBottom = (playerMapY + halfHeight) - drawSize + offsetY;
				}
			}
			int iconW = markerIcon.getWidth();
			int iconH = markerIcon.getHeight();
			int alpha;
			if (mode == 0) {
				g.translate(posX, posY);
				alpha = getAlpha();
				miniMap.setAlpha(alpha);
				int regionW = size - clipRight;
				int regionH = size - clipBottom;
				int regionX = (playerMapX - halfWidth) + shiftX;
				int regionY = (playerMapY - halfHeight) + shiftY;
				if (regionW > 0 && regionH > 0) {
					g.setColor(Graphics.argb(22, 22, 22, alpha));
					if (clipRight > 0) {
						if (shiftX > 0) {
							g.fillRect(0, 0, clipRight, size);
						} else {
							g.fillRect(size - clipRight, 0, clipRight, size);
						}
					}
					// The bottom or top strip starts after the left strip when both exist, so the
					// two fills don't overlap.
					if (clipBottom > 0) {
						int fillColor = 0;
						if (shiftX > 0) {
							fillColor = clipRight;
						}
						if (shiftY > 0) {
							g.fillRect(fillColor, 0, size - clipRight, clipBottom);
						} else {
							g.fillRect(fillColor, (size + 0) - clipBottom, size - clipRight, clipBottom);
						}
					}
					miniMap.setAlpha(alpha);
					// The source rectangle is the view rectangle scaled from drawn pixels back to
					// bitmap pixels by miniMapSize/drawSize.
					GraphicsUtil.drawScaledRegion(g, miniMap, shiftX, shiftY, regionW, regionH, (miniMapSize * regionX) / drawSize, (miniMapSize * regionY) / drawSize, (miniMapSize * regionW) / drawSize, (miniMapSize * regionH) / drawSize, miniMap.getWidth(), miniMap.getHeight());
					drawTiled(frameBitmap, 0, 0, playerMapX, playerMapY, size, size, g, alpha);
				}
				g.drawRect(1, 1, size - 2, size - 2);
			} else {
				alpha = scaleByPhase(255);
				g.setColor(Graphics.argb(22, 22, 22, alpha));
				// Dark fills cover the screen around the panel on every side that has space.
				if (panelY > 0) {
					g.fillRect(panelX, 0, drawSize, panelY);
					g.fillRect(panelX, panelY + drawSize, drawSize, panelY);
				}
				if (panelX > 0) {
					g.fillRect(0, 0, panelX, Display2.getHeight());
					g.fillRect(panelX + drawSize, 0, panelX + 1, Display2.getHeight());
				}
				miniMap.setAlpha(alpha);
				GraphicsUtil.drawScaledRegion(g, miniMap, panelX, panelY, drawSize, drawSize, 0, 0, miniMapSize, miniMapSize, miniMap.getWidth(), miniMap.getHeight());
				drawTiled(frameBitmap, 0, 0, 0, 0, Display2.getWidth(), Display2.getHeight(), g, alpha);
				if (mapTitle != null && getPhase() == 0) {
					int textBaseline = Theme.defaultFont.getAscent() + 2;
					areaLabel = "" + mapTitle;
					// When an Arena exists, a string-table entry is appended with its "XX"
					// replaced by the arena's stat.
					if (Arena.isCreated()) {
						areaLabel = areaLabel + " " + CoreUtil.replace(strings[1][2], "XX", "" + Arena.getInstance().getStat());
					}
					HudPainter.drawTitleBar((textBaseline - Theme.defaultFont.getHeight()), 14, 2311495, 128, titleBar, g, alpha);
					g.setColor(Theme.colorWhite);
					g.drawString(areaLabel, (Display2.getWidth() - Theme.defaultFont.stringWidth(areaLabel)) / 2, textBaseline);
				}
			}
			if (mode == 0) {
				markerSize = margin;
			} else {
				markerSize = iconSize;
			}
			// Pending areas are drawn: the one whose step count equals startMiIndex gets a pulsing
			// 12-px icon pinned to the view edge, and the others get 8-px dots that are skipped
			// once off-view.
			for (int i = 0; i < MapArea.instance.areaCount; i++) {
				if (MapArea.instance.pending[i]) {
					boolean isActiveCompletion = false;
					if (MapArea.instance.stepCounts[i] == GameConfig.startMiIndex) {
						isActiveCompletion = true;
					}
					int dotSize = 8;
					if (isActiveCompletion) {
						dotSize = markerSize;
					}
					computeMarker(marker, (int)MapArea.instance.areaCenters[i].getX(), (int)MapArea.instance.areaCenters[i].getZ(), playerMapX, playerMapY, dotSize, isActiveCompletion);
					int areaNameX = -1000;
					int areaNameY = -1000;
					if (mode == 1 && getPhase() == 0) {
						int fontH = Theme.defaultFont.getHeight();
						int fontW = Theme.defaultFont.stringWidth(areaNames[i]);
						int nameX = marker[0] + (fontH / 2);
						int nameY = marker[1];
						// -1000 marks "no override" for name anchors and "no label" for
						// areaNameX/Y; an override is given in 240-px panel units and rescaled to
						// drawSize.
						if (MapArea.instance.targetXNameIds[i] != -1000) {
							nameX = panelX + ((MapArea.instance.targetXNameIds[i] * drawSize) / 240);
						}
						if (MapArea.instance.targetYNameIds[i] != -1000) {
							nameY = panelY + ((MapArea.instance.targetYNameIds[i] * drawSize) / 240) + fontH;
						}
						// sideIndex 0 puts the name right of its anchor, 1 left of it, and any
						// other value centres it; the result is kept on screen with margin.
						if (MapArea.instance.sideIndex[i] == 0) {
							areaNameX = CoreUtil.clampInt(nameX, margin, (Display2.getWidth() - fontW) - margin);
						} else if (MapArea.instance.sideIndex[i] == 1) {
							areaNameX = CoreUtil.clampInt(nameX - fontW, margin, (Display2.getWidth() - fontW) - margin);
						} else {
							areaNameX = CoreUtil.clampInt(nameX - (fontW / 2), margin, (Display2.getWidth() - fontW) - margin);
						}
						// The lower bound for the baseline adds the 14-pixel top strip, so names
						// stay below the title bar.
						fontH += 14;
						areaNameY = CoreUtil.clampInt(nameY, fontH + margin, Display2.getHeight() - margin);
					}
					if (isActiveCompletion) {
						if (!(areaNameX == -1000 || areaNameY == -1000)) {
							g.setColor(Theme.colorWhite);
							g.drawString(areaNames[i], areaNameX, areaNameY);
						}
						// Centres the 12-px icon over the smaller marker box: markerSize 2 shifts
						// it back by 5 px.
						marker[0] -= (12 - markerSize) / 2;
						marker[1] -= (12 - markerSize) / 2;
						markerIcon.setAlpha((pulseAlpha * alpha) / 255);
						// The icon sheet holds 32-px rows, and row startMiIndex is the highlighted
						// icon.
						GraphicsUtil.drawScaledRegion(g, markerIcon, marker[0], marker[1], 12, 12, 0, GameConfig.startMiIndex * 32, 32, 32, iconW, iconH);
					} else if (marker[0] < -dotSize || marker[1] < -dotSize) {
						continue;
					} else {
						g.setColor(GraphicsUtil.getColor(15073298, alpha));
						g.fillArc(marker[0], marker[1], dotSize, dotSize, 0, 360);
						if (!(areaNameX == -1000 || areaNameY == -1000)) {
							g.setColor(Theme.colorWhite);
							g.drawString(areaNames[i], areaNameX, areaNameY);
						}
					}
				}
			}
			NpcSet npcSet = NpcSet.instance;
			if (npcSet != null && npcSet.getCount() > 0) {
				int alpha_npc = 255;
				if (mode != 0) {
					alpha_npc = alpha;
				}
				// First pass: hostile actors as 3-px squares (4 in mode 1), coloured for corpses,
				// targeted actors, actors whose hudIndex matches a party item type, and the rest.
				for (int i = 0; i < npcSet.getCount(); i++) {
					Actor actor_npc = npcSet.getSlot(i);
					if (!actor_npc.isFriendly() && !actor_npc.inWater && !(actor_npc.corpse && actor_npc.dying)) {
						int npcDrawSize = 3;
						if (mode == 1) {
							npcDrawSize = 4;
						}
						computeMarker(marker, (int)actor_npc.position.getX(), (int)actor_npc.position.getZ(), playerMapX, playerMapY, npcDrawSize, false);
						if (marker[0] >= 0 && marker[1] >= 0) {
							int color_npc;
							if (actor_npc.corpse) {
								color_npc = 16607232;
							} else if (!actor_npc.isTargeted()) {
								color_npc = 18822;
								for (int j = 1; j < PendingStore.instance.itemCount; j++) {
									int slot = PartySlotOrder.instance.slotOrder[j];
									if (PendingStore.instance.itemTypes[slot] == actor_npc.hudIndex) {
										color_npc = PartySlotOrder.SLOT_COLORS[1];
										break;
									}
								}
							} else {
								color_npc = 3407616;
							}
							g.setColor(GraphicsUtil.getColor(color_npc, alpha));
							g.fillRect(marker[0], marker[1], npcDrawSize, npcDrawSize);
						}
					}
				}
				// Second pass: friendly non-boss actors. A title matching npcNames[startMiIndex]
				// gets the pulsing pinned icon, another known title gets icon row k, a title equal
				// to the skip literal is left out, and any other actor falls back to a small
				// square.
				for (int i2 = 0; i2 < npcSet.getCount(); i2++) {
					Actor actor_npc2 = npcSet.getSlot(i2);
					if (actor_npc2.isFriendly() && !actor_npc2.inWater && !actor_npc2.corpse && !actor_npc2.isBoss()) {
						boolean isNamedNpc = false;
						if (actor_npc2.title != null && !actor_npc2.title.equals("NPC")) {
							if (actor_npc2.title.equals("無し")) {
								continue;
							}
							if (actor_npc2.title.equals(npcNames[GameConfig.startMiIndex])) {
								computeMarker(marker, (int)actor_npc2.position.getX(), (int)actor_npc2.position.getZ(), playerMapX, playerMapY, markerSize, true);
								marker[0] -= (12 - markerSize) / 2;
								marker[1] -= (12 - markerSize) / 2;
								markerIcon.setAlpha((pulseAlpha * alpha) / 255);
								GraphicsUtil.drawScaledRegion(g, markerIcon, marker[0], marker[1], 12, 12, 0, GameConfig.startMiIndex * 32, 32, 32, iconW, iconH);
								isNamedNpc = true;
							} else {
								computeMarker(marker, (int)actor_npc2.position.getX(), (int)actor_npc2.position.getZ(), playerMapX, playerMapY, iconSize, false);
								if (marker[0] >= -12 && marker[1] >= -12) {
									int k = 0;
									while (true) {
										if (k >= npcNames.length) {
											break;
										} else if (actor_npc2.title.equals(npcNames[k])) {
											markerIcon.setAlpha(alpha_npc);
											GraphicsUtil.drawScaledRegion(g, markerIcon, marker[0], marker[1], 12, 12, 0, k * 32, 32, 32, iconW, iconH);
											isNamedNpc = true;
											break;
										} else {
											k++;
										}
									}
								}
							}
						}
						if (!isNamedNpc && (!actor_npc2.corpse || !actor_npc2.dying)) {
							int npcSize2 = 3;
							if (mode == 1) {
								npcSize2 = 4;
							}
							computeMarker(marker, (int)actor_npc2.position.getX(), (int)actor_npc2.position.getZ(), playerMapX, playerMapY, npcSize2, false);
							if (marker[0] >= 0 && marker[1] >= 0) {
								if ("敵".equals(actor_npc2.title)) {
									color = 16607232;
								} else {
									color = 8310516;
								}
								g.setColor(GraphicsUtil.getColor(color, alpha));
								g.fillRect(marker[0], marker[1], npcSize2, npcSize2);
							}
						}
					}
				}
			}
			QuestManager questManager = QuestManager.instance;
			// Quest slots whose state equals startMiIndex get the pinned pulsing icon, with
			// slotOffsets and slotRates used as world x and z.
			for (int i3 = 0; i3 < questManager.revision; i3++) {
				if (questManager.slotStates[i3] == GameConfig.startMiIndex) {
					computeMarker(marker, (int)questManager.slotOffsets[i3], (int)questManager.slotRates[i3], playerMapX, playerMapY, markerSize, true);
					marker[0] -= (12 - markerSize) / 2;
					marker[1] -= (12 - markerSize) / 2;
					markerIcon.setAlpha((pulseAlpha * alpha) / 255);
					GraphicsUtil.drawScaledRegion(g, markerIcon, marker[0], marker[1], 12, 12, 0, GameConfig.startMiIndex * 32, 32, 32, iconW, iconH);
				}
			}
			int playerAlpha;
			if (mode == 0) {
				marker[0] = halfWidth;
				marker[1] = halfHeight;
				playerAlpha = alpha;
			} else {
				// In mode 1 the player icon pulses between alpha 64 and 255 before fading:
				// pulseAlpha 128 gives 128*191/255 + 64 = 159.
				playerAlpha = ((((pulseAlpha * 191) / 255) + 64) * alpha) / 255;
				marker[0] = panelX + playerMapX;
				marker[1] = panelY + playerMapY;
				if (getPhase() == 0) {
					String label = "(" + playerX + "," + playerZ + ")";
					int textWidth = Theme.defaultFont.stringWidth(label);
					// The coordinate label sits 8 px right of the player, or left of it when it
					// would run past the display edge.
					int labelX = marker[0] + ((marker[0] + textWidth) < Display2.getWidth() ? 8 : -8 - textWidth);
					ColorCanvas colorCanvas = (ColorCanvas)g;
					colorCanvas.paintAt(1, playerAlpha, 255 - playerAlpha);
					g.setColor(Theme.colorWhite);
					g.drawString(label, labelX, marker[1] + 5);
					colorCanvas.paintAt(0, 255, 255);
				}
			}
			playerIcon.setAlpha(playerAlpha);
			// The first draw turns the icon by the player's facing at scale iconSize; the second
			// turns it by the camera yaw at scale 18 and reduced alpha.
			drawRotated(playerIcon, marker[0], marker[1], playerIcon.getWidth() / 4, playerIcon.getHeight() / 4, player.facing, iconSize, g, playerIcon.getWidth() / 2, 0, playerIcon.getWidth() / 2, playerIcon.getHeight());
			playerIcon.setAlpha((playerAlpha * 150) / 255);
			drawRotated(playerIcon, marker[0], marker[1], playerIcon.getWidth() / 4, 0, Camera.instance.yaw, 18, g, 0, 0, playerIcon.getWidth() / 2, playerIcon.getHeight());
			if (mode == 0) {
				g.clearClip();
				g.setColor(GraphicsUtil.getColor(2835803, alpha));
				g.drawRect(0, 0, this.width - 1, this.height - 1);
				tabIcon.setAlpha(alpha);
				GraphicsUtil.drawScaledRegion(g, tabIcon, -13, 0, 17, 10, 0, 0, 17, 10, 17, 10);
				tabIcon.setAlpha(255);
			}
			g.translate(0, 0);
			// markerIcon's alpha is changed per marker above, so it is reset for the next user.
			markerIcon.setAlpha(255);
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		// The full panel (mode 1) takes the keys that close it; the corner view takes none.
		focusable = mode == 1;
		// drawSize and the offsets depend on the mode, so they are recomputed.
		updateScale();
	}
	
	public void setSize(int size) {
		this.size = size;
		width = size;
		height = size;
	}
	
	/**
	 * Presets 0 to 3 map to sizes 0, 48, 64 and 96 px; any other value leaves the size unchanged.
	 */
	public void setSizePreset(int preset) {
		if (preset == 0) {
			setSize(0);
		} else if (preset == 1) {
			setSize(48);
		} else if (preset == 2) {
			setSize(64);
		} else if (preset == 3) {
			setSize(96);
		}
	}
}
