/*
 * Draws an 89 by 31 panel for one actor: a background, an HP bar with a red trail that drains
 * after damage, a mana bar, numeric values, the name and two status badges. paintContent
 * recomputes everything from the target on each paint, except displayedHealth and refreshTimer,
 * which carry over between paints. With no target, only the background is drawn. The constructor
 * calls the overridable init, which subclasses use to build scaled textures.
 */
package unnamed;

public class UnitHealthBar extends Element2 {
	protected Actor target = null;
	protected int iconFrame = -1;
	protected int refreshTimer = 0;
	protected Bitmap2 backgroundTexture;
	protected Bitmap2 badgeTexture;
	protected Bitmap2 modeTexture;
	protected Bitmap2 fillTexture;
	protected Graphics fillPixmap;
	protected Bitmap2 trailTexture;
	protected Graphics trailPixmap;
	/**
	 * The health level the red trail currently shows. It lags behind real HP after damage and is
	 * set equal to HP by setTarget and on heals.
	 */
	protected int displayedHealth;
	/**
	 * Set by other code to tint the panel once; cleared by the next paint.
	 */
	public boolean flashPending;

	public UnitHealthBar() {
		super();
		focusable = false;
		setAlpha(127);
		backgroundTexture = UiImages.imageGroups[2][1];
		badgeTexture = UiImages.imageGroups[2][3];
		modeTexture = UiImages.imageGroups[2][4];
		// init runs before a subclass's own field initializers and constructor body, so an
		// override cannot rely on them.
		init();
	}
	
	public void setTarget(Actor value) {
		target = value;
		if (target != null)
			displayedHealth = target.getCurrentHp();
	}

	public Actor getTarget() {
		return target;
	}

	@Override
	public void dispose() {
		fillPixmap.release();
		fillPixmap = null;
		fillTexture.release();
		fillTexture = null;
		trailPixmap.release();
		trailPixmap = null;
		trailTexture.release();
		trailTexture = null;
		GameThread.runGarbageCollection();
	}

	@Override
	protected void paintContent(Graphics g) {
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
			int a = (int)(64 + 128 * MathUtil
					.sin(180 * (System.currentTimeMillis() % 1000) / 1000));
			ColorCanvas m = (ColorCanvas)g;
			m.paintAt(1, 255, a);
			GraphicsUtil.drawScaledRegion(g, backgroundTexture, 0, 0, width, height,
					0, 0, 89, 31, 104, 31);
			m.paintAt(0, 255, 0);
			flashPending = false;
		}
		// Every 100 units of frame time, the target, the last icon frame and the fill texture with
		// its graphics are passed to CardFilter.findSelectableIndex, and the result is stored as
		// the new iconFrame.
		refreshTimer -= GameThread.currentFrameDuration;
		if (refreshTimer <= 0) {
			iconFrame = CardFilter.findSelectableIndex(target, iconFrame,
					fillTexture, fillPixmap);
			refreshTimer = 100;
		}
		// Integer ratios into 58 pixels: 45 of 100 HP gives 26. Any positive amount that rounds to
		// 0 is raised to 1, so a nearly empty bar stays visible.
		int hpBarWidth = target.getCurrentHp() * 58 / target.maxHp;
		int mpBarWidth = target.currentMana * 58 / target.maxMana;
		if (target.getCurrentHp() > 0 && hpBarWidth <= 0)
			hpBarWidth = 1;
		if (target.currentMana > 0 && mpBarWidth <= 0)
			mpBarWidth = 1;
		// The trail drains by maxHp / 58 per paint, at least 1, which is about one pixel of bar.
		// With max 100 it drains 1 per paint, so 40 lost HP takes 40 paints.
		if (displayedHealth > target.getCurrentHp()) {
			int v = target.maxHp / 58;
			if (v <= 0)
				v = 1;
			displayedHealth -= v;
		}
		else if (displayedHealth < target.getCurrentHp()) {
			displayedHealth = target.getCurrentHp();
		}
		int damageBarWidth = displayedHealth * 58 / target.maxHp;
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
		// The fill is drawn over this red strip, so only the trail's excess over HP stays visible.
		if (damageBarWidth > hpBarWidth) {
			g.setColor(Graphics.rgb(255, 0, 0));
			g.fillRect(30, 18, damageBarWidth, 3);
		}
		backgroundTexture.setAlpha(255);
		g.drawImageRegion(fillTexture, 30, 18, 0, 0, hpBarWidth, 3);
		g.drawImageRegion(trailTexture, 30, 26, 0, 0, mpBarWidth, 3);
		DigitRenderer.drawUnit(target.getCurrentHp(), 86, 20, g);
		DigitRenderer.drawUnit(target.currentMana, 86, 28, g);
		GraphicsUtil.drawScaledRegion(g, backgroundTexture, 14, 14, 14, 8,
				89, 0, 14, 8, 104, 31);
		GraphicsUtil.drawScaledRegion(g, backgroundTexture, 14, 23, 15, 8,
				89, 8, 15, 8, 104, 31);
		g.setColor(Theme.colorWhite);
		if (Game.instance.isVisibleNameTags())
			g.drawString(target.name, 18, Theme.defaultFont.getAscent() + 1);
		if (target.healthBar.isActive() && target.healthBar.isRunning()) {
			int index = target.healthBar.getWaza().id;
			// Badge row from the action id: 9 to 3, 8 to 2, 7 and 100 to 4, other ids above 100 to
			// 1, and the rest to 0. Rows are 12 pixels apart in a 60-pixel strip.
			index = index == 9 ? 3 : index == 8 ? 2 : index == 7 ? 4
					: index == 100 ? 4 : index >= 100 ? 1 : 0;
			GraphicsUtil.drawScaledRegion(g, badgeTexture, 1, 2, 12, 12, 0, 12 * index,
					12, 12, 12, 60);
		}
		if (PendingStore.instance.itemCount > 0) {
			// The mode badge shows only while PendingStore holds items; group 2 takes the second
			// row.
			int index = target.groupId == 2 ? 1 : 0;
			GraphicsUtil.drawScaledRegion(g, modeTexture, 1, 16, 12, 12, 0, 12 * index,
					12, 12, 12, 24);
		}
		g.setOrigin(0, 0);
	}

	/**
	 * Builds the 58 by 3 gradient strips that the HP and mana bars are cropped from: the HP strip
	 * from the default palette and the mana strip from the highlight palette.
	 */
	protected void init() {
		fillTexture = Bitmap2.createEmpty(58, 3);
		fillPixmap = fillTexture.newGraphics();
		GraphicsUtil.fillGradientStops(fillTexture, fillPixmap,
				CardFilter.defaultPalette);
		trailTexture = Bitmap2.createEmpty(58, 3);
		trailPixmap = trailTexture.newGraphics();
		GraphicsUtil.fillGradientStops(trailTexture, trailPixmap,
				CardFilter.highlightPalette);
		width = 89;
		height = 31;
	}
}
