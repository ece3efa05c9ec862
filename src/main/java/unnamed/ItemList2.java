/*
 * Shows child elements in a scrolling grid with per-item checked flags, touch dragging, a scroll
 * bar and a pulsing cursor. Orientation 1 fills rows across the width and scrolls vertically;
 * orientation 2 fills columns down the height and scrolls horizontally. layoutChildren turns
 * scrollOffset into firstRow plus a sub-row shift, positions the items in view and lists their
 * indices in visibleItems. handleInput hit-tests against that list and paintContent draws it, so
 * layoutChildren must run before either one uses the cached strides. items, flags and checked are
 * parallel arrays that grow together.
 */
package unnamed;

public class ItemList2 extends Widget2 implements Selectable {
   private int capacity;
   private Drawable3 cursor;
   private Bitmap2 image;
   /**
    * This is the fill-axis length inside the insets: width for orientation 1, height for
    * orientation 2. Divided by cellStride it gives the column count.
    */
   private int visibleSpan;
   private int viewportSize;
   private int cellMainSize;
   private int cellCrossSize;
   private int gapCross;
   /**
    * Cell size plus gap along the fill axis; rowStride is the same across the scrolling axis, so
    * one row of scrolling is rowStride pixels.
    */
   private int cellStride;
   private int rowStride;
   int cursorColumn;
   int cursorRow;
   private int gapMain;
   public int cellWidth = 48;
   public int cellHeight = 48;
   public int cellSpacingX = 2;
   public int cellSpacingY = 2;
   private int selectedIndex = -1;
   protected Element2[] items = null;
   protected int itemCount = 0;
   private boolean[] flags = null;
   public boolean[] checked = null;
   public int orientation = 1;
   public boolean highlightSelected = false;
   boolean interactive = true;
   boolean clickToClose = true;
   int inactivityTimer = 0;
   /**
    * Pixels scrolled along the scrolling axis, clamped in handleInput to the range 0 through
    * content length minus viewportSize.
    */
   private float scrollOffset = 0.0F;
   private int firstRow = 0;
   private int dragX = 0;
   private int dragY = 0;
   private float dragVelocity = 0.0F;
   /**
    * 0 means idle, 1 means pressed but not yet dragging, and 2 means dragging with momentum.
    */
   private int dragState = 0;
   private int lastDragTime = 0;
   private boolean edgeDrag = false;
   private int[] visibleItems;
   private int visibleCount;
   private int cursorPhase;
   private int cursorDirection;
   int columns;
   int visibleRows;
   int originX;
   int originY;

   /**
    * reset allocates the item arrays before setLayout copies the insets, so a non-null layout must
    * already have its insets set.
    */
   public ItemList2(BaseDecorator layout) {
      this.visibleItems = CoreUtil.emptyInts;
      this.visibleCount = 0;
      this.cursorPhase = 0;
      this.cursorDirection = 1;
      this.columns = 0;
      this.visibleRows = 0;
      this.originX = 0;
      this.originY = 0;
      this.reset();
      this.setLayout(layout);
   }

