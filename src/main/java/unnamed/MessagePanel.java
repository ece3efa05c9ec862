/*
 * Shows a centered text panel built from three wrapped blocks (header, body and footer), animates
 * it open and closed, and lets the user drag or fling it when the text has more lines than fit.
 * The owner calls open or close, then update once per tick and render once per frame. update
 * advances the shared animFrame counter, resizes innerBounds and, once the panel is fully open and
 * past the open delay, reads pointer input through updateScroll. render draws the frame, scroll
 * bar, icon and the window of lines given by scrollLine and scrollOffset.
 */
package unnamed;

public class MessagePanel {

   public static final int headerColor = Theme.colorGold;

   public static final int bodyColor = Theme.colorGold;

   public static final int footerColor = Theme.colorWhite;

   public static final Vector2 iconSize = new Vector2(GraphicsUtil.shrink(110.0F), GraphicsUtil.shrink(57.3F));

   /**
    * Animation length in updates is 12 divided by the frame rate, with a floor of 1; at 30 fps
    * 12/30 is 0, so it becomes 1, and at 4 fps it is 3.
    */
   private static final int animSteps = 12 / GameThread.getFps() == 0 ? 1 : 12 / GameThread.getFps();

   /**
    * Number of updates after open before input is read: 36/fps with the same floor of 1, e.g. 3 at
    * 12 fps.
    */
   private static final int openDelay = 36 / GameThread.getFps() != 0 ? 36 / GameThread.getFps() : 1;

   private static final Color2 scrollBarColor = new Color2(255, 255, 255, 255);

   private GlassFrame frame = null;

   private int textOffset = 0;

   private int verticalAlign = 0;

   /**
    * outerBounds is the full panel rectangle set by setSize and setPosition; innerBounds is the
    * animated frame rectangle that updateInnerBounds derives from it, and the constructor hands it
    * to the frame.
    */
   private Rect2 outerBounds = new Rect2(0, 0, 0, 0);

   private Rect2 innerBounds = new Rect2(0, 0, 0, 0);

   /**
    * Id of the pointer that owns the current gesture, or -1 when there is none.
    */
   private int activeTouchId = -1;

   private int touchStartScroll = 0;

   private int lineSpacing = 1;

   private long touchStartTime = 0L;

   private final long clickDelayMs = 200L;

   /**
    * Sub-line scroll in pixels, which updateScroll folds into scrollLine; scrollVelocity is the
    * fling speed and dragVelocity is the smoothed finger speed.
    */
   private float scrollOffset = 0.0F;

   private float scrollVelocity = 0.0F;

   private float dragVelocity = 0.0F;

   private int lastTouchY = 0;

   private Color2 tint = null;

   private TextBlockList text = null;

   private Texture2 texture = null;

   private int textureId = 0;

   private boolean centered = true;

   private int lineHeight = Theme.defaultFont.getHeight();

   private int scrollLine = 0;

   private int visibleLines = 0;

   private boolean canScroll = true;

   private boolean dragging = false;

   /**
    * Starts at animSteps, meaning finished, so a new panel draws nothing until open is called.
    */
   private int animFrame = animSteps;

   private int animTicks = openDelay;

   private boolean tapEnabled = false;

   private boolean isOpen = false;

   private boolean closeRequested = false;

   private boolean animating = false;

   private boolean skipUpdate = false;

