/*
 * Draws a banner in the bottom-right corner with a pulsing highlight, plus a button whose glow
 * fades in on show and out on hide, and turns pointer input into a close request. show and hide
 * mirror the shared animFrame counter, update advances it and pulseTick once per tick, and render
 * derives alpha, pulse and glow size from the two. closeRequested is cleared at the start of every
 * update, so the caller must read it right after update.
 */
package unnamed;

public class SlideInPanel extends TexturedWidget {

   private static final Vector2 largeSize;

   private static final Vector2 smallSize = new Vector2(GraphicsUtil.shrink(96.0F), GraphicsUtil.shrink(47.0F));

   private static final Vector2 panelSize = new Vector2(GraphicsUtil.shrink(120.0F), GraphicsUtil.shrink(55.0F));

   /**
    * animSteps is 12/fps with a floor of 1, e.g. 1 at 30 fps; pulseSteps is 180/fps, e.g. 6 at 30
    * fps, and sets how many ticks one pulse cycle takes.
    */
   private static final int animSteps = 12 / GameThread.getFps() == 0 ? 1 : 12 / GameThread.getFps();

   private static final int pulseSteps = 180 / GameThread.getFps() != 0 ? 180 / GameThread.getFps() : 1;

   private Texture2 texture3 = null;

   private int textureId = 0;

   private Vector2 arrowSize = null;

   private Vector2 arrowPos = null;

   private Vector2 barSize = null;

   private Vector2 barPos = null;

   private boolean closeRequested = false;

   private boolean showing = false;

   private boolean animating = false;

   private boolean skipUpdate = false;

   private int animFrame = animSteps;

   private int pulseTick = 0;

   @Override
   protected void render(Renderer renderer) {
      float progress = (float)this.animFrame / (float)animSteps;
      // A negative progress, which show can leave, draws nothing yet.
      if (!(progress < 0.0F)) {
         int alpha;
         if (this.showing) {
            alpha = (int)((float)this.getColor().alpha * progress);
         } else {
            alpha = (int)((float)this.getColor().alpha * (1.0F - progress));
         }

         Color2 color = new Color2(255, 255, 255, alpha);
         this.texture3.bind(0);
         NinePatchSlice bannerSlice = GameScreen.rectBanner;
         renderer.drawQuad(this.arrowPos.x, this.arrowPos.y, this.arrowSize.x, this.arrowSize.y, bannerSlice.uvMin.x, bannerSlice.uvMin.y, bannerSlice.uvMax.x, bannerSlice.uvMax.y, color.pack());
         if (this.showing) {
            // A cosine pulse runs from 0 at the start of a cycle to 1 halfway through: with
            // pulseSteps 6, tick 3 gives 0.5 + 0.5 cos(2π) = 1.
            float pulse = 0.5F + 0.5F * (float)Math.cos(Math.PI + Math.PI * 2 * this.pulseTick / pulseSteps);
            color.alpha = (int)((float)alpha * pulse);
            renderer.setDepthMode(2);
            renderer.drawQuad(this.arrowPos.x, this.arrowPos.y, this.arrowSize.x, this.arrowSize.y, bannerSlice.uvMin.x, bannerSlice.uvMin.y, bannerSlice.uvMax.x, bannerSlice.uvMax.y, color.pack());
            renderer.setDepthMode(1);
         }

         NinePatchSlice buttonSlice = GameScreen.rectOptionButton;
         color.alpha = alpha;
         renderer.drawQuad(this.barPos.x, this.barPos.y, this.barSize.x, this.barSize.y, buttonSlice.uvMin.x, buttonSlice.uvMin.y, buttonSlice.uvMax.x, buttonSlice.uvMax.y, color.pack());
         float growX;
         float growY;
         if (this.showing) {
            // expanding glow ring that fades as it grows
            float cycle = (float)(this.pulseTick % pulseSteps) / pulseSteps;
            // With a cycle of 0.5, the glow is 0.6 times the bar size larger, with 0.25 × 0.7 =
            // 17.5% of the alpha.
            growX = 1.2F * this.barSize.x * cycle;
            growY = 1.2F * this.barSize.y * cycle;
            color.alpha = (int)((float)alpha * (1.0F - cycle) * (1.0F - cycle) * 0.7F);
         } else {
            // While hiding, the glow grows with progress up to 0.8 times the bar size, at a
            // constant 70% alpha.
            growX = 0.8F * (this.barSize.x * progress);
            growY = 0.8F * (this.barSize.y * progress);
            color.alpha = (int)((float)alpha * 0.7F);
         }

         renderer.setDepthMode(2);
         // Subtracting half the growth keeps the glow centered on the bar.
         renderer.drawQuad(
            this.barPos.x - 0.5F * growX, this.barPos.y - 0.5F * growY, growX + this.barSize.x, growY + this.barSize.y, buttonSlice.uvMin.x, buttonSlice.uvMin.y, buttonSlice.uvMax.x, buttonSlice.uvMax.y, color.pack()
         );
         renderer.setDepthMode(1);
         this.texture3.unbind(0);
         // The widget's own drawing comes last, on top of the quads.
         super.render(renderer);
      }
   }

