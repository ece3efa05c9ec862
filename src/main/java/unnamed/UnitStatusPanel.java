/*
 * Draws a 96 by 42 panel for one Actor: level, name, an HP bar and a mana bar, each with its
 * number. The values last drawn are cached in the last* fields and the contents are redrawn only
 * when one of them changes; setUnit clears the cache so the next paint redraws. Without GL
 * graphics, drawing goes to a back buffer filled with colorBrightGreen, which passes through
 * replaceColor and is blitted every frame; with GL there is no back buffer, so the contents are
 * drawn straight to the screen every frame. When built with a GameThread and holding no unit, the
 * panel takes its unit from that thread's secondary view.
 */
package unnamed;

public class UnitStatusPanel extends Widget2 {
   /**
    * Off-screen copy of the contents, created only when GL graphics are off; when null, every
    * paint draws directly.
    */
   private Bitmap2 backBuffer;
   private Graphics backCanvas;
   private Bitmap2 frame;
   /**
    * 52 by 3 gradient strips; a bar is drawn by copying the first fill columns of its strip.
    */
   private Bitmap2 hpBarBuffer;
   private Graphics hpBarCanvas;
   private Bitmap2 xpBarBuffer;
   private Graphics xpBarCanvas;
   private GameThread world = null;
   private Actor unit = null;
   private final int barWidth = 52;
   private final int barHeight = 3;
   /**
    * Values last drawn; any mismatch with the current unit triggers a redraw. lastXp and lastMaxXp
    * hold currentMana and maxMana.
    */
   private String lastName = "";
   private int lastLevel = -1;
   private int lastHp = -1;
   private int lastMaxHp = -1;
   private int lastXp = -1;
   private int lastMaxXp = -1;
   private int lastStat = -1;

   public UnitStatusPanel() {
      this.init();
   }

   /**
    * The world is asked for its secondary view whenever no unit is set.
    */
   public UnitStatusPanel(GameThread world) {
      this.world = world;
      this.init();
   }

   private void init() {
      this.focusable = false;
      this.setDuration(300);
      this.width = 96;
      this.height = 42;
      this.setAlpha(192);
      this.frame = UiImages.getGroup(1)[0];
      this.hpBarBuffer = Bitmap2.createEmpty(52, 3);
      this.hpBarCanvas = this.hpBarBuffer.newGraphics();
      GraphicsUtil.fillGradientStops(this.hpBarBuffer, this.hpBarCanvas, CardFilter.defaultPalette);
      this.xpBarBuffer = Bitmap2.createEmpty(52, 3);
      this.xpBarCanvas = this.xpBarBuffer.newGraphics();
      GraphicsUtil.fillGradientStops(this.xpBarBuffer, this.xpBarCanvas, CardFilter.highlightPalette);
      if (!GameThread.glGraphicsEnabled) {
         // The buffer is 4 pixels shorter than the panel (96 by 38) and starts filled with
         // colorBrightGreen, the same colour it is tinted with.
         this.backBuffer = Bitmap2.createEmpty(this.width, this.height - 4);
         this.backBuffer.setTint(Theme.colorBrightGreen);
         this.backCanvas = this.backBuffer.newGraphics();
         this.backCanvas.setColor(Theme.colorBrightGreen);
         this.backCanvas.fillRect(0, 0, this.backBuffer.getWidth(), this.backBuffer.getHeight());
      }

   }

   /**
    * Resets the cached values so the next paint redraws; lastStat is left as it is.
    */
   private void refresh() {
      this.lastName = "";
      this.lastLevel = -1;
      this.lastHp = -1;
      this.lastMaxHp = -1;
      this.lastXp = -1;
      this.lastMaxXp = -1;
   }

   /**
    * Clearing the cache makes a new unit draw at once, even if its numbers equal the old one's.
    */
   public void setUnit(Actor unit) {
      this.unit = unit;
      this.refresh();
   }

   @Override
   public void dispose() {
      // backCanvas exists only together with backBuffer, so both are released together.
      if (this.backBuffer != null) {
         this.backCanvas.release();
         this.backCanvas = null;
         this.backBuffer.release();
         this.backBuffer = null;
      }

      this.hpBarCanvas.release();
      this.hpBarCanvas = null;
      this.hpBarBuffer.release();
      this.hpBarBuffer = null;
      this.xpBarCanvas.release();
      this.xpBarCanvas = null;
      this.xpBarBuffer.release();
      this.xpBarBuffer = null;
   }