   @Override
   public void handleInput() {
      int i = this.cellWidth;
      int j = this.cellHeight;
      // k is the number of rows the items need and l is the content length along the scrolling
      // axis. Example: 10 items, visibleSpan 200 and cellStride 50 give 4 per row, so k = 9 / 4 +
      // 1 = 3, and rowStride 50 gives l = 150.
      int k = (this.itemCount - 1) / (this.visibleSpan / this.cellStride) + 1;
      int l = this.rowStride * k;
      if (this.interactive && !this.shouldHandleInput()) {
         if (InputState.instance.isSneakOrFlag23()) {
            this.notifyListeners(8, 0);
            if (this.clickToClose) {
               SaveStore.instance.playSound("se_clic");
               this.notifyListeners(4, 0);
               this.close();
            }
         } else if (InputState.instance.isPressed(22)) {
            this.notifyListeners(9, 0);
         } else {
            int[] bounds;
            if (InputManager.instance.touchEnabled) {
               bounds = new int[]{this.widgetX, this.widgetY, this.width, this.height};
               PointerSlot pointer = PointerSlot.findById(0);
               // elapsed counts from the last press inside the list; a new press resets it and
               // records the start point.
               int elapsed = GameThread.elapsedTimeMillis - this.lastDragTime;
               if (pointer != null) {
                  if (pointer.pressed && PointerSlot.hitAny(bounds)) {
                     this.dragX = pointer.prevDownX;
                     this.dragY = pointer.prevDownY;
                     this.dragState = 1;
                     this.lastDragTime = GameThread.elapsedTimeMillis;
                     // a press on the right edge drags the scroll bar
                     if (l > this.viewportSize && this.dragX >= this.widgetX + this.width - 15 && this.dragX <= this.widgetX + this.width) {
                        this.edgeDrag = true;
                     }

                     elapsed = 0;
                  }

                  // A release within 500 ms of a press that never became a drag or a scroll-bar
                  // drag counts as a tap. Visible items are hit-tested in list order, each as one
                  // cell-sized rectangle offset by this list's posX and posY, and the first hit
                  // wins.
                  if (pointer.released) {
                     if (elapsed <= 500 && this.dragState == 1 && !this.edgeDrag) {
                        bounds[2] = i;
                        bounds[3] = j;
                        int found = -1;
                        int idx = 0;

                        while (true) {
                           if (idx >= this.visibleCount) {
                              break;
                           }

                           int itemIdx = this.visibleItems[idx];
                           bounds[0] = this.posX + this.items[itemIdx].posX;
                           bounds[1] = this.posY + this.items[itemIdx].posY;
                           if (PointerSlot.hitAny(bounds)) {
                              found = itemIdx;
                              break;
                           }

                           ++idx;
                        }

                        // a short tap on an item toggles its checked state
                        if (found != -1) {
                           this.selectedIndex = found;
                           this.checked[this.selectedIndex] = !this.checked[this.selectedIndex];
                           this.notifyListeners(4098, this.selectedIndex);
                        }
                     }

                     this.dragState = 0;
                     this.edgeDrag = false;
                  }

                  if (this.dragState != 0 && pointer.down) {
                     if (this.edgeDrag) {
                        // Maps the pointer along the bar track, which stops 10 px short of each
                        // end, to scrollOffset with the thumb centered on the pointer. Example: l
                        // 300, viewportSize 100 and track 100 give thumb 33.3 and range 200;
                        // pointer position 50 yields 200 * (50 - 16.7) / 66.7 = 100.
                        int range = l - this.viewportSize;
                        int track = this.height - 20;
                        int pos = pointer.curY - (10 + this.widgetY);
                        float thumb = (float)track / (float)l * this.viewportSize;
                        this.scrollOffset = (float)range * ((float)pos - thumb * 0.5F) / ((float)track - thumb);
                     } else {
                        // A press becomes a drag after 500 ms, with momentum cleared; after moving
                        // more than 30 px from the press point; or while leftover momentum exceeds
                        // 2.
                        float dx = (float)pointer.curX - (float)pointer.prevDownX;
                        float dy = (float)pointer.curY - (float)pointer.prevDownY;
                        if (elapsed >= 500) {
                           this.dragState = 2;
                           this.dragVelocity = 0.0F;
                        } else if (dx * dx + dy * dy > 900.0F) {
                           this.dragState = 2;
                        } else if (this.dragVelocity > 2.0F) {
                           this.dragState = 2;
                        }

                        if (this.dragState == 2) {
                           // Velocity is the last frame's pointer movement along the scrolling
                           // axis, with the sign flipped so that moving up or left raises
                           // scrollOffset.
                           this.dragVelocity = this.orientation == 2 ? (float)this.dragX - (float)pointer.curX : (float)this.dragY - (float)pointer.curY;
                        }

                        this.dragX = pointer.curX;
                        this.dragY = pointer.curY;
                     }
                  }
               }

               // Momentum is applied each frame and loses 30 percent, so a flick keeps coasting
               // after release.
               this.scrollOffset += this.dragVelocity;
               this.dragVelocity *= 0.7F;
            }

            // Content no longer than the viewport never scrolls. firstRow counts the whole rows
            // scrolled past: offset 130 with rowStride 50 gives 2.
            if (l > this.viewportSize) {
               this.scrollOffset = CoreUtil.clampFloat(this.scrollOffset, 0.0F, (float)(l - this.viewportSize));
            } else {
               this.scrollOffset = 0.0F;
            }

            this.firstRow = (int)(this.scrollOffset / (float)this.rowStride);
         }
      }
   }

   /**
    * Needs an item to be selected; with selectedIndex -1, as after clear, the array access throws.
    */
   @Override
   public Object getSelectedItem() {
      return this.items[this.selectedIndex];
   }

   /**
    * Counts the whole cells, with spacing, that fit along the fill axis inside the insets; any
    * orientation other than 1 or 2 gives 1. Example: width 200, side insets 4 and 4, cellWidth 48
    * and spacing 2 give 192 / 50 = 3.
    */
   public int getVisibleCells() {
      int cells = 1;
      int spacingX = this.cellSpacingX;
      int spacingY = this.cellSpacingY;
      if (this.orientation == 2) {
         int stride = this.cellHeight + spacingY;
         cells = (this.height - this.insetTop - this.insetBottom) / stride;
      } else if (this.orientation == 1) {
         int stride = this.cellWidth + spacingX;
         cells = (this.width - this.insetLeft - this.insetRight) / stride;
      }

      return cells;
   }

