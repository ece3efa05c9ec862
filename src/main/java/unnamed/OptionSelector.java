/*
 * A labelled value picker, drawn as the label on the left and an area arrowSpace pixels wide at
 * the right edge that shows either a number between min and max or one entry of options2. The
 * constructors size that area and the row from the arrow style and the widest option, then add the
 * area to the label width. handleInput turns strafe input (style 0) or forward input, or a tap in
 * the area, into a step of stepSize. It then keeps the value in range and notifies listeners with
 * event 3. paintContent draws arrows animated by animationTick and centres the value between them.
 */
package unnamed;

public class OptionSelector extends ListenableWidget {

    private int animationTick; //Time accumulated while focused, reset when focus is lost
    /**
     * When true, the value is clamped at min and max; when false (the default), it wraps to the
     * opposite end.
     */
    private boolean wrapAround;
    /**
     * Size of one arrow glyph, set by setupArrows: 7x11 for style 0, 11x7 otherwise.
     */
    private int arrowWidth, arrowHeight;
    public boolean showFocusBox;
    private Object options2[] = null;
    private String label;
    private int value;
    public int min, max;
    private int stepSize, style;
    /**
     * arrowSpace is the width reserved at the right for arrows and value; rowHeight is the height
     * of that area and of the widget.
     */
    private int arrowSpace, rowHeight;
    private boolean showMaxValue;

    public OptionSelector(String label,int width, int arrowSpace, int value, int min, int max, int stepSize, int style, int additionalArrows) {
        // Scales width with GraphicsUtil.scaleToFont before delegating; the ten-argument
        // constructor uses width as given.
        this(label, GraphicsUtil.scaleToFont(width, Theme.defaultFont), arrowSpace, value, min, max, stepSize, style, additionalArrows, false);
    }
    public OptionSelector(String label,int width, int arrowSpace, int value, int min, int max, int stepSize, int style, int additionalArrows, boolean showMaxValue) {
        this.label = label;
        this.value = value;
        this.min = min;
        this.max = max;
        this.stepSize = stepSize;
        this.style = style;
        this.showMaxValue = showMaxValue;

        setupArrows(style);

        // Default width is 6 px per unit: additionalArrows 3 gives 18, or (2*3+1)*6 = 42 with
        // showMaxValue.
        this.arrowSpace = (showMaxValue ? 2 * additionalArrows + 1 : additionalArrows) * 6;
        this.rowHeight = Theme.defaultFont.getHeight();

        if(width >=0) {
            this.width = width;
        } else {
            this.width = Theme.defaultFont.stringWidth(label);
        }
        // A non-negative arrowSpace argument replaces the computed width; a negative one keeps it
        // and lets adjustForStyle add room for the arrows.
        if(arrowSpace >= 0) {
            this.arrowSpace = arrowSpace;
        } else {
            adjustForStyle(style);
        }
        // Total width is the label width plus the arrow area, which paintContent and handleInput
        // locate at the right edge.
        this.width += this.arrowSpace;
        this.height = rowHeight;
        focusable = true;
    }
    //Use an Array of options
    public OptionSelector(String label, int defaultWidth, int arrowSpace, Object options[], int defaultValue, int style) {
        this.label = label;
        this.options2 = options;
        this.value = defaultValue;
        this.min = 0;
        // value is an index into options, so max is the last index; defaultValue is not
        // range-checked.
        this.max = options.length - 1;
        this.stepSize = 1;
        this.style = style;

        setupArrows(style);

        // arrowSpace starts at 0 here and grows to the widest option, and rowHeight grows to the
        // tallest; options 20 and 30 px wide leave arrowSpace at 30.
        for(int i = 0; i < options.length; i++) {
            int a, b;
            if(options[i] instanceof Element2) {
                Element2 e = (Element2) options[i];
                a = e.getWidth();
                b = e.getHeight();
            } else {
                String s = options[i].toString();
                a = Theme.defaultFont.stringWidth(s);
                b = Theme.defaultFont.getHeight();
            }
            if(this.arrowSpace < a) {
                this.arrowSpace = a;
            }
            if(rowHeight < b) {
                rowHeight = b;
            }
        }

        if(arrowSpace >= 0) {
            this.arrowSpace = arrowSpace;
        } else {
            adjustForStyle(style);
        }

        if(defaultWidth >= 0) {
            // Unlike the numeric constructors, only defaultWidth is scaled here; a negative value
            // falls back to the label width.
            this.width = GraphicsUtil.scaleToFont(defaultWidth, Theme.defaultFont);
        } else {
            this.width = Theme.defaultFont.stringWidth(label);
        }

        this.width += this.arrowSpace;

        this.height = rowHeight;
        focusable = true;
    }