   public boolean isCloseRequested() {
      return this.closeRequested;
   }

   public void requestClose() {
      this.closeRequested = false;
      this.skipUpdate = true;
   }

   public boolean isAnimating() {
      return this.animating;
   }

   @Override
   public void create() {
      this.textureId = TextureCache.getInstance().loadImage("title_ui.tex");
      this.texture3 = TextureCache.getInstance().getTexture(this.textureId);
      this.setSize(panelSize);
      this.setAlignX(2);
      this.setAlignY(2);
      this.setPosition((float)Display2.getWidth(), (float)Display2.getHeight(), 0.0F);
      this.setTouchFlags(7);
      this.setColor(255, 255, 255);
      this.setAlpha(255);
      this.arrowSize = new Vector2(largeSize.x, largeSize.y);
      this.arrowPos = new Vector2((float)Display2.getWidth() - this.arrowSize.x, (float)Display2.getHeight() - this.arrowSize.y);
      this.barSize = new Vector2(smallSize.x, smallSize.y);
      this.barPos = new Vector2((float)Display2.getWidth() - this.barSize.x, (float)Display2.getHeight() - this.barSize.y);
   }

   @Override
   public void destroy() {
      TextureCache.getInstance().release(this.textureId);
      this.texture3 = null;
      this.textureId = 0;
      this.arrowSize = null;
      this.arrowPos = null;
      this.barSize = null;
      this.barPos = null;
      super.destroy();
   }

   public void hide() {
      // Mirrors animFrame so the fade-out starts from the current alpha, and drops any pending
      // request.
      this.animFrame = animSteps - this.animFrame;
      this.showing = false;
      this.closeRequested = false;
   }

   public void show() {
      // The extra 8 makes animFrame negative, e.g. -8 from a settled animSteps of 1, so the banner
      // stays hidden for about 8 updates before it fades in.
      this.animFrame = animSteps - this.animFrame - 8;
      this.showing = true;
   }

   @Override
   public void update() {
      this.animFrame++;
      if (this.animFrame > animSteps) {
         this.animFrame = animSteps;
      }

      this.closeRequested = false;
      PointerSlot slot = PointerSlot.initSlots()[0];
      // handleInput classifies the first pointer slot, and its code drives the branches below.
      int touchState = this.handleInput(slot);
      boolean fastPulse = false;
      if (!this.skipUpdate) {
         if (this.showing) {
            // While shown, code 2 speeds up the pulse for this update only, code 1 requests
            // closing only once fully shown, and any code outside 1 to 4 clears animating; while
            // hidden, only code 4 requests closing.
            if (touchState == 2) {
               this.animating = true;
               fastPulse = true;
            } else if (touchState == 3) {
               fastPulse = false;
            } else if (touchState == 1) {
               if (this.animFrame >= animSteps) {
                  this.closeRequested = true;
                  this.animating = false;
               }
            } else if (touchState == 4) {
               fastPulse = false;
            } else {
               this.animating = false;
            }
         } else if (touchState == 4) {
            this.closeRequested = true;
         }

         // A key from InputState requests closing whether shown or not, unless this update is
         // skipped.
         if (InputState.instance.isSneakOrFlag23()) {
            this.closeRequested = true;
         }
      }

      this.skipUpdate = false;
      // The pulse advances only after the animation is done, by 7 ticks per update while fast and
      // by 1 otherwise.
      if (this.animFrame >= animSteps) {
         if (fastPulse) {
            this.pulseTick += 7;
         } else {
            this.pulseTick++;
         }
      }
   }

   static {
      // The banner size that create uses for the banner quad.
      largeSize = new Vector2(GraphicsUtil.shrink(233.0F), GraphicsUtil.shrink(77.0F));
   }
}