   /**
    * Returns false only when getPhase() is 0 and the timer is not positive; in that case the timer
    * ends at 0.
    */
   protected boolean shouldHandleInput() {
      boolean busy = true;
      if (this.getPhase() == 0 && this.inactivityTimer <= 0) {
         --this.inactivityTimer;
         if (this.inactivityTimer < 0) {
            this.inactivityTimer = 0;
         }

         busy = false;
      }

      return busy;
   }

   @Override
   public void layoutChildren() {
      if (this.visible) {
         int i = this.cellWidth;
         int j = this.cellHeight;
         int k = this.cellSpacingX;
         int l = this.cellSpacingY;
         // Maps cell sizes and gaps onto the fill (main) axis and the scrolling (cross) axis, so
         // the rest of the method does not depend on orientation.
         if (this.orientation == 2) {
            this.cellMainSize = j;
            this.cellCrossSize = i;
            this.gapMain = l;
            this.gapCross = k;
            this.visibleSpan = this.height - this.insetTop - this.insetBottom;
            this.viewportSize = this.width - this.insetLeft - this.insetRight;
         } else if (this.orientation == 1) {
            this.cellMainSize = i;
            this.cellCrossSize = j;
            this.gapMain = k;
            this.gapCross = l;
            this.visibleSpan = this.width - this.insetLeft - this.insetRight;
            this.viewportSize = this.height - this.insetTop - this.insetBottom;
         }

         this.cellStride = this.cellMainSize + this.gapMain;
         this.rowStride = this.cellCrossSize + this.gapCross;
         // visibleRows rounds the viewport up to whole rows: viewportSize 120 with rowStride 50
         // gives 3.
         this.columns = this.visibleSpan / this.cellStride;
         this.visibleRows = (this.viewportSize + this.rowStride - 1) / this.rowStride;
         this.originX = this.insetLeft;
         this.originY = this.insetTop;
         // With more items than cells in view, two extra rows are placed, so rows pulled into view
         // by the sub-row shift below also get positions.
         if (this.itemCount > this.columns * this.visibleRows) {
            ++this.visibleRows;
            ++this.visibleRows;
         }

         // centering splits the leftover fill-axis space evenly. scrollShift is the part of a row
         // already scrolled past: firstRow 2, rowStride 50 and offset 130 give 100 - 130 = -30.
         int centering = (this.visibleSpan - this.columns * this.cellStride) / 2;
         int scrollShift = (int)((float)(this.firstRow * this.rowStride) - this.scrollOffset);
         if (this.orientation == 2) {
            this.originX += scrollShift;
            this.originY += centering;
         } else {
            this.originX += centering;
            this.originY += scrollShift;
         }

         if (this.visibleItems.length < this.columns * this.visibleRows) {
            this.visibleItems = new int[this.columns * this.visibleRows];
         }

         this.visibleCount = 0;

         for (int row = 0; row < this.visibleRows; ++row) {
            int rowOffset = row * this.rowStride;

            for (int col = 0; col < this.columns; ++col) {
               // Items are numbered row by row starting from firstRow; indices past itemCount are
               // skipped, so the last row may be partial.
               int index = (this.firstRow + row) * this.columns + col;
               if (index >= 0 && index < this.itemCount) {
                  int colOffset = col * this.cellStride;
                  if (this.orientation == 2) {
                     this.items[index].posX = this.originX + rowOffset;
                     this.items[index].posY = this.originY + colOffset;
                  } else {
                     this.items[index].posX = this.originX + colOffset;
                     this.items[index].posY = this.originY + rowOffset;
                  }

                  this.visibleItems[this.visibleCount++] = index;
               }
            }
         }

         // The cursor follows the item at cursorRow and cursorColumn and is hidden when that slot
         // is empty; the index must lie within the items array.
         if (this.cursor != null) {
            int cursorIndex = this.cursorRow * this.columns + this.cursorColumn;
            this.cursor.visible = false;
            if (this.items[cursorIndex] != null) {
               this.cursor.posX = this.items[cursorIndex].posX;
               this.cursor.posY = this.items[cursorIndex].posY;
               this.cursor.visible = true;
            }

            // pulse the cursor alpha back and forth
            this.cursorPhase += this.cursorDirection * GameThread.currentFrameDuration;
            if (this.cursorPhase > 600) {
               this.cursorPhase = 600;
               this.cursorDirection = -1;
            } else if (this.cursorPhase < 0) {
               this.cursorPhase = 0;
               this.cursorDirection = 1;
            }

            // Alpha runs from 96 at phase 0 to 223 at phase 600.
            this.cursor.setAlpha(this.cursorPhase * 127 / 600 + 96);
         }
      }

   }

