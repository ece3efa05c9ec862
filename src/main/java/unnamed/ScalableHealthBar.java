/*
 * Draws the unit health and mana panel at any size by deriving x and y scale factors from the
 * requested width and height against the 89 by 31 base layout, then multiplying coordinates by
 * them. Resizing rebuilds the fill and trail gradient textures at the scaled size and resizes the
 * LowHealthPulse, which each paint updates and draws behind the panel. Position changes move the
 * pulse too. The base constructor calls init, which must create the textures, the pulse and scale
 * before calling setSize, because the setters read all three.
 */
package unnamed;

public class ScalableHealthBar extends UnitHealthBar {
	public ScalableHealthBar() {
		super();
	}

	/**
	 * Size comes back from scale: width 178 gives scale.x 2.0 and then 178 again, and the fill and
	 * trail textures become 116 by 6 (58 by 3 times scale). They are refilled with the same
	 * palettes as in init.
	 */
	private void rebuildTextures() {
		width = (int)(89 * scale.x);
		height = (int)(31 * scale.y);
		pulse.setSize(width, height);

		fillTexture.release();
		fillTexture = Bitmap2.createEmpty((int)(58 * scale.x), (int)(3 * scale.y));
		fillPixmap = fillTexture.newGraphics();
		GraphicsUtil.fillGradientStops(fillTexture, fillPixmap,
				CardFilter.defaultPalette);
		trailTexture.release();
		trailTexture = Bitmap2.createEmpty((int)(58 * scale.x), (int)(3 * scale.y));
		trailPixmap = trailTexture.newGraphics();
		GraphicsUtil.fillGradientStops(trailTexture, trailPixmap,
				CardFilter.highlightPalette);
	}

	private void updatePulse() {
		pulse.setPosition(posX, posY, 0);
	}

	@Override
	public void setTarget(Actor value) {
		super.setTarget(value);
		pulse.setTarget(value);
	}

	@Override
	protected void paintContent(Graphics g) {
		// The pulse advances and paints first, at absolute coordinates, so the panel background
		// drawn next lands on top of it.
		pulse.update();
		g.setOrigin(0, 0);
		pulse.drawOverlay(g, posX, posY, width, height);

		g.setOrigin(posX, posY);
		backgroundTexture.setAlpha(getAlpha());
		GraphicsUtil.drawScaledRegion(g, backgroundTexture, 0, 0, width, height,
				0, 0, 89, 31, 104, 31);
		if (target == null) {
			g.setOrigin(0, 0);
			return;
		}
		UiImages.firstIcon.setAlpha(255);
		if (flashPending) {
			// The flash alpha is 64 plus 128 times the sine of an argument that climbs from 0 to
			// 179 over each second of the clock. flashPending is cleared after one paint, so each
			// request shows for one frame.
			int a = (int)(64 + 128 * MathUtil
					.sin(180 * (System.currentTimeMillis() % 1000) / 1000));
			ColorCanvas m = (ColorCanvas)g;
			m.paintAt(1, 255, a);
			GraphicsUtil.drawScaledRegion(g, backgroundTexture, 0, 0, width, height,
					0, 0, 89, 31, 104, 31);
			m.paintAt(0, 255, 0);
			flashPending = false;
		}
		refreshTimer -= GameThread.currentFrameDuration;
		if (refreshTimer <= 0) {
			iconFrame = CardFilter.findSelectableIndex(target, iconFrame,
					fillTexture, fillPixmap);
			refreshTimer = 100;
		}
		// The integer ratio is taken first and then scaled: 50 of 100 HP gives 29, and at scale
		// 1.5 that becomes 43.
		int hpBarWidth = (int)(target.getCurrentHp() * 58 / target.maxHp
				* scale.x);
		int mpBarWidth = (int)(target.currentMana * 58 / target.maxMana
				* scale.x);
		if (target.getCurrentHp() > 0 && hpBarWidth <= 0)
			hpBarWidth = 1;
		if (target.currentMana > 0 && mpBarWidth <= 0)
			mpBarWidth = 1;
		// The damage trail follows HP down by maxHp / 58 per paint (at least 1), while heals snap
		// it up at once. With max 580 it falls 10 per paint, so dropping from 400 to 300 takes 10
		// paints.
		if (displayedHealth > target.getCurrentHp()) {
			int v = target.maxHp / 58;
			if (v <= 0)
				v = 1;
			displayedHealth -= v;
		}
		else if (displayedHealth < target.getCurrentHp()) {
			displayedHealth = target.getCurrentHp();
		}
		int damageBarWidth = (int)(displayedHealth * 58 / target.maxHp
				* scale.x);
		if (displayedHealth > 0 && damageBarWidth <= 0)
			damageBarWidth = 1;
		if (hpBarWidth < 0)
			hpBarWidth = 0;
		else if (hpBarWidth > 58)
			hpBarWidth = 58;
		if (mpBarWidth < 0)
			mpBarWidth = 0;
		else if (mpBarWidth > 58)
			mpBarWidth = 58;
		if (damageBarWidth < 0)
			damageBarWidth = 0;
		else if (damageBarWidth > 58)
			damageBarWidth = 58;

		int dmgY = (int)(18 * scale.y);
		if (damageBarWidth > hpBarWidth) {
			g.setColor(Graphics.rgb(255, 0, 0));
			g.fillRect((int)(30 * scale.x), dmgY, damageBarWidth, 3);
		}
		backgroundTexture.setAlpha(255);
		g.drawImageRegion(fillTexture, (int)(30 * scale.x), dmgY, 0, 0,
				hpBarWidth, 3);
		g.drawImageRegion(trailTexture, (int)(30 * scale.x),
				(int)(26 * scale.y), 0, 0, mpBarWidth, 3);
		DigitRenderer.drawUnit(target.getCurrentHp(),
				(int)(86 * scale.x), (int)(20 * scale.y), g);
		DigitRenderer.drawUnit(target.currentMana,
				(int)(86 * scale.x), (int)(28 * scale.y), g);
		GraphicsUtil.drawScaledRegion(g, backgroundTexture, (int)(14 * scale.x),
				(int)(14 * scale.y), (int)(14 * scale.x),
				(int)(8 * scale.y), 89, 0, 14, 8, 104, 31);
		GraphicsUtil.drawScaledRegion(g, backgroundTexture, (int)(14 * scale.x),
				(int)(23 * scale.y), (int)(15 * scale.x),
				(int)(8 * scale.y), 89, 8, 15, 8, 104, 31);
		g.setColor(Theme.colorWhite);
		// nameStyle 0 picks the 12-size font and any other value the 9-size one. The theme font is
		// restored afterwards so later text keeps it.
		if (Game.instance.isVisibleNameTags()) {
			if (nameStyle == 0) {
				g.setFont(nameFont);
				g.drawString(target.name, (int)(20 * scale.x),
						nameFont.getAscent() + 1);
			}
			else {
				g.setFont(altNameFont);
				g.drawString(target.name, (int)(20 * scale.x),
						altNameFont.getAscent() + 1);
			}
			g.setFont(Theme.defaultFont);
		}
		if (target.healthBar.isActive() && target.healthBar.isRunning()) {
			int index = target.healthBar.getWaza().id;
			// Maps the action id to a row of the 12-pixel badge strip: 9 to row 3, 8 to 2, 7 to 4,
			// 100 and above to 1, and anything else to 0.
			index = index == 9 ? 3 : index == 8 ? 2 : index == 7 ? 4
					: index >= 100 ? 1 : 0;
			GraphicsUtil.drawScaledRegion(g, badgeTexture, 1, 2,
					(int)(12 * scale.x), (int)(12 * scale.y), 0,
					12 * index, 12, 12, 12, 60);
		}
		if (PendingStore.instance.itemCount > 0) {
			int index = target.groupId == 2 ? 1 : 0;
			GraphicsUtil.drawScaledRegion(g, modeTexture, (int)(1 * scale.x),
					(int)(16 * scale.y), (int)(12 * scale.x),
					(int)(12 * scale.y), 0, 12 * index, 12, 12, 12, 24);
		}
		g.setOrigin(0, 0);
	}

