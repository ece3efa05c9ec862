/*
 * Turns a ListPanel into a single-slot carousel. items2 holds Element2 or String entries, and only
 * the one at currentIndex is drawn, centred, with blinking arrows at the sides. handleInput
 * combines the strafe input with taps on the two arrow boxes into a step and records it in
 * lastStep for readScrollAxis. It then either moves currentIndex with wrap-around or leaves the
 * frame to ListPanel when there is nothing to cycle. Index changes made through handleInput and
 * setCurrentIndex go through notifyListeners with event 10.
 */
package unnamed;

public class BaseScreen extends ListPanel {

	private int animationTick; //Time accumulated while focused, reset when focus is lost
	
	private int currentIndex;
	public boolean showArrows;

    /** Cursor colour of cursor style 4 while unfocused. */
    public int normalColorId = 0x7F001238;
    
    public int textOffsetY = 2, arrowY= 2, arrowLeftMargin = 5, arrowRightMargin = 7;
    
    private int lastStep = 0;
    /**
     * Cycling needs more items than this value: 1 by default, 0 after setAllowSingleItem(true).
     */
    private int minItemCount = 1;

    private Object items2[];

	public BaseScreen() {
		super();
	}

    public BaseScreen(int alignment, BaseDecorator layout, int cursorStyle) {
        super(alignment, layout, cursorStyle);
    }

    public BaseScreen(Object items[], int rows, BaseDecorator layout, Element2 header, String[] hints) {
        super(items, rows, layout, header, hints);
    }

    /**
     * Passes null to ListPanel in place of the array and keeps the items only in items2, so
     * drawing and cycling of them happen in this class.
     */
    public BaseScreen(Object items[], int x, BaseDecorator layout, int y, int height) {
        super(null, x, layout, y, height);
        this.items2 = items;
    }

    /**
     * currentIndex is left unchanged unless reset is true, in which case it goes to 0 and
     * listeners receive event 10.
     */
    public void setItems(Object a[], boolean reset) {
        this.items2 = a;

        if(reset){
            setCurrentIndex(0);
        }
    }

    @Override
	protected void handleInput() {
		if(this.inputEnabled) {
			int currentStep = InputState.instance.getPressedStrafe();

			// Taps are only checked when no strafe input is pressed, so a key press takes priority
			// over a touch in the same frame.
			if(InputManager.instance.touchEnabled && currentStep == 0) {			
				int cHeight = this.width - this.arrowLeftMargin - this.arrowRightMargin;

				int arrowWidth = 12;

				// Each hit box is the 12 px arrow plus the smaller margin on each side. For
				// example, width 100 with margins 5 and 7 gives boxes 22 wide at posX..posX+22 and
				// posX+76..posX+98.
				int tmpMargin = Math.min(this.arrowLeftMargin, this.arrowRightMargin);
				int tmpWidth = 2 * tmpMargin + arrowWidth;
				int tmpHeight;

				int offsetY = 0;

				if(this.getLayout() instanceof CornerFrame) {
					CornerFrame l = (CornerFrame) this.getLayout();
					offsetY = l.getTopSize();
				}

				// The boxes span the top inset plus the CornerFrame top size, starting offsetY
				// above posY.
				tmpHeight = this.insetTop + offsetY;

				int leftOffset;
				if(0 != tmpMargin) {
					leftOffset = this.arrowLeftMargin - tmpMargin;
				} else {
					leftOffset = 0;
				}

				int tmpX;
				if(0 != tmpMargin) {
					tmpX = this.arrowRightMargin - tmpMargin;
				} else {
					tmpX = 0;
				}

				int tmpY = posY - offsetY;

				for(int i = 0; i < PointerSlot.initSlots().length; i++) {
					PointerSlot slot = PointerSlot.initSlots()[i];

					if(slot.released) {
                        int itemX = slot.releaseX;
                        int itemY = slot.releaseY;

                        // Only the first released slot that lands inside a box counts; the break
                        // stops a second slot from adding another step.
                        if(tmpY <= itemY && itemY <= tmpY + tmpHeight) {
                            int leftX = posX + leftOffset;
                            if(leftX <= itemX && itemX <= leftX + tmpWidth) {
                                //Button left was touched
                                currentStep--;

                                //Draw some particles
                                HudPainter.spawnParticle(leftX, tmpY, tmpWidth, tmpHeight);
                                break;
                            }
                            int rightX = posX + this.arrowLeftMargin + cHeight - arrowWidth - tmpMargin;
                            if(rightX <= itemX && itemX <= rightX + tmpWidth) {
                                //Button right was touched
                                currentStep++;

                                //Draw some particles
                                HudPainter.spawnParticle(rightX, tmpY, tmpWidth, tmpHeight);
                                break;
                            }
                        }
					}
				}
			}
			
			// Stored before the early return so that readScrollAxis reports this step to ListPanel
			// even when this class does not cycle.
			this.lastStep = currentStep;

			// With null or too few items, or no step, ListPanel's own input handling runs instead.
			if(items2 == null || items2.length <= this.minItemCount || currentStep == 0){
                super.handleInput();
                return;
			}

			// Wraps at both ends: with 3 items, index 2 plus 1 becomes 0, and index 0 minus 1
			// becomes 2.
			this.currentIndex += currentStep;
			if(this.currentIndex < 0) {
				this.currentIndex = items2.length - 1;
			} else if(this.currentIndex >= items2.length) {
				this.currentIndex = 0; 
			}
            notifyListeners(10, currentIndex);

			SaveStore.instance.playSound("se_cursor2");
		}
	}