   /**
    * Passing null removes the cursor. Otherwise the cursor is one cell in size, taken from the
    * current cellWidth and cellHeight, and draws the given source rectangle of the bitmap.
    */
   public void setCursorImage(Bitmap2 bitmap, int srcX, int srcY, int srcWidth, int srcHeight) {
      this.image = bitmap;
      if (this.image != null) {
         this.cursor = new Drawable3(bitmap, 0, 0, this.cellWidth, this.cellHeight, srcX, srcY, srcWidth, srcHeight, bitmap.getWidth(), bitmap.getHeight());
      } else {
         this.cursor = null;
      }

   }

   public void clear() {
      this.itemCount = 0;
      this.capacity = 2;
      this.items = new Element2[this.capacity];
      this.flags = new boolean[this.capacity];
      this.checked = new boolean[this.capacity];
      this.selectedIndex = -1;
   }

   @Override
   protected void paintContent(Graphics g) {
      if (this.visible) {
         int cw = this.cellWidth;
         int ch = this.cellHeight;
         int gx = this.cellSpacingX;
         int gy = this.cellSpacingY;
         int offX = cw + gx;
         int offY = ch + gy;
         int px;
         int py;
         if (this.orientation == 2) {
            px = offX * this.cursorRow;
            py = this.cursorColumn * offY;
         } else {
            px = this.cursorColumn * offX;
            py = this.cursorRow * offY;
         }

         // The layout paints first; the items are then drawn translated by posX and posY, inside a
         // clip 4 px in from each side.
         if (this.layoutManager != null) {
            this.layoutManager.paintItem(this, g);
         }

         g.setTextureFilter(1, 1);
         g.translate(this.posX, this.posY);
         g.applyClipRect(4, 4, this.width - 8, this.height - 8);

         for (int i = 0; i < this.visibleCount; ++i) {
            int itemIdx = this.visibleItems[i];
            // When highlightSelected is on, checked items get a yellow backing one pixel larger
            // than the item on every side.
            if (this.highlightSelected && this.checked[itemIdx]) {
               g.setColor(Theme.yellowWithAlpha(200));
               g.fillRect(this.items[itemIdx].posX - 1, this.items[itemIdx].posY - 1, this.items[itemIdx].getWidth() + 2, this.items[itemIdx].getHeight() + 2);
            }

            this.items[itemIdx].draw(g);
         }

         g.clearClip();
         // The scroll bar sits at the right edge, inset 10 px at top and bottom. A gray track is
         // drawn first, then GraphicsUtil.drawFrame is given the viewport, the content length and
         // the offset; the content length is computed the same way as l in handleInput.
         if (this.itemCount > 0) {
            int viewport = this.viewportSize;
            int itemTotal = this.rowStride * ((this.itemCount - 1) / (this.visibleSpan / this.cellStride) + 1);
            int barLength = this.height - 20;
            int barX = this.width - 6;
            g.setColor(CoreUtil.packBytesLe(127, 127, 127, 255));
            g.fillRect(barX - 1, 10, 4, barLength);
            GraphicsUtil.drawFrame(viewport, itemTotal, (int)this.scrollOffset, barX, 10, 2, barLength, g);
         }

         g.translate(0, 0);
      }

   }

   public int getItemCount() {
      return this.itemCount;
   }

   @Override
   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * When the arrays are full, capacity doubles until the item fits and the three parallel arrays
    * are copied over, with the new flag slots false. Example: capacity 2 holding 2 items grows to
    * 4.
    */
   public void addItem(Element2 item) {
      if (this.itemCount >= this.capacity) {
         Element2[] tmpItems = this.items;
         boolean[] tmpFlags = this.flags;
         boolean[] tmpChecked = this.checked;

         while (this.capacity < this.itemCount + 1) {
            this.capacity <<= 1;
         }

         this.items = new Element2[this.capacity];
         this.flags = new boolean[this.capacity];
         this.checked = new boolean[this.capacity];
         System.arraycopy(tmpItems, 0, this.items, 0, tmpItems.length);
         System.arraycopy(tmpFlags, 0, this.flags, 0, tmpFlags.length);
         System.arraycopy(tmpChecked, 0, this.checked, 0, tmpChecked.length);
      }

      this.items[this.itemCount] = item;
      if (this.itemCount == 0 && this.selectedIndex == -1) {
         this.selectedIndex = this.itemCount;
      }

      ++this.itemCount;
   }

   /**
    * Also returns scroll and cursor to the start; the constructor calls it before the layout is
    * set.
    */
   public void reset() {
      this.clear();
      this.scrollOffset = 0.0F;
      this.firstRow = 0;
      this.cursorColumn = 0;
      this.cursorRow = 0;
   }
}