	private LowHealthPulse pulse;

	@Override
	protected void init() {
		fillTexture = Bitmap2.createEmpty(58, 3);
		fillPixmap = fillTexture.newGraphics();
		GraphicsUtil.fillGradientStops(fillTexture, fillPixmap,
				CardFilter.defaultPalette);
		trailTexture = Bitmap2.createEmpty(58, 3);
		trailPixmap = trailTexture.newGraphics();
		GraphicsUtil.fillGradientStops(trailTexture, trailPixmap,
				CardFilter.highlightPalette);

		pulse = new LowHealthPulse(this);
		pulse.create();

		// This runs inside the base constructor. pulse and scale have no initializers, so they
		// keep the values set here. nameFont, altNameFont and nameStyle are only assigned after
		// the base constructor returns.
		scale = new Vector2(1, 1);
		setSize(89, 31);
	}

	Vector2 scale;
	/**
	 * Computed once when the class loads. For a 300-pixel display, sectionWidth is 100 and
	 * sectionGap is (300 - 100) / 3 = 66.
	 */
	public static final int sectionWidth = Display2.getWidth() / 3;
	public static final int sectionGap = (Display2.getWidth() - sectionWidth)
			/ 3;

	/**
	 * Each setter calls rebuildTextures, so one resize rebuilds the textures twice.
	 */
	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setX(int value) {
		posX = value;
		updatePulse();
	}

	public void setY(int value) {
		posY = value;
		updatePulse();
	}

	public void setHeight(int value) {
		height = value;
		scale.y = height / 31.0f;
		rebuildTextures();
	}

	private Font nameFont = Font.createFont(1896873984, 12);
	private Font altNameFont = Font.createFont(1896873984, 9);
	private int nameStyle = 1;

	public void setNameStyle(int value) {
		nameStyle = value;
	}

	public void setWidth(int value) {
		width = value;
		scale.x = width / 89.0f;
		rebuildTextures();
	}
}