	public int getLastStep() {
		return this.lastStep;
	}
	
	@Override
	protected int readScrollAxis() {
		return lastStep;
	}

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setAllowSingleItem(boolean b) {
        this.minItemCount = b ? 0 : 1;
    }
	
	@Override
	protected void paintContent(Graphics g) {
		super.paintContent(g);

		if(items2 == null) return;

		// Losing focus resets animationTick, so the arrows restart their blink the next time focus
		// is gained.
		boolean haveFocus = hasFocus();
        if(!haveFocus) {
            if(this.cursorStyle == 4){
                this.setHighlightColor(normalColorId);
            }
			animationTick = 0;
		} else {
            this.setHighlightColor(0x7FFFF45C);
		}

        // Only under an EquipShopBackdrop parent does an Element2 item get the faded alpha; String
        // items always use it.
        boolean contentInverted = this.parent != null && this.parent.layoutManager instanceof EquipShopBackdrop;

		int rgba = scaleByPhase(255);
		
    	// Items must be Element2 or String; anything else fails the String cast below.
    	if (items2[currentIndex] instanceof Element2) {
    		Element2 e = (Element2) items2[currentIndex];
    		// Centres the element within the inner width: width 100, insets 4 and 4, and an
    		// element 40 wide give posX + 26 + 4 = posX + 30.
    		e.posX = posX + ((width - insetLeft - insetRight - e.width) / 2) + insetLeft;
    		e.posY = posY + textOffsetY;
            if (contentInverted) e.setAlpha(rgba);
    		e.draw(g);
		} else {
            g.setColor(Theme.whiteWithAlpha(rgba));
			int offX = (width - insetLeft - insetRight - Theme.defaultFont.stringWidth((String) items2[currentIndex])) / 2;
			g.drawString((String) items2[currentIndex], posX + insetLeft + offX,
					posY + textOffsetY + Theme.defaultFont.getAscent());
		}
    	
		if(this.showArrows || items2.length > 1) {
			// buttonImage is shared, so its alpha is restored to 255 after the arrows are drawn.
			UiImages.buttonImage.setAlpha(rgba);
			HudPainter.drawBlinkingArrows(animationTick, posX + this.arrowLeftMargin, posY + this.arrowY, width - this.arrowLeftMargin - this.arrowRightMargin, g);
			UiImages.buttonImage.setAlpha(255);
		}

        animationTick += GameThread.currentFrameDuration;
        // Restarts at 0 if the accumulated time overflows after a long focus.
        if (animationTick < 0)	animationTick = 0;
	}

    public void setItemsAndReset(Object items2[]) {
        this.setItems(items2, true);
    }

    /**
     * No range check is made, so callers must pass an index that lies within items2.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyListeners(10, this.currentIndex);
    }
}
