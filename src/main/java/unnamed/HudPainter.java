/*
 * Static helpers that draw HUD panels, dialogs, counters and 3D previews onto a Graphics target.
 * The dialog methods build on drawPanel, which draws a framed panel with a label tab and a
 * right-hand edge strip. They then place text and digits at fixed offsets from the panel origin,
 * in colours scaled by the fade value. The two preview methods share one scratch matrix, cast the
 * Graphics to GraphicsSink and clip the model to a screen box. spawnParticle fills a three-slot
 * particle table that drawParticles draws and ages each frame.
 */
package unnamed;

public class HudPainter {
		
	/**
	 * Shared by both preview methods; each call resets it before use, so it carries nothing
	 * between calls.
	 */
	private static Matrix4 modelMatrix = new Matrix4();
	
	/**
	 * Three slots of five ints each: the remaining lifetime (set to 300 and reduced by the frame
	 * duration), then x, y, width and height.
	 */
	private static int[][] particles = new int[3][5]; 
	
	public static void drawFrame(int x, int y, int width, int height, int top, int bottom, Bitmap2 bg, Bitmap2 leftRight, Graphics g) {
		g.drawImageScaled(bg, x, y, width, height, 0, 0, 1, bg.getHeight());
		g.setColor(top);
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(bottom);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawImageScaled(leftRight, x, y, 1, height, 0, 0, 1, bg.getHeight());
		g.drawImageScaled(leftRight, x + width - 1, y, 1, height, 0, 0, 1, bg.getHeight());
	}
	
	public static void drawTitleBar(int y, int height, int bgColor, int alpha, Bitmap2 icon, Graphics g, int fade) {
		// Bar alpha is alpha scaled by fade/255; for example, alpha 200 with fade 128 gives 100.
		g.setColor(GraphicsUtil.getColor(bgColor,alpha * fade / 255));
		g.fillRect(0, y, Display2.getWidth(), height);
		// y now names the bar's bottom row, so the icons drawn at y - (height - 2) start one pixel
		// below the original top.
		y = y + height - 1;
		g.setColor(Theme.greyWithAlpha(fade));
		g.drawLine(4, y, Display2.getWidth() - 3, y);
		if (icon != null) {
			icon.setAlpha(fade);
			// The same 34x12 icon is drawn mirrored at the left edge and unflipped at the right
			// edge.
			g.setFlip(1);
			GraphicsUtil.drawScaledRegion(g, icon, 4, y - (height - 2),34, 12, 0, 0, 34, 12, 34, 12);
			g.setFlip(0);
			GraphicsUtil.drawScaledRegion(g, icon, Display2.getWidth() - 4 - 34, y - (height - 2),34, 12, 0, 0, 34, 12, 34, 12);
		}
	}
	
	/**
	 * w acts as the panel's vertical extent, since the left edge and bottom line end at w - 1; the
	 * width is fixed at 223 plus the 13-pixel strip at x 223. The 15x11 tab sits at labelOffset,
	 * between the top line at y 0 and the second top line at y 10.
	 */
	public static void drawPanel(int x, int y,int w, int labelOffset, Bitmap2[] sprites, Graphics g, int fade) {
		g.translate(x, y);
		
		// The right strip has a bottom cap and a top cap of bodyTiles rows each, capped at 21,
		// with a stretched middle between them. Example: w 67 gives 28, capped to 21, so the top
		// covers y 10-30, the middle y 31-45 (67 - 52 = 15 rows) and the bottom y 46-66.
		int bodyTiles = (w - 10) / 2;
		if (bodyTiles > 21)
			bodyTiles = 21;
		if (labelOffset < 60)
			labelOffset = 60;
		
		GraphicsUtil.drawColoredLines(new int[]{
			0, 0, labelOffset, 0, Theme.greyWithAlpha(fade),
			labelOffset + 15, 10, 223, 10, Theme.greyWithAlpha(fade),
			0,0,0,w-1, Theme.greyWithAlpha(fade),
			0,w-1,223,w-1, Theme.greyWithAlpha(fade)
		},g);
		
		GraphicsUtil.drawScaledRegion(g, sprites[0], labelOffset, 0, 15, 11, 0, 0, 15, 11, 15, 11);
			
		if (w - 10 - bodyTiles * 2 > 0) {				
			GraphicsUtil.drawScaledRegion(g, sprites[1], 223, 31, 13, w - 10 - 42, 0, 0, 13, 1, 13, 21);
		}
		GraphicsUtil.drawScaledRegion(g, sprites[1], 223, w - bodyTiles, 13, bodyTiles, 0, 21 - bodyTiles, 13, bodyTiles, 13, 21);
		// Flip 2 reuses the bottom-cap rows, mirrored, for the top cap.
		g.setFlip(2);
		GraphicsUtil.drawScaledRegion(g, sprites[1], 223, 10, 13, bodyTiles, 0, 21 - bodyTiles, 13, bodyTiles, 13, 21);
		g.setFlip(0);
		
		g.translate(0, 0);
	}
	
