/*
 * Draws an integer, value plus delta, using DigitRenderer digit sprites. The digit style (type)
 * sets the field's size. While changing is true, each paint picks the style from the sign of delta
 * and can draw a marker. fixedPosition 1 anchors the digits at the top-left corner; otherwise they
 * are anchored at the bottom-right.
 */
package unnamed;

public class NumberField extends Element2 {

    private boolean changing;
    private int delta;
    private boolean showArrow;
    private int type;
    private int value;
    private int gap = 1;
    private int cellCount;
    private int fixedPosition;

    public NumberField(int cellCount) {
       this.cellCount = cellCount;
       setType(0);
       init();
    }

    public NumberField(int cellCount, int type) {
       this.cellCount = cellCount;
       setType(type);
       init();
    }

    public NumberField(int cellCount, int type, int fixedPosition) {
       this.cellCount = cellCount;
       setType(type);
       this.fixedPosition = fixedPosition;
       init();
    }

    private void updateSize() {
       // Width is cellCount digit cells with gaps between them: digits 7 wide, a gap of 1 and 4
       // cells give 8*4 - 1 = 31.
       this.width = (DigitRenderer.digitRects[this.type][2] + this.gap) * this.cellCount - this.gap;
       this.height = DigitRenderer.digitRects[this.type][3];
    }

    private void init() {
       setAlpha(255);
       this.visible = true;
    }

    @Override
    protected void paintContent(Graphics g) {
       int paintY = 1;
       // A positive delta selects style 2, a negative one style 1, and zero style 0. updateSize is
       // not called here, so the size stays as set by setType.
       if (this.changing) {
          if (this.delta > 0) {
             this.type = 2;
             if (this.showArrow) {
                DigitRenderer.drawMarker(this.posX + 2, this.posY, this.type, g);
             }
          } else if (this.delta < 0) {
             this.type = 1;
             if (this.showArrow) {
                DigitRenderer.drawMarker(this.posX + 2, this.posY, this.type, g);
             }
          } else {
             this.type = 0;
          }
       }

       int renderRight;
       int renderBottom;
       if (this.fixedPosition == 1) {
          renderRight = this.posX;
          renderBottom = this.posY;
          paintY = 0;
       } else {
          renderRight = this.posX + this.width;
          renderBottom = this.posY + this.height;
       }

       UiImages.firstIcon.setAlpha(getAlpha());
       // The drawn number includes delta, while getValue returns value alone.
       DigitRenderer.drawNumberAligned(this.value + this.delta, renderRight, renderBottom, this.type, this.gap, paintY, false, g);
    }

    public int getValue() {
       return this.value;
    }

    public void setType(int digitType) {
       this.type = digitType;
       updateSize();
    }

    public void setValue(int value) {
       this.value = value;
    }
}