   /**
    * Splits source into lines no wider than maxWidth in the default font and collects them in a
    * new block with the given color and alignment. When markup is on, each line is scanned for
    * colour tags so that an unclosed one can be repeated on the next line.
    */
   public static TextBlock2 wrapText(String source, int maxWidth, int color, int alignment, boolean markup) {
      // openTag is '<' followed by TextMarkup.colorTag, and closeTag is '</' followed by it.
      char[] openTag = new char[TextMarkup.colorTag.length + 1];
      char[] closeTag = new char[TextMarkup.colorTag.length + 2];
      openTag[0] = 60;
      System.arraycopy(TextMarkup.colorTag, 0, openTag, 1, TextMarkup.colorTag.length);
      closeTag[0] = 60;
      closeTag[1] = 47;
      System.arraycopy(TextMarkup.colorTag, 0, closeTag, 2, TextMarkup.colorTag.length);
      char[] chars = source.toCharArray();
      TextBlock2 block = new TextBlock2();
      block.color = color;
      block.alignment = alignment;
      // Holds the 14 characters copied from the last opening tag still unclosed; inTag says
      // whether they must be prepended to the next line.
      char[] pendingTag = new char[14];
      boolean inTag = false;
      int start = 0;

      while (start < chars.length) {
         int end = GraphicsUtil.findLineEnd(chars, start, chars.length - start, maxWidth, markup, Theme.defaultFont);
         // A line that takes no character (one wider than maxWidth) ends the text.
         if (end <= start) {
            break;
         }
         char[] line;
         // Only a slice is copied; when one line covers the whole text, chars is reused directly.
         if (end - start < chars.length) {
            line = new char[end - start];
            System.arraycopy(chars, start, line, 0, line.length);
         } else {
            line = chars;
         }

         if (markup) {
            // an opening tag that is still unclosed is carried over to the start of the next line
            char[] merged;
            if (inTag) {
               merged = new char[pendingTag.length + line.length];
               System.arraycopy(pendingTag, 0, merged, 0, pendingTag.length);
               System.arraycopy(line, 0, merged, pendingTag.length, line.length);
            } else {
               merged = line;
            }

            int tagEnd = 0;
            int pos;
            // The scan runs from the end toward 0 and every hit overwrites the last one, so the
            // earliest opening tag in the line is kept, and tagEnd marks the index just past its
            // 14 copied characters.
            for (pos = merged.length - openTag.length; pos >= 0; pos--) {
               if (GraphicsUtil.startsWithAt(openTag, pos, merged)) {
                  inTag = true;
                  System.arraycopy(merged, pos, pendingTag, 0, pendingTag.length);
                  tagEnd = pendingTag.length + pos;
               }
            }

            if (inTag) {
               // Only a closing tag at or after tagEnd ends the carry-over; a close before that
               // opening tag is ignored.
               for (pos = merged.length - closeTag.length; pos >= tagEnd; pos--) {
                  if (GraphicsUtil.startsWithAt(closeTag, pos, merged)) {
                     inTag = false;
                  }
               }
            }

            line = merged;
         }

         block.addLine(line);
         // end is where the next line starts, so the lines tile the text with no gap.
         start = end;
      }

      return block;
   }

   /**
    * Edges are inclusive, so a point at exactly x + width still counts as inside.
    */
   private static boolean isInside(int pointX, int pointY, int x, int y, int width, int height) {
      return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
   }

   /**
    * Builds the frame, loads the shared title texture and sizes the panel. Landscape uses the full
    * height less 8 and 80% of the width; portrait uses 80% of the height and the full width less
    * 10. Width is capped at the font-scaled preferred width plus margins. Size is set before
    * setTexts because it wraps to getClientWidth.
    */
   public MessagePanel() {
      this.frame = new GlassFrame();
      this.frame.setBounds(this.innerBounds);
      this.textureId = TextureCache.getInstance().loadImage("title_ui.tex");
      this.texture = TextureCache.getInstance().getTexture(this.textureId);
      this.tint = new Color2(255, 255, 255, 255);
      Insets margins = this.frame.getMargins();
      int preferredWidth = GraphicsUtil.scaleToFont(40, Theme.defaultFont) + margins.left + margins.right;
      int width;
      int height;
      if (GameThread.instance.getGameLoadContext().isLandscape()) {
         height = Display2.getHeight() - 8;
         width = (int)((float)Display2.getWidth() * 0.8F);
      } else {
         height = (int)((float)Display2.getHeight() * 0.8F);
         width = Display2.getWidth() - 10;
      }

      if (preferredWidth <= width) {
         width = preferredWidth;
      }

      this.setSize(width, height);
      this.setPosition((Display2.getWidth() - width) / 2, (Display2.getHeight() - height) / 2);
      // Two rows are held back from the fit; e.g. a 400 px text area with 20 px rows gives 400/20
      // - 2 = 18 lines.
      this.visibleLines = this.getTextArea().height / (this.lineHeight + this.lineSpacing) - 2;
      this.scrollLine = 0;
      Config config = Config.defaults;
      this.setTexts(config.headerText, config.bodyText, config.footerText);
   }

   public void setPosition(int x, int y) {
      this.outerBounds.x = x;
      this.outerBounds.y = y;
   }

   public boolean isCloseRequested() {
      return this.closeRequested;
   }

   /**
    * Clears any pending signal and makes the next update skip input for one tick.
    */
   public void requestClose() {
      this.closeRequested = false;
      this.skipUpdate = true;
   }

   public boolean isAnimating() {
      return this.animating;
   }