    private void setupArrows(int style) {
        if (style == 0) {
            arrowWidth = 7;
            arrowHeight = 11;
        } else {
            arrowWidth = 11;
            arrowHeight = 7;
        }
    }

    /**
     * Style 0 adds a horizontal arrow on each side, e.g. 30 + 2*7 = 44. Other styles stack the
     * arrows above and below, so the row grows by 2*7.
     */
    private void adjustForStyle(int style) {
        if (style == 0) {
            arrowSpace += arrowWidth * 2;
        } else {
            //Make sure arrow space is at least as wide as the arrow itself
            if(arrowSpace < arrowWidth) arrowSpace = arrowWidth;
            //Reserve vertical space for the arrows
            rowHeight += 2 * arrowHeight;
        }
    }

    @Override
    protected void handleInput() {
        int oldValue = this.value;

        // Style 0 steps with strafe input, and every other style with forward input.
        int dir = (style == 0) ? InputState.instance.getPressedStrafe() : InputState.instance.getPressedForward();
        if(InputManager.instance.touchEnabled) {
            // The tap area is the arrowSpace-wide strip at the right edge, over the full height.
            int tmpX = this.posX + this.width - this.arrowSpace, tmpInnerSpace = this.arrowSpace, tmpInnerY = this.posY, tmpInnerHeight = this.height;
            for (int i = 0; i < PointerSlot.initSlots().length; i++) {
                PointerSlot slot = PointerSlot.initSlots()[i];
                // A tap in the area overrides the key direction; for styles other than 0 it ends
                // the scan without changing dir.
                if (slot.released && tmpX <= slot.releaseX && slot.releaseX <= tmpX + tmpInnerSpace && tmpInnerY <= slot.releaseY && slot.releaseY <= tmpInnerY + tmpInnerHeight) {
                    //The button was touched

                    if (style == 0) {
                        //Left right arrows

                        //Set dir depending if the user clicked left or right
                        if (slot.releaseX < tmpX + tmpInnerSpace / 2) {
                            //Clicked on the left button => dir = -1
                            dir = -1;
                        } else {
                            dir = 1;
                            // Shifts the particle box to the right half.
                            tmpX += tmpInnerSpace / 2;
                        }

                        //Displays particles inside the appropriate button to give some feedback
                        HudPainter.spawnParticle(tmpX, tmpInnerY, tmpInnerSpace / 2, tmpInnerHeight);
                    }
                    break;
                }
            }
        }

        // Example: min 0, max 10, stepSize 5, value 10 and dir 1 give 15, which wraps to 0 or is
        // clamped to 10 depending on wrapAround.
        this.value += dir * stepSize;

        if(wrapAround) {
            if(this.value < min) this.value = min;
            else if(this.value > max) this.value = max;
        } else {
            if (this.value < min) this.value = max;
            else if (this.value > max) this.value = min;
        }

        // Listeners and the sound fire only on a real change, so a step clamped at a limit is
        // silent.
        if(this.value != oldValue) {
            //Play a sound
            SaveStore.instance.playSound("se_cursor2");
            //Notify listeners
            notifyListeners(3, 0);
        }

        // Runs on every call while the current option is an Element2, giving that element focus
        // and its input.
        if(options2 != null && options2[value] instanceof  Element2) {
            Element2 e = (Element2) options2[value];
            //Pass key events to the element that has focus
            e.requestFocus();
            e.processInput();
        }
    }

