/*
 * Holds child elements in an array ordered bottom to top: children are drawn from first to last,
 * while focus lookups scan from last to first. Focus is shared down the tree: requestChildFocus
 * clears every other child, recurses into nested containers and moves the target to the last slot.
 * processInput forwards to the focused child, or runs this container's own handleInput when no
 * child has focus. relayout runs this element's layout, then each child's, then afterLayout.
 */
package unnamed;

public class Listener extends ListenableWidget {
   protected int childCount;
   private int growStep;
   protected Element2[] children;
   private Element2[] scratch;

   public Listener() {
      this(8, 4);
   }

   /**
    * scratch is kept the same length as children and is rebuilt in insertChild whenever children
    * grows.
    */
   public Listener(int initialCapacity, int growStep) {
      this.focusable = true;
      this.growStep = growStep;
      this.children = new Element2[initialCapacity];
      this.scratch = new Element2[this.children.length];
   }

   // moves the child at index to the last slot so it is drawn on top
   private void bringToTop(int index) {
      // Example: children A, B, C, D with index 1 become A, C, D, B.
      if (index < this.childCount - 1) {
         Element2 child = this.children[index];
         System.arraycopy(this.children, index + 1, this.children, index, this.children.length - index - 1);
         this.children[this.childCount - 1] = child;
      }

   }

   protected void updateChildren() {
      for(int i = 0; i < this.getComponentCount(); ++i) {
         Element2 child = this.getChild(i);
         if (child instanceof Listener) {
            ((Listener)child).updateLayout();
         }
      }

   }

   /**
    * Lays out this container, then recurses into nested containers only; plain children are not
    * laid out here.
    */
   public final void updateLayout() {
      this.layoutChildren();
      this.updateChildren();
   }

   /**
    * Hides the subtree depth first: nested containers recurse, widgets are forced hidden and other
    * elements are closed, and this container is handled last.
    */
   public void closeAll() {
      for(int i = 0; i < this.getComponentCount(); ++i) {
         Element2 child = this.getChild(i);
         if (child instanceof Listener) {
            ((Listener)child).closeAll();
         } else if (child instanceof Widget2) {
            ((Widget2)child).forceHide();
         } else {
            child.close();
         }
      }

      if (this instanceof Widget2) {
         ((Widget2)this).forceHide();
      } else {
         this.close();
      }

   }

   /**
    * Positions past the array length are ignored; a full array first grows by growStep. Children
    * from position onward shift up one slot, and the item's parent becomes this container.
    */
   public void insertChild(Element2 item, int position) {
      if (position <= this.children.length) {
         if (this.childCount >= this.children.length) {
            Element2[] grown = new Element2[this.children.length + this.growStep];
            System.arraycopy(this.children, 0, grown, 0, this.children.length);
            this.children = grown;
            this.scratch = new Element2[this.children.length];
         }

         if (position < this.childCount) {
            System.arraycopy(this.children, position, this.children, position + 1, this.childCount - position);
         }

         this.children[position] = item;
         ++this.childCount;
         item.parent = this;
      }

   }

   /**
    * True if this element is an overlay or any child container reports one; that call checks its
    * own children in turn, so the whole tree of containers is searched.
    */
   @Override
   public boolean isOverlay() {
      boolean overlay = false;
      if (!super.isOverlay()) {
         for(int i = 0; i < this.getComponentCount(); ++i) {
            Element2 child = this.getChild(i);
            if (child instanceof Listener && child.isOverlay()) {
               overlay = true;
               break;
            }
         }
      } else {
         overlay = true;
      }

      return overlay;
   }