	public static void drawPanelDefault(int x, int y,int w, Bitmap2[] sprites, Graphics g, int fade) {
		drawPanel(x, y, w, 60, sprites, g, fade);
	}
	
	public static void drawTextDialog(int day, int days, String[] msg1, String[] msg2, int x , int y, Bitmap2[] sprites, Graphics g, int fade) {
		drawPanelDefault(x,y, 67, sprites, g, fade);
		
		g.translate(x,y);
		
		g.setColor(Theme.yellowWithAlpha(fade));
		
		GraphicsUtil.drawThickLine(3,39,225, 39, g);		
		GraphicsUtil.drawScaledRegion(g, sprites[2], 4, 5, 7, 7, 0, 0, 7, 7, 7, 7);		
		
		
		for (int i = 0; i < 2; i++) {
			// Bit i of days selects full fade alpha or about a quarter of it, so days 2 dims the
			// first marker and lights the second. Marker i uses the i-th 10-pixel column of a
			// 20-wide sheet and is drawn at x 42 or 52.
			if ((1 << i & days) != 0)
				sprites[3].setAlpha(fade * 255 / 255);
			else
				sprites[3].setAlpha(fade * 63 / 255);
			GraphicsUtil.drawScaledRegion(g, sprites[3], i % 2 * 10 + 42, i/2 * 10 + 2, 10, 10, i % 2 * 10,0, 10, 10, 20,10);
		}
		
		// The day number, separator and both message blocks appear only for a positive day.
		if (day > 0) {
			g.setColor(Theme.whiteWithAlpha(fade));
			// The returned width places the separator two pixels after the number.
			int dayw = DigitRenderer.drawNumberSimple(day, 13, 6, 0, 0, g);
			g.drawString(String.valueOf(Theme.separatorChar), 13 + dayw + 2, Theme.defaultFont.getAscent() + 1);
			
			if (msg1 != null) {
				for (int i = 0; i < msg1.length; i++) {
					GraphicsUtil.drawBaselineText(g,msg1[i], 3, i * 12 + 15);
				}
			}
			// msg1 lines start at y 15 and msg2 lines at y 42, 12 pixels apart; a null msg2 entry
			// leaves its row empty.
			if (msg2 != null) {
				for (int i = 0; i < msg2.length; i++) {
					if (msg2[i] != null) {
						GraphicsUtil.drawBaselineText(g, msg2[i], 3, 15 + 27 + 12 * i);
					}
				}
			}
		}
	}
	
	
	public static void drawInfoDialog(int dayCount, String[] lines, int money, int x, int y, Bitmap2[] sprites, Graphics g, int fade) {
		String title = UiStringTable.getStrings(27)[0][0];
		// The tab follows the measured title width, which drawPanel raises to at least 60.
		drawPanel(x, y, 63, Theme.defaultFont.stringWidth(title), sprites, g, fade);
		g.translate(x, y);
		g.setColor(Theme.whiteWithAlpha(fade));
		GraphicsUtil.drawBaselineText(g, title, 3, 2);
		if (dayCount > 0) {
			g.setColor(Theme.yellowWithAlpha(fade));
			GraphicsUtil.drawThickLine(3, 32, 225, 32, g);
			g.setColor(Theme.whiteWithAlpha(fade));
			GraphicsUtil.drawBaselineText(g, UiStringTable.getStrings(27)[0][1] + dayCount, 3, 18);
		} 
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null)
					GraphicsUtil.drawBaselineText(g, lines[i], 3, 37 + i * 12);
			}
		}
		// A negative money hides the amount; otherwise message 471 is drawn with $1 replaced by
		// the value.
		if (money >= 0) {
			g.drawString(CoreUtil.replace(MessageUtils.getText(471), "$1", money), 150, Theme.defaultFont.getAscent() + 15 + 3);
		}
		g.translate(0, 0);
	}
	
	/**
	 * Arguments are passed on by position: -1 hides the AINA row, curAutoDex is shown as gold,
	 * alpha and fade become the panel's x and y, and fade1 is the fade.
	 */
	public static void drawStatusDialog(int curAutoDex, String[] skillNames, int[] progression, int[] skillAinaCosts, String[] skillAinaNames, int alpha, int fade, Bitmap2[] sprites, Graphics g, int fade1) {
		drawStatusPanel(UiStringTable.getStrings(27)[1][0], -1, curAutoDex, skillNames, progression, skillAinaCosts, skillAinaNames, alpha, fade, sprites, g, fade1);
	}
	
	public static void drawAnimationPreview(
			SampleInfo anim, 
			int x, int y, int w, int h, 
			float zoom, float perspective, float matrixX, float matrixY, 
			float pitch, float yaw, 
			Graphics g) {
		if (anim == null)
			return;
		
		// g must be a GraphicsSink, or this cast throws ClassCastException.
		GraphicsSink sink = (GraphicsSink) g;
				
		modelMatrix.setIdentity();
		modelMatrix.scale(1.0F, -1.0F, -1.0F);
		sink.applyMatrix(modelMatrix);
		
		float halfScreenX = Display2.getWidth() / 2;
		float halfScreenY = Display2.getHeight() / 2;
		// Height factor: 1 at a 320-pixel screen height and 0.8 at 240 (1 - 0.25 * 0.8). It scales
		// the centre nudge, the view extents and the depth together.
		float rangeQuarterX = (1.0F - (1.0F - (float)Display2.getHeight() / 320.0F) * 0.8F);
		
		float targetX = (x + w / 2 + (int)(-10.0F * rangeQuarterX));
		float targetY = (y + h / 2 + (int)(-13.0F * rangeQuarterX));
		
		// Half extents of the view at the model's depth: tan of half the field camera's field of
		// view, times the depth, widened by the aspect ratio for x.
		float angleHalfX = 
			(((float)Display2.getWidth() / (float)Display2.getHeight()) * 
			(MathUtil.tan((FieldScene.instance.cameraController.fieldOfView) / 2.0F) * perspective * rangeQuarterX));
		float angleHalfY = 
			(MathUtil.tan((FieldScene.instance.cameraController.fieldOfView) / 2.0F)) * perspective * rangeQuarterX;
		
		float s = zoom * 0.1f;
		modelMatrix.setIdentity();
		// The box centre's offset from the screen centre, divided by half the screen size, is
		// multiplied by those extents so the model lands behind the box; matrixX and matrixY add
		// to the fixed 0.2 and -1.35.
		modelMatrix.translate(
			(halfScreenX - targetX) / halfScreenX * -angleHalfX + 0.2F + matrixX, 
			(halfScreenY - targetY) / halfScreenY * angleHalfY + -1.35F + matrixY,  
			rangeQuarterX * -perspective);

		modelMatrix.rotate(0.0F, 1.0F, 0.0F, yaw);
		modelMatrix.rotate(1.0F, 0.0F, 0.0F, pitch);
		modelMatrix.scale(s, s, s);
		
		// The finally block restores the full-screen clip even if the effect throws.
		sink.setClipRect(x, y, w, h);
		try { 
			EffectManager.instance.drawEffect(
					anim, 
					sink, 
					modelMatrix, 
					100.0F, 
					GameThread.elapsedTimeMillis);
			sink.flushBuffer();
		} finally {
			sink.setClipRect(0, 0, Display2.getWidth(), Display2.getHeight());
		}		
	}

	
	
	public static void drawUnitPreview(ItemBag invDat, int x, int y, Graphics g) {
		drawLabel(invDat.name, invDat.itemCount(), invDat.capacity, x, y, g);
	}
	
	public static void drawCharacter(
			Actor uverse, 
			int frame,
			int x, int y, int w, int h, 
			float zoom, 
			float perspective, float matrixX, float matrixY, 
			float pitch, float yaw, 
			Graphics g) {
		
		drawCharacterModel(uverse, frame, x, y, w, h, zoom, perspective, matrixX, matrixY, pitch, yaw, g, null);
		
	}
	
	/**
	 * Uses the same placement as drawAnimationPreview, except that the centre is normalized as 1 -
	 * centre / half-size and the scale is zoom * 0.0101.
	 */
	public static void drawCharacterModel(
			Actor uverse, 
			int frame,
			int x, int y, int w, int h, 
			float zoom, 
			float perspective, float matrixX, float matrixY, 
			float pitch, float yaw, 
			Graphics g,
			DrawParams params) {
		
		if (uverse.parts == null || uverse.bodyData == null) {
			return;
		}
		
		float rangeQuarterX = (1.0F - (1.0F - (float)Display2.getHeight() / 320.0F) * 0.8F);
		
		GraphicsSink sink = (GraphicsSink)g;
		
		modelMatrix.setIdentity();
		modelMatrix.scale(1.0F, -1.0F, -1.0F);

		sink.applyMatrix(modelMatrix);
		
		float targetX = 1 - ((x + w * 0.5F) + (int)(-10.0F * rangeQuarterX)) / ((float)Display2.getWidth() * 0.5f);
		float targetY = 1 - ((y + h * 0.5F) + (int)(-13.0F * rangeQuarterX)) / ((float)Display2.getHeight() * 0.5f);
		
		float angleHalfY = 
			(MathUtil.tan((FieldScene.instance.cameraController.fieldOfView) * 0.5F)) * perspective * rangeQuarterX;
		float angleHalfX = 
			(((float)Display2.getWidth() * angleHalfY / (float)Display2.getHeight()));
		
		float s = zoom * 0.0101f;
		modelMatrix.setIdentity();
		modelMatrix.translate(
			targetX * -angleHalfX + 0.2F + matrixX, 
			targetY * angleHalfY + -1.35F + matrixY,  
			rangeQuarterX * -perspective);
		
		modelMatrix.rotate(0.0F, 1.0F, 0.0F, yaw);
		modelMatrix.rotate(1.0F, 0.0F, 0.0F, pitch);
		modelMatrix.scale(s, s, s);

		
		sink.setClipRect(x, y, w, h);
		try { 
			sink.applyParams(params);
			// A negative frame falls back to the actor's current index; if that is also negative,
			// only the buffer flush runs.
			if( frame < 0 ){
				frame = uverse.currentIndex;
			}
			if (frame >= 0) {
				// Elapsed milliseconds wrap at the frame's measured length, so the animation loops
				// without end.
				int frameTime = 
					VecMath.toFixed((GameThread.elapsedTimeMillis) % VecMath.fromFixed(uverse.bodyData.measureWidth(frame)));
				for (int i = 0; i < uverse.parts.length; i++) {
					if (uverse.parts[i] != null) {
						// Every call reattaches each part to the frame and poses it at frameTime
						// before drawing.
						uverse.parts[i].attach(uverse.bodyData, frame);
						uverse.parts[i].onFrame(frameTime);
						uverse.parts[i].setPlayMode(0);
						uverse.parts[i].setSpeed(100.0F);
						sink.drawNodeTransformed(
							uverse.parts[i], 
							modelMatrix);
					}
				}
			}
			sink.flushBuffer();
		} finally {	
			sink.applyParams(null);
			sink.setClipRect(0, 0, Display2.getWidth(), Display2.getHeight());		
		}
	}
	
	
	public static void drawLabel(String text, int curValue, int maxValue, int x, int y, Graphics g) {
		int s = 0;
		if( text != null )
			s = Theme.defaultFont.stringWidth(text);
		if (s > 0) {
			g.setColor(Theme.colorDark);
			g.drawString(text,x, Theme.defaultFont.getAscent() + y);
		}
		
		UiImages.firstIcon.setAlpha(255);
		s += 2;
		// Example: x 10, text 20 wide and a current number 12 wide put the number at 32, the
		// marker at 45 (1 + 22 + 10 + 12) and maxValue at 51.
		s = 1 + s + x + DigitRenderer.drawNumberSimple(curValue,x + s, y + 4, 0,0,g);
		DigitRenderer.drawMarker(s, y + 4,0,g);
		DigitRenderer.drawNumberSimple(maxValue, s + 6, y + 4, 0,0,g);
	}
	
	public static void drawHeader(String text, int x, int y, int w, Bitmap2 panel, Graphics g, int fade) {
		GraphicsUtil.drawScaledRegion(g, panel, x, y, 24, 11, 0, 0, 24, 11, 24, 11);
		y = y + 11;
		g.setColor(Theme.greyWithAlpha(fade));
		g.drawLine(x, y, x + w, y);
		g.setColor(Theme.yellowWithAlpha(fade));
		y += 2;
		g.drawLine(x, y, x + w, y);
		g.setColor(Theme.whiteWithAlpha(fade));
		// The baseline sits at y + 11 - descent, so descenders end on the grey line under the
		// 24x11 panel; the yellow line lies two pixels lower.
		g.drawString(text, (w - Theme.defaultFont.stringWidth(text)) / 2 + x, y - 2 - Theme.defaultFont.getDescent());
	}
	
	public static void drawNamedStatusDialog(
		String name, int AINA, int gold, String[] aainaNames, int[] skillCur, int[] skillMax, String[] skillNames,
		int x, int y, Bitmap2[] assets, Graphics g, int fade) {
		drawStatusPanel(name, AINA, gold, aainaNames, skillCur, skillMax, skillNames, x, y, assets, g, fade);
	}
	
	public static void drawGrid(int[] grow1, int[] max, int[] grow2, boolean bar,int x, int y, Bitmap2 sprite, Graphics g, int fade) {
		g.translate(x, y);
		
		g.setColor(Theme.greyWithAlpha(fade));
		g.drawRect(0, 0, 160, 31);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Cells are indexed i * 3 + j, and icons come from row index * 10 of a 90-tall
				// sheet; for example, i 1 and j 2 is index 5, drawn at (56, 21) from source row
				// 50.
				GraphicsUtil.drawScaledRegion(g, sprite, 3 + i * 53, 1 + j * 10,16,10,0, (i * 3 + j) * 10, 16,10,16, 90);
				// Numbers appear only when grow1 and max are given. With grow2 given and a zero
				// max entry, grow1 - grow2 is shown against grow2 instead, and bar is ignored.
				if (grow1 != null && max != null) {
					if (grow2 != null && max[i * 3 + j] == 0) {
						DigitRenderer.drawSignedNumberDefault(grow1[i * 3 + j] - grow2[i * 3 + j], grow2[i * 3 + j], 3 + i * 53 + 48, 1 + j * 10 + 8, false, false,false, g);
					} else {
						DigitRenderer.drawSignedNumberDefault(grow1[i * 3 + j], max[i * 3 + j], 3 + i * 53 + 48, 1 + j * 10 + 8, true, bar,false, g);
					}
				}
			}
		}
	}
	
	public static void drawDayCounter(int y, Graphics g) {
		int w = Theme.defaultFont.getHeight();
		int totalDays = Config.difficulty.level;
		// Nothing is drawn above 30 days; a count of 1 or less is drawn in red on a backdrop 13
		// font heights wide.
		if (totalDays > 30)
			return;
		int h = (w / 2);
		g.setColor(Theme.colorBackdrop);
		g.fillRect(0, y, w * 13, w + 4);
		y += Theme.defaultFont.getAscent() + 2;
		if (totalDays <= 1)
			g.setColor(Theme.colorRed);
		else
			g.setColor(Theme.colorWhite);
		String[] dayDesc = UiStringTable.getStrings(27)[2];
		g.drawString(CoreUtil.replace(dayDesc[0] + CoreUtil.tagXX + dayDesc[1], "XX", totalDays), h, y);
	}
	
	private static void drawStatusPanel(
		String name, int AINA, int gold, String[] aainaNames, int[] skillCur, int[] skillMax, String[] skillNames,
			int x, int y, Bitmap2[] assets, Graphics g, int fade) {
			
		// The tab is estimated at 6 pixels per character plus one, so a 12-character name gives
		// 78; with no name, the minimum of 60 applies.
		drawPanel(x,y, 103, name != null ? (name.length() + 1) *6 : 60, assets, g, fade);
		
		g.translate(x, y);
		
		GraphicsUtil.drawColoredLines(new int[]{
			87, 12,87,72, Theme.yellowWithAlpha(fade), 
			89, 12,89,72, Theme.yellowWithAlpha(fade),
			3,73, 227, 73, Theme.yellowWithAlpha(fade),
			3,75, 227, 75, Theme.yellowWithAlpha(fade)}, g);
		
		g.setColor(Theme.whiteWithAlpha(fade));
		if (name != null) {
			GraphicsUtil.drawBaselineText(g, name, 7, 2);
		}
		
		if (AINA >= 0) {
			GraphicsUtil.drawScaledRegion(g, assets[4], 3, 22, 19, 10, 0, 0, 19, 10, 19, 10);
			GraphicsUtil.drawScaledRegion(g, assets[5], 23, 24, 7, 7, 0, 0, 7,7,7,7);
			// Uses digit style 5 when the current player's base level is below AINA, otherwise 4;
			// a negative AINA hides this row.
			DigitRenderer.drawNumberCentered(
				AINA,
				77, 31,
				Player.current.getBaseLevel() < AINA ? 5 : 4, g);
			GraphicsUtil.drawScaledRegion(g, assets[5], 78, 24, 7, 7, 0, 0, 7,7,7,7);
		}
		
		GraphicsUtil.drawScaledRegion(g, assets[3], 3, 35,assets[3].getWidth(),10, 0, 0, assets[3].getWidth(), 10, 19,10); 
		DigitRenderer.drawNumberCentered(
			gold, 77, 44,
			PlayerInventory.current.getBagCoins() < gold ? 5 : 4, g);	
		GraphicsUtil.drawScaledRegion(g, assets[2], 78, 36, 5, 8, 0, 0, 5, 8, 5, 8);
		
		if (skillNames != null) {
			for (int i = 0; i < skillNames.length; i++)  {
				if (skillNames[i] != null)
					GraphicsUtil.drawBaselineText(g, skillNames[i], 4, i * 12 + 77);
			}
		}
		
		if (aainaNames != null) {
			// skillCur and skillMax are read at each index of aainaNames, so they must be at least
			// as long. Entries whose max is below the current value are drawn in red with style 5.
			for (int i = 0 ; i < aainaNames.length; i++ ){
				if (aainaNames[i] != null) {
					int cf;
					if (skillMax[i] >= skillCur[i]) {
						cf = 4;
						g.setColor(Theme.whiteWithAlpha(fade));
					} else {
						cf = 5;
						g.setColor(Theme.redWithAlpha(fade));
					}
					GraphicsUtil.drawBaselineText(g, aainaNames[i], 91, i * 12 + 12);
					DigitRenderer.drawNumberSimple(skillMax[i], 208, i * 12 + DigitRenderer.digitRects[cf][3] + 15, cf, 1, g);
					DigitRenderer.drawMarker(209, i * 12 + 15,cf,g);
					DigitRenderer.drawNumberSimple(skillCur[i], 213, i * 12 + 15, cf, 0,g);
				}
			}
		}
		
		g.translate(0,0);
	}
	
	public static void drawBlinkingArrows(int period, int x, int y, int width, Graphics g) {
		// period % 500 is mapped to an integer 0-179 before sin, so 250 gives 90. While the sine
		// is positive, cycle is zero or negative, which moves both arrows inward.
		int cycle = -(int)(4.0F * MathUtil.sin((period % 500) * 180 / 500));
		
		g.setFlip(1);
		UiImages.drawIconAt(g, x - cycle, y, 24, 0, 7, 11);
		g.setFlip(0);
		UiImages.drawIconAt(g, x + width - 7 + cycle, y, 24, 0, 7, 11);
	}
	
	public static void drawParticles(Graphics g) {
		// Particles are drawn and aged only when the capability is supported; otherwise their
		// lifetimes stay where they are.
		if (Capabilities.isSupported()) {
			g.translate(0, 0);
			for (int i = 0; i < particles.length; i++) {
				if (particles[i][0] > 0) {
					
					// delta rises from 0 to 1 as lifetime runs out, fading the fill and growing a
					// centred outline. With 150 left and a width of 40, delta is 0.5, w1 is 19 and
					// the inset is 10.
					float delta = (300 - particles[i][0]) / 300.0F;
					
					g.setColor(Graphics.argb(0, 255, 255, (int)(128.0F * (1 - delta))));
					g.fillRect(particles[i][1], particles[i][2], particles[i][3], particles[i][4]);
					int w1 = (int)((particles[i][3]) * delta) - 1;
					int h1 = (int)((particles[i][4]) * delta) - 1;
					g.drawRect(particles[i][1] + (particles[i][3] - w1) / 2, particles[i][2] + (particles[i][4] - h1) / 2, w1, h1);
					particles[i][0] -= GameThread.currentFrameDuration;
				}
			}
		}
	}
	
	// Reuses the slot with the lowest remaining lifetime.
	public static void spawnParticle(int x, int y, int w, int h) {
		// Only slots at zero or below qualify: the most negative one wins and ties go to the later
		// slot. If all three are still alive, slot 0 is overwritten.
		int lowestAge = 0;
		int targetParticle = 0;
		for (int i = 0; i < particles.length; i++) {
			if (particles[i][0] <= lowestAge) {
				lowestAge = particles[i][0];
				targetParticle = i;
			}
		}
		particles[targetParticle][0] = 300;
		particles[targetParticle][1] = x;
		particles[targetParticle][2] = y;
		particles[targetParticle][3] = w;
		particles[targetParticle][4] = h;
	}
	
}