   /**
    * Derives innerBounds from animFrame/animSteps. While opening, the span inside the margins
    * grows from half to full: outer width 200 with 20 px of margins at progress 0.5 gives 20 + 90
    * + 45 = 155. While closing, it shrinks from full down to just the margins at progress 1. The
    * result stays centered in outerBounds.
    */
   void updateInnerBounds() {
      Insets margins = this.frame.getMargins();
      int horizontalMargin = margins.left + margins.right;
      int verticalMargin = margins.top + margins.bottom;
      float progress = (float)this.animFrame / (float)animSteps;
      if (this.isOpened()) {
         this.innerBounds.width = horizontalMargin + (int)((float)(this.outerBounds.width - horizontalMargin) * 0.5F + (float)(this.outerBounds.width - horizontalMargin) * progress * 0.5F);
         this.innerBounds.height = verticalMargin + (int)((float)(this.outerBounds.height - verticalMargin) * 0.5F + progress * (float)(this.outerBounds.height - verticalMargin) * 0.5F);
      } else {
         this.innerBounds.width = this.outerBounds.width - (int)((float)(this.outerBounds.width - horizontalMargin) * progress);
         this.innerBounds.height = this.outerBounds.height - (int)((float)(this.outerBounds.height - verticalMargin) * progress);
      }

      this.innerBounds.x = this.outerBounds.x + (this.outerBounds.width - this.innerBounds.width) / 2;
      this.innerBounds.y = this.outerBounds.y + (this.outerBounds.height - this.innerBounds.height) / 2;
   }

   /**
    * Outer bounds minus the frame margins, as a new Rect2 on each call; it ignores the animation.
    */
   public Rect2 getTextArea() {
      Insets margins = this.frame.getMargins();
      return new Rect2(this.outerBounds.x + margins.left, this.outerBounds.y + margins.top, this.outerBounds.width - (margins.left + margins.right), this.outerBounds.height - (margins.top + margins.bottom));
   }

   /**
    * Handles one tick of touch scrolling, then turns the accumulated pixel offset into whole-line
    * steps clamped to the text.
    */
   protected void updateScroll() {
      if (InputManager.instance.pointerEnabled) {
         PointerSlot[] slots = PointerSlot.initSlots();

         for (int index = 0; index < slots.length; index++) {
            PointerSlot slot = slots[index];
            if (slot.active) {
               // Only a new press while no gesture is active takes ownership, and the id is taken
               // even for a press outside the panel, so that its release can be judged as a tap
               // outside.
               if (slot.pressed && this.activeTouchId < 0) {
                  this.touchStartTime = System.currentTimeMillis();
                  this.activeTouchId = slot.id;
                  this.dragging = false;
                  if (isInside(slot.prevDownX, slot.prevDownY, this.outerBounds.x, this.outerBounds.y, this.outerBounds.width, this.outerBounds.height)) {
                     this.activeTouchId = slot.id;
                     this.touchStartScroll = this.scrollLine;
                     this.lastTouchY = slot.prevDownY;
                     this.scrollVelocity = 0.0F;
                     // Dragging is enabled only when the text has more lines than fit.
                     if (this.text.getLineCount() > this.visibleLines) {
                        this.dragging = true;
                     }
                  }
               }

               if (this.activeTouchId == slot.id) {
                  if (!slot.released && slot.active) {
                     if (slot.dragged && this.dragging) {
                        // Smoothed finger speed is 40% of the previous value plus 30% of this
                        // move; moving the finger up 10 px adds 3 to it and scrolls the text by 10
                        // px.
                        this.dragVelocity = this.dragVelocity * 0.4F + -(slot.dragY - this.lastTouchY) * 0.3F;
                        this.scrollOffset += (float)(-(slot.dragY - this.lastTouchY));
                        this.lastTouchY = slot.dragY;
                     }
                  } else {
                     // A release, or loss of the pointer, ends the gesture.
                     this.activeTouchId = -1;
                     // a short tap outside the panel requests closing
                     if (System.currentTimeMillis() - this.touchStartTime < 200L
                        && !isInside(slot.prevDownX, slot.prevDownY, this.outerBounds.x, this.outerBounds.y, this.outerBounds.width, this.outerBounds.height)
                        && this.tapEnabled
                        && Game.instance.btnCnt != 2
                        && this.touchStartScroll == this.scrollLine) {
                        this.closeRequested = true;
                     }

                     // The smoothed drag speed is added to the fling, which decays below.
                     if (this.dragging) {
                        this.scrollVelocity = this.scrollVelocity + this.dragVelocity;
                        this.dragVelocity = 0.0F;
                     }
                  }
               }
            }
         }
      }

      // The pixel offset is folded into scrollLine: with 20 px rows, an offset of 45 moves two
      // lines and leaves 5, while -30 moves back one line and leaves -10, since int division
      // truncates toward zero. The fling loses 20% per tick.
      if (this.text.getLineCount() > this.visibleLines) {
         int rowHeight = this.lineHeight + this.lineSpacing;
         this.scrollOffset += this.scrollVelocity;
         this.scrollVelocity *= 0.8F;
         int rows = (int)this.scrollOffset / rowHeight;
         this.scrollLine += rows;
         this.scrollOffset = this.scrollOffset - (float)(rowHeight * rows);
         if (this.scrollLine < 1) {
            this.scrollLine = 0;
            if (this.scrollOffset < 0.0F) {
               this.scrollOffset = 0.0F;
            }
         } else if (this.scrollLine >= this.text.getLineCount() - this.visibleLines) {
            this.scrollLine = this.text.getLineCount() - this.visibleLines;
            if (this.scrollOffset > 0.0F) {
               this.scrollOffset = 0.0F;
            }
         }
      }
   }