    @Override
    protected void paintContent(Graphics g) {
        int arrowOffset;
        // Maps animationTick modulo 500 onto 0..179 for MathUtil.sin, then scales by 4 and
        // negates; tick 250 gives sin(90).
        if (hasFocus()) {
            arrowOffset = -((int) (4 * MathUtil.sin(((animationTick % 500) * 180) / 500)));
        } else {
            arrowOffset = 0;
            animationTick = 0;
        }

        // x is the right edge, and the arrow area is measured leftwards from it.
        int x = posX + width;
        int y = posY;

        //Draw the label
        if(label != null) {
            g.setColor(Theme.colorWhite);
            // The baseline centres the font height within the widget height.
            g.drawString(label, posX, y + Theme.defaultFont.getAscent() + (height - Theme.defaultFont.getHeight()) / 2);
        }

        int tmpX, tmpY, tmpWidth, tmpHeight;

        if(style == 0) {
            //Draw a blinking left right arrow

            //Calculate y offset so the arrow is vertically centered
            int margin = (rowHeight - arrowHeight) / 2;

            HudPainter.drawBlinkingArrows(animationTick, x - arrowSpace, margin + posY, arrowSpace, g);

            // The value area sits between the two arrows: arrowSpace 44 and arrowWidth 7 give a 30
            // px area starting 37 px left of x.
            tmpX = x - (arrowSpace - arrowWidth);
            tmpY = y;
            tmpWidth = arrowSpace - arrowWidth * 2;
            tmpHeight = rowHeight;
        } else {
            //Draw an up down arrow

            //Calculate margin so the arrow is horizontally centered
            int margin = (arrowSpace - arrowWidth) / 2;

            // Draw the upper arrow
            g.setFlip(4);
            // Both arrows use the same icon region with different flips, and arrowOffset moves
            // them in opposite directions.
            UiImages.drawIconAt(g, x - arrowSpace + margin, posY - arrowOffset, 24, 0, 7, 11);
            // Draw the lower arrow
            g.setFlip(6);
            UiImages.drawIconAt(g, x - arrowSpace + margin, posY + height - arrowHeight + arrowOffset, 24, 0, 7, 11);
            // Resets the flip so that later drawing on g is unaffected.
            g.setFlip(0);

            tmpX = x - arrowSpace;
            // The value area is the band between the arrows, inset arrowHeight from the top and
            // from the bottom.
            tmpY = y + arrowHeight;
            tmpWidth = arrowSpace;
            tmpHeight = rowHeight - arrowHeight * 2;
        }

        if (showFocusBox && hasFocus()) {
            g.setColor(Theme.colorYellowAlpha);
            // The box is inset 4 px past each arrow: arrowSpace 44 and arrowWidth 7 give a box 22
            // px wide.
            g.fillRect(tmpX + 4, tmpY, arrowSpace - 2 * (arrowWidth + 4), height);
         }

        //Draw the current value
        g.setColor(Theme.colorWhite);
        if(options2 != null) {
            if(options2[value] instanceof Element2) {
                //Draw element
                Element2 e = (Element2) options2[value];
                e.visible = true;
                // Centred in the value area: an area 30 wide with a 20 px element gives offX 5.
                int offX = (tmpWidth - e.width) / 2, offY = (tmpHeight - e.height) / 2;
                e.posX = tmpX + offX;
                e.posY = tmpY + offY;
                e.draw(g);
            } else {
                String tmp = String.valueOf(options2[value]);

                int offX = (tmpWidth - Theme.defaultFont.stringWidth(tmp)) / 2, offY = (tmpHeight - Theme.defaultFont.getHeight()) / 2;
                g.drawString(tmp, tmpX + offX, offY + (tmpY + Theme.defaultFont.getAscent()));
            }
        } else {
            String tmp = String.valueOf(value);

            if(showMaxValue) {
                // Shows the value with the maximum, e.g. 3/10.
                tmp += "/" + max;
            }

            int offX = (tmpWidth - Theme.defaultFont.stringWidth(tmp)) / 2, offY = (tmpHeight - Theme.defaultFont.getHeight()) / 2;
            g.drawString(tmp, tmpX + offX, offY + (tmpY + Theme.defaultFont.getAscent()));
        }

        animationTick += GameThread.currentFrameDuration;
        // Restarts at 0 if the tick overflows.
        if (animationTick < 0) animationTick = 0;
    }

    public int getIndex() {
        return value;
    }

    public int getIntValue() {
        return value;
    }

    /**
     * Delegates to setIntValue, so the index is clamped to [min, max] as well.
     */
    public void setIndex(int value) {
        setIntValue(value);
    }

    /**
     * Sets the current value, clamped to the range [min, max].
     */
    public void setIntValue(int value) {
        if(value < min) value = min; else if(value > max) value = max;
        this.value = value;
    }
}