   /**
    * Finds the deepest focused element, starting from the top child. A focused child container is
    * returned when none of its own children hold focus, and is searched otherwise. With nothing
    * focused, the topmost child that accepts focus gets it, descending into that child when it is
    * a container; the result is null if none accepts.
    */
   public Element2 focusRecursive() {
      int i;
      for(i = this.childCount - 1; i >= 0; --i) {
         Element2 found;
         if (this.children[i] instanceof Listener) {
            Listener container = (Listener)this.children[i];
            if (container.hasOwnFocus()) {
               if (container.hasFocus()) {
                  found = this.children[i];
                  return found;
               }

               found = container.focusRecursive();
               if (found != null) {
                  return found;
               }
            }
         } else if (this.children[i].hasFocus()) {
            found = this.children[i];
            return found;
         }
      }

      for(i = this.childCount - 1; i >= 0; --i) {
         Element2 child = this.children[i];
         if (child.requestFocus()) {
            if (child instanceof Listener) {
               child = ((Listener)child).focusRecursive();
            }

            return child;
         }
      }

      return null;
   }

   /**
    * Looks one level down only: first for a child already holding focus, a container counting by
    * its own flag, then for the topmost child that accepts requestFocus, which can move focus.
    * Returns null if neither is found.
    */
   public Element2 focusChild() {
      for(int i = this.childCount - 1; i >= 0; --i) {
         if (this.children[i] != null) {
            if (this.children[i] instanceof Listener) {
               if (((Listener)this.children[i]).hasOwnFocus()) {
                  return this.children[i];
               }
            } else if (this.children[i].hasFocus()) {
               return this.children[i];
            }
         }
      }

      for(int i = this.childCount - 1; i >= 0; --i) {
         if (this.children[i] != null && this.children[i].requestFocus()) {
            return this.children[i];
         }
      }

      return null;
   }

   /**
    * Uses Element2's flag check, without this class's extra rule that no child may be focused.
    */
   public boolean hasOwnFocus() {
      return super.hasFocus();
   }

   protected void relayoutChildren() {
      for(int i = 0; i < this.childCount; ++i) {
         this.children[i].relayout();
      }

   }

   protected void layoutChildren() {
   }

   protected void afterLayout() {
   }

   @Override
   public void relayout() {
      super.relayout();
      this.relayoutChildren();
      this.afterLayout();
   }

   @Override
   public void draw(Graphics g) {
      // Drawn when visible and either drawAll is set, or this container has a layout while it has
      // no parent, its parent has no layout, or the parent's layout is an EquipShopBackdrop.
      if (this.visible && (Config.instance.drawAll() || (this.layoutManager != null || this.layoutManager instanceof EquipShopBackdrop) && (this.parent == null || this.parent.layoutManager == null || this.parent.layoutManager instanceof EquipShopBackdrop))) {
         // The container's own content is painted only when alwaysPaint is set or no child has or
         // takes focus, and when its bounds reach the screen; children are drawn in either case.
         if ((this.alwaysPaint || this.focusChild() == null) && this.posX + this.width >= 0 && this.posY + this.height >= 0 && this.posX <= Display2.getWidth() && this.posY <= Display2.getHeight()) {
            this.paintContent(g);
         }

         this.drawChildren(g);
      }

   }

   @Override
   protected void paintContent(Graphics g) {
   }

   /**
    * Removes every occurrence through remove(int), without the child relayout that removeAt does.
    */
   public void removeChildAll(Element2 item) {
      while (true) {
         int index = this.indexOf(item);
         if (index == -1) {
            return;
         }

         this.remove(index);
      }
   }

   public int getComponentCount() {
      return this.childCount;
   }

   @Override
   public boolean hasFocus() {
      // A container reports focus only while no child holds it, so focus resolves to the innermost
      // element.
      return this.hasOwnFocus() && this.focusChild() == null;
   }

   @Override
   public void processInput() {
      // The flag check lets a container whose child holds focus still forward input to that child.
      if (super.hasFocus()) {
         Element2 focusedChild = this.focusChild();
         if (focusedChild != null) {
            focusedChild.processInput();
         } else {
            this.visible = true;
            this.handleInput();
         }
      }

   }