   /**
    * Clears the position and drag speed; scrollVelocity is left as it is.
    */
   public void resetScroll() {
      this.scrollLine = 0;
      this.scrollOffset = 0.0F;
      this.dragVelocity = 0.0F;
   }

   public boolean isOpened() {
      return this.isOpen;
   }

   /**
    * Draws while open or while a close animation is still running; a closed panel that has settled
    * draws nothing.
    */
   public void render(Renderer renderer) {
      if (this.isOpened() || this.animFrame != animSteps) {
         int rowHeight = this.lineHeight + this.lineSpacing;
         Rect2 area = this.getTextArea();
         if (this.frame != null) {
            // The frame fades in with progress while opening and out while closing, up to alpha
            // 207.
            float alpha = this.isOpened() ? (float)this.animFrame / (float)animSteps : 1.0F - (float)this.animFrame / (float)animSteps;
            this.frame.setAlpha((int)(alpha * 207.0F));
            this.frame.render((Graphics)renderer);
         }

         // The bar, icon and text appear only once the animation has completed.
         if (this.animFrame >= animSteps) {
            int totalHeight = this.text.getLineCount() * rowHeight;
            int visibleHeight = this.visibleLines * rowHeight;
            int scrollPixels = (int)((float)(this.scrollLine * rowHeight) + this.scrollOffset);
            // The scroll bar is 2 px wide and sits 8 px right of the text area, with its length
            // and position in proportion to the text. For example, 1000 px of text with 360 px
            // visible in a 400 px area gives a 144 px bar, and 250 px scrolled puts it 100 px
            // down.
            if (visibleHeight < totalHeight) {
               float barX = (float)(area.x + area.width + 8);
               float barY = (float)area.y;
               float barHeight = (float)area.height;
               renderer.drawRect(barX, barY + (float)scrollPixels * barHeight / (float)totalHeight, 2.0F, (float)visibleHeight * barHeight / (float)totalHeight, scrollBarColor.pack());
            }

            // Which icon slice is used depends on whether the locale is exactly "en".
            NinePatchSlice slice = GameScreen.rectPlayButton;
            if (LanguageSource.getLocale().equals("en")) {
               slice = GameScreen.rectPlayButtonPressed;
            }

            this.texture.bind(0);
            // The icon is centered horizontally on the animated frame and sits 6 px above its top.
            renderer.drawQuad(
               (float)this.innerBounds.x + ((float)this.innerBounds.width - iconSize.x) * 0.5F,
               (float)(this.innerBounds.y - 6),
               iconSize.x,
               iconSize.y,
               slice.uvMin.x,
               slice.uvMin.y,
               slice.uvMax.x,
               slice.uvMax.y,
               this.tint.pack()
            );
            this.texture.unbind(0);
            int textX = area.x;
            // Text starts one row below the top of the area.
            int textY = area.y + rowHeight;
            if (this.textOffset == 0 || this.textOffset != 1) {
            }

            // With verticalAlign 1 and text shorter than the view, the block is centered
            // vertically, leaving the last line's spacing out of its height.
            if (this.verticalAlign != 0 && this.verticalAlign == 1 && this.text.getLineCount() < this.visibleLines) {
               int textHeight = (this.lineHeight + this.lineSpacing) * this.text.getLineCount() - this.lineSpacing;
               textY += (area.height - textHeight) / 2;
            }

            float offset = this.scrollOffset;
            int firstLine = this.scrollLine;
            // A negative remainder becomes a positive one on the previous line, so offset lies in
            // [0, rowHeight); e.g. -5 with 20 px rows becomes 15, starting one line earlier.
            if (offset < 0.0F) {
               firstLine--;
               offset += (float)rowHeight;
            }

            // the partially scrolled top and bottom lines fade in and out
            float fade = offset / (float)rowHeight;
            // With an offset of 15 out of 20, fade is 0.75, giving the top line alpha 63 and the
            // bottom line alpha 191.
            this.text.setFadeAlpha((int)((1.0F - fade) * 255.0F), (int)(fade * 255.0F));
            renderer.setViewportToScreen();
            // Lines are shifted up by the offset and drawn from firstLine, and the centered flag
            // turns on markup handling.
            this.text.drawLines((Graphics)renderer, textX, textY - (int)offset + (int) Theme.defaultFont.getBaseline(), rowHeight, this.centered, firstLine, this.visibleLines);
         }
      }
   }

