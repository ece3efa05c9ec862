/*
 * Base for every UI element here: it holds position, size, insets, visibility, focus and a packed
 * color, and leaves painting and input to subclass hooks. draw calls paintContent only while
 * visible, and processInput calls handleInput only while hasFocus holds, which needs visible,
 * focusable and the private focused flag together. setX, setY, getAbsX and getAbsY use the widget
 * coordinates instead of posX and posY when the element is a Widget2. Focus requests go up to the
 * parent Listener, which clears focus on the siblings.
 */
package unnamed;

public abstract class Element2 {
   public boolean visible;
   public Object data;
   public int posX;
   public int posY;
   public boolean overlay;
   private boolean focused;
   public boolean focusable;
   public int userData;
   public boolean relative;
   public boolean keepOnScreen;
   public int height;
   public int insetBottom;
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   public int width;
   private int bgColor;
   private int color;
   protected BaseDecorator layoutManager;
   public Listener parent;
   public boolean alwaysPaint;

   /**
    * color packs alpha in its top byte and RGB below; bgColor is the Graphics.argb form of the
    * same value, and every color setter rebuilds it.
    */
   public Element2() {
      this.bgColor = Theme.colorBackdrop;
      this.color = -1609294537;
      this.layoutManager = null;
      this.parent = null;
      this.alwaysPaint = true;
   }

   /**
    * Keeps the alpha byte and replaces the RGB bits; r, g and b are not masked, so each must be
    * within 0..255.
    */
   public void setColorRgb(int r, int g, int b) {
      this.color = this.color & 0xFF000000 | r << 16 | g << 8 | b << 0;
      this.bgColor = Graphics.argb(r, g, b, this.color >>> 24);
   }

   /**
    * A non-null layout must already hold its insets array; passing null keeps the current insets.
    */
   public void setLayout(BaseDecorator layout) {
      this.layoutManager = layout;
      if (layout != null) {
         this.insetTop = layout.insets[0];
         this.insetBottom = layout.insets[1];
         this.insetLeft = layout.insets[2];
         this.insetRight = layout.insets[3];
      }

   }

   protected void handleInput() {
   }

   /**
    * 持っている資源を手放す。派生クラスが必要に応じて上書きする。
    */
   public void dispose() {
   }

   /**
    * 内側の余白を上・下・左・右の順に変える。中身の大きさは変えず、その分だけ幅と高さが変わる。
    */
   public void setPadding(int top, int bottom, int left, int right) {
      // Example: width 100 with old left and right insets 4 and 4 and new ones 10 and 6 becomes
      // 100 + 16 - 8 = 108.
      this.width += left + right - this.insetLeft - this.insetRight;
      this.height += top + bottom - this.insetTop - this.insetBottom;
      this.insetTop = top;
      this.insetBottom = bottom;
      this.insetLeft = left;
      this.insetRight = right;
   }

   public void clearFocus() {
      this.focused = false;
   }

   public int getAbsX() {
      return this instanceof Widget2 ? ((Widget2)this).widgetX : this.posX;
   }

   public int getAbsY() {
      return this instanceof Widget2 ? ((Widget2)this).widgetY : this.posY;
   }

   public int getBackgroundColor() {
      return this.bgColor;
   }

   public int getAlpha() {
      return this.color >>> 24;
   }

   public BaseDecorator getLayout() {
      return this.layoutManager;
   }

   public boolean isOverlay() {
      return this.overlay;
   }

   public void relayout() {
      if (this.layoutManager != null) {
         this.layoutManager.layout();
      }

   }

   /**
    * Anchor 96 centers, 2 aligns to the right screen edge and any other value aligns to the left
    * edge; offset is always added. Example: screen 320, width 100, anchor 96 and offset 5 give x
    * 115.
    */
   public void alignX(int anchor, int offset) {
      int screenWidth = Display2.getWidth();
      if (anchor == 96) {
         this.setX((screenWidth - this.getWidth()) / 2 + offset);
      } else if (anchor == 2) {
         this.setX(screenWidth - this.getWidth() + offset);
      } else {
         this.setX(0 + offset);
      }

   }

   /**
    * Same scheme vertically, with anchor 16 aligning to the bottom edge.
    */
   public void alignY(int anchor, int offset) {
      int screenHeight = Display2.getHeight();
      if (anchor == 96) {
         this.setY((screenHeight - this.getHeight()) / 2 + offset);
      } else if (anchor == 16) {
         this.setY(screenHeight - this.getHeight() + offset);
      } else {
         this.setY(0 + offset);
      }

   }

   public void close() {
      this.clearFocus();
      this.visible = false;
   }

   public void draw(Graphics g) {
      if (this.visible) {
         this.paintContent(g);
      }
   }

   protected abstract void paintContent(Graphics g);

   public int getHeight() {
      return this.height;
   }

   public int getWidth() {
      return this.width;
   }

   public boolean hasFocus() {
      return this.visible && this.focusable ? this.focused : false;
   }

   public void processInput() {
      if (this.hasFocus()) {
         this.handleInput();
      }

   }

   /**
    * On success the parent makes this its focused child, which clears focus on the siblings and
    * moves this child to the top.
    */
   public boolean requestFocus() {
      if (this.visible && this.focusable) {
         this.focused = true;
         if (this.parent != null) {
            this.parent.requestChildFocus(this);
         }
      } else {
         this.focused = false;
      }

      return this.focused;
   }

   public void show() {
      this.visible = true;
      this.requestFocus();
   }

   public void setX(int x) {
      if (this instanceof Widget2) {
         ((Widget2)this).widgetX = x;
      } else {
         this.posX = x;
      }

   }

   public void setY(int y) {
      if (this instanceof Widget2) {
         ((Widget2)this).widgetY = y;
      } else {
         this.posY = y;
      }

   }

   public void setColor(int c) {
      // Only the low 24 bits of c are used; the alpha byte is kept.
      this.color = this.color & 0xFF000000 | c & 16777215;
      this.bgColor = Graphics.argb(c >> 16 & 255, c >> 8 & 255, c & 255, this.color >>> 24);
   }

   public void setAlpha(int a) {
      this.color = a << 24 | this.color & 16777215;
      this.bgColor = Graphics.argb(this.color >> 16 & 255, this.color >> 8 & 255, this.color & 255, a);
   }
}