   public void add(Element2 widget) {
      this.insertChild(widget, this.childCount);
   }

   public int getIndexOf(Element2 item) {
      int index = -1;

      for(int i = 0; i < this.childCount; ++i) {
         if (this.children[i] == item) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
    * Iterating over a copy keeps this pass fixed if a child's draw changes the children; the copy
    * is emptied afterwards so it holds no references.
    */
   protected void drawChildren(Graphics g) {
      System.arraycopy(this.children, 0, this.scratch, 0, this.children.length);

      for(int i = 0; i < this.scratch.length; ++i) {
         if (this.scratch[i] != null) {
            Element2 child = this.scratch[i];
            // keep relative popups inside the screen, flipping them above or below this container
            if (child.relative && child.keepOnScreen && this.getAbsX() + child.getAbsX() + child.getWidth() > Display2.getWidth()) {
               child.setX(Display2.getWidth() - 2 - child.getWidth() - this.getAbsX());
               int childMid = child.getAbsY() + child.getWidth() / 2;
               int halfHeight = this.height / 2;
               child.setY(childMid < halfHeight ? -2 - child.getHeight() : 2 + this.height);
            }

            int savedX = 0;
            int savedY = 0;
            // Relative children keep positions relative to this container; they are moved to
            // absolute coordinates for the draw and put back afterwards. Example: a container at
            // posX 100 draws a child at x 10 at 110.
            if (child.relative) {
               savedX = child.getAbsX();
               savedY = child.getAbsY();
               child.setX(this.posX + savedX);
               child.setY(this.posY + savedY);
            }

            child.draw(g);
            if (child.relative) {
               child.setX(savedX);
               child.setY(savedY);
            }
         }
      }

      for(int i = 0; i < this.scratch.length; ++i) {
         this.scratch[i] = null;
      }

   }

   public void remove(Element2 item) {
      while (true) {
         int index = this.indexOf(item);
         if (index == -1) {
            return;
         }

         this.removeAt(index);
      }
   }

   public int indexOf(Element2 item) {
      int index = -1;

      for(int i = 0; i < this.childCount; ++i) {
         if (this.children[i] == item) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
    * Scans from the top down. The target is asked for focus unless it already has it; every other
    * child is cleared and, if it is a container, is passed the same request. On success the target
    * moves to the top; the result is false if the target is not a direct child or refuses focus.
    */
   public boolean requestChildFocus(Element2 child) {
      boolean success = false;
      int lastFocusable = -1;

      for(int i = this.childCount - 1; i >= 0; --i) {
         if (this.children[i] != null) {
            if (this.children[i] == child) {
               if (child instanceof Listener) {
                  success = !((Listener)child).hasOwnFocus();
               } else {
                  success = !child.hasFocus();
               }

               if (success) {
                  success = child.requestFocus();
               } else {
                  success = true;
               }

               if (success) {
                  lastFocusable = i;
               }
            } else {
               this.children[i].clearFocus();
               if (this.children[i] instanceof Listener) {
                  ((Listener)this.children[i]).requestChildFocus(child);
               }
            }
         }
      }

      if (success) {
         this.bringToTop(lastFocusable);
      }

      return success;
   }

   /**
    * Detaches the child and shifts later slots down by one; unlike removeAt, it does not relayout
    * the child.
    */
   public void remove(int index) {
      children[index].parent = null;
      System.arraycopy(children, index + 1, children, index, children.length - index - 1);
      children[childCount - 1] = null;
      --childCount;
   }

   @Override
   public void show() {
      this.visible = true;
      this.requestFocus();
   }

   /**
    * Indices at or past childCount give null; the index must not be negative.
    */
   public Element2 getChild(int index) {
      return index >= this.childCount ? null : this.children[index];
   }

   /**
    * Relayouts the child while it is still attached, then removes it.
    */
   public void removeAt(int index) {
      this.children[index].relayout();
      this.remove(index);
   }
}