   /**
    * Starts the close animation. animFrame is mirrored so that an open still in progress reverses
    * from its current size, and any active gesture and fling are dropped.
    */
   public void close() {
      this.isOpen = false;
      this.animating = true;
      this.dragging = true;
      this.animFrame = animSteps - this.animFrame;
      this.animTicks = 0;
      this.activeTouchId = -1;
      this.scrollVelocity = 0.0F;
      this.updateInnerBounds();
   }

   /**
    * Releases the cached texture and disposes the frame and text; render, update and setTexts
    * dereference these fields, so the panel cannot be used afterwards.
    */
   public void destroy() {
      this.frame.dispose();
      this.frame = null;
      TextureCache.getInstance().release(this.textureId);
      this.texture = null;
      this.textureId = 0;
      this.text.dispose();
      this.text = null;
      this.tint = null;
      this.outerBounds = null;
      this.innerBounds = null;
      this.frame = null;
   }

   public int getClientWidth() {
      Insets margins = this.frame.getMargins();
      return this.getWidth() - (margins.right + margins.left);
   }

   public int getWidth() {
      return this.outerBounds.width;
   }

   /**
    * Mirrors animFrame, so a settled panel goes from animSteps to 0, and restarts animTicks so
    * that input waits openDelay ticks again.
    */
   public void open() {
      this.isOpen = true;
      this.animating = true;
      this.animFrame = animSteps - this.animFrame;
      this.animTicks = 0;
      this.updateInnerBounds();
   }

   public void setSize(int width, int height) {
      this.outerBounds.width = width;
      this.outerBounds.height = height;
   }

   /**
    * Call once per tick. closeRequested is cleared first, so a request lasts only until the next
    * update. The frame counter is clamped at animSteps, and a closed panel stops animating there.
    */
   public void update() {
      this.closeRequested = false;
      this.animFrame++;
      this.animTicks++;
      if (this.animFrame > animSteps) {
         this.animFrame = animSteps;
         if (!this.isOpened()) {
            this.animating = false;
         }
      }

      this.updateInnerBounds();
      // Input is read only when no skip is pending, the panel is open and scrollable, the
      // animation is done and openDelay ticks have passed; a key from InputState then also
      // requests closing.
      if (!this.skipUpdate && this.isOpened() && this.canScroll && this.animFrame == animSteps && this.animTicks >= openDelay) {
         this.updateScroll();
         if (InputState.instance.isSneakOrFlag23() || InputState.instance.isRepeatReady()) {
            this.closeRequested = true;
         }
      }

      // The skip set by requestClose lasts for exactly one update.
      this.skipUpdate = false;
   }

   /**
    * Replaces the text with three wrapped blocks in header, body, footer order, using the client
    * width, textOffset as the alignment and centered as the markup flag; the scroll position is
    * not reset.
    */
   public void setTexts(String header, String body, String footer) {
      int clientWidth = this.getClientWidth();
      this.text = new TextBlockList();
      TextBlock2 headerBlock = wrapText(header, clientWidth, headerColor, this.textOffset, this.centered);
      headerBlock.xOffset = 0;
      this.text.addBlock(headerBlock);
      TextBlock2 bodyBlock = wrapText(body, clientWidth, bodyColor, this.textOffset, this.centered);
      bodyBlock.xOffset = 0;
      this.text.addBlock(bodyBlock);
      TextBlock2 footerBlock = wrapText(footer, clientWidth, footerColor, this.textOffset, this.centered);
      footerBlock.xOffset = 0;
      this.text.addBlock(footerBlock);
   }
}