   @Override
   protected void paintContent(Graphics g) {
      // With no unit and no secondary view from the world, nothing is drawn this frame.
      if (this.unit == null && this.world != null) {
         this.unit = this.world.getSecondaryView();
         if (this.unit == null) {
            return;
         }
      }

      g.translate(this.posX, this.posY);
      // The frame takes the widget alpha, then goes back to opaque for the icons cut from the same
      // atlas below.
      this.frame.setAlpha(this.getAlpha());
      GraphicsUtil.drawScaledRegion(g, this.frame, 0, 0, 95, 42, 0, 0, 95, 42, 95, 51);
      this.frame.setAlpha(255);
      int level = this.unit.baseLevel;
      String name = this.unit.name;
      // A hidden name is cached as empty, so toggling name tags counts as a change and redraws.
      if (!Game.instance.isVisibleNameTags()) {
         name = "";
      }

      int hp = this.unit.getCurrentHp();
      int maxHp = this.unit.maxHp;
      int mana = this.unit.currentMana;
      int maxMana = this.unit.maxMana;
      // stat takes part in the change test; lastStat is stored only inside the maxHp > 0 branch.
      int stat = CardFilter.findSelectableIndex(this.unit, this.lastStat, this.hpBarBuffer, this.hpBarCanvas);
      // redraw only when something shown has changed, or when there is no back buffer
      if (this.backCanvas == null || level != this.lastLevel || !name.equals(this.lastName) || hp != this.lastHp || maxHp != this.lastMaxHp || stat != this.lastStat || mana != this.lastXp || maxMana != this.lastMaxXp) {
         Graphics target;
         // With a back buffer it is cleared to colorBrightGreen first so old digits and bars do
         // not show through.
         if (this.backCanvas != null) {
            this.backCanvas.setColor(Theme.colorBrightGreen);
            this.backCanvas.fillRect(0, 0, this.backBuffer.getWidth(), this.backBuffer.getHeight());
            target = this.backCanvas;
         } else {
            target = g;
         }

         this.frame.setAlpha(255);
         // Three 14 by 9 icons from the atlas row below the frame (y 42, x 0, 14 and 28) mark the
         // level, HP and mana rows.
         GraphicsUtil.drawScaledRegion(target, this.frame, 1, 0, 14, 9, 0, 42, 14, 9, 95, 51);
         GraphicsUtil.drawScaledRegion(target, this.frame, 1, 18, 14, 9, 14, 42, 14, 9, 95, 51);
         GraphicsUtil.drawScaledRegion(target, this.frame, 1, 29, 14, 9, 28, 42, 14, 9, 95, 51);
         UiImages.firstIcon.setAlpha(255);
         DigitRenderer.drawNumberFlagged(level, 12, 8, 4, 0, false, target);
         this.lastLevel = level;
         target.setColor(Theme.colorWhite);
         target.drawString(name, 32, (int) Theme.defaultFont.getBaseline() + 1);
         this.lastName = name;
         int fill;
         // Fill is hp scaled to 52 pixels: hp 50 of 100 gives 26; hp 1 of 100 gives 0, raised to 1
         // so a living unit keeps a sliver; hp 150 of 100 gives 78, clamped to 52; negative hp
         // gives 0. A maxHp of 0 or less skips the bar, avoiding a division by zero.
         if (maxHp > 0) {
            fill = hp * 52 / maxHp;
            if (hp > 0 && fill <= 0) {
               fill = 1;
            } else if (hp > maxHp) {
               fill = 52;
            } else if (hp < 0) {
               fill = 0;
            }

            // The dark track is painted full width first, then the gradient strip is copied over
            // its filled part.
            target.setColor(Graphics.rgb(66, 82, 85));
            target.fillRect(15, 24, 52, 3);
            target.drawBitmapRegion(this.hpBarBuffer, 15, 24, 0, 0, fill, 3);
            UiImages.firstIcon.setAlpha(255);
            DigitRenderer.drawNumberCentered(hp, 67, 24, 4, target);
            this.lastHp = hp;
            this.lastMaxHp = maxHp;
            this.lastStat = stat;
         }

         // The mana bar uses the same scaling and clamps, at y 35.
         if (maxMana > 0) {
            fill = mana * 52 / maxMana;
            if (mana > 0 && fill <= 0) {
               fill = 1;
            } else if (mana > maxMana) {
               fill = 52;
            } else if (mana < 0) {
               fill = 0;
            }

            target.setColor(Graphics.rgb(66, 82, 85));
            target.fillRect(15, 35, 52, 3);
            target.drawBitmapRegion(this.xpBarBuffer, 15, 35, 0, 0, fill, 3);
            UiImages.firstIcon.setAlpha(255);
            DigitRenderer.drawNumberCentered(mana, 67, 35, 4, target);
            this.lastXp = mana;
            this.lastMaxXp = maxMana;
         }
      }

      // The buffer goes through replaceColor and is drawn every frame, whether or not it was
      // redrawn.
      if (this.backBuffer != null) {
         this.backBuffer.replaceColor(true);
         g.drawImage(this.backBuffer, 0, 0);
      }

      g.translate(0, 0);
   }
}
