/*
 * A text element that keeps its content as an array of lines, either wrapped from text to the
 * inner width or supplied directly. It draws those lines with alignment, line spacing, an optional
 * outline and alpha. When drawCached is requested and GL graphics are off, the lines are
 * pre-rendered into a Bitmap2, and each colour or text setter re-renders it; relayout drops the
 * cache. paintContent draws the focus highlight and the layout item, then either the cached bitmap
 * or the lines directly.
 */
package unnamed;

/*
 * Provides a text label
 */
public class TextLabel extends Element2 {
	
	private String text = null;
	private String textLines[] = null;
	private int textColor = 0xFFFFFFFF;
    private int outlineColor = 0x7F7F7F; //GRAY
    /**
     * Once set by withColor, customColor replaces textColor and ignores alpha for plain text;
     * outlined text still uses textColor.
     */
    private int customColor;
    private boolean customColorSet;
    private Bitmap2 cacheImage = null;
    private Graphics cacheGraphics = null;
    private boolean outlined;
    
    //alignment: 96 = centered, 4 = right, 2 = left, anything else = no inset
    public int lineSpacing = 1, alignment = 2, maxLines = -1;
    public boolean forceOpaque;
    
    public TextLabel(String text) {
    	this(text, Theme.defaultFont.stringWidth(text), Theme.defaultFont.getHeight());
    }
    
    public TextLabel(String text, int width, int height) {
    	this(text, width, height, false, false);
	}
    
    public TextLabel(String text, int width, int height, boolean drawCached, boolean outlined) {
    	init(text, width, height, drawCached, outlined);
    }

    /**
     * Creates a new text label.
     * @param lines - An array of lines to show
     */
    public TextLabel(String[] lines) {
        //Calculate width and height
        int width = 0;
        int height = 0;

        if(lines != null) {
            for(int i = 0; i < lines.length; i++) {
                int lineWidth = Theme.defaultFont.stringWidth(lines[i]);
                if(lineWidth > width) width = lineWidth;
            }
            height = lines.length;
        }

        // lineSpacing is already 1 from its field initializer; 3 lines at font height 12 give 3*12
        // + 3 = 39, and no lines give 0.
        height = Theme.defaultFont.getHeight() * height + height * lineSpacing;

        // init clears the text, then setLines installs the array as given, without wrapping.
        init(null, width, height, false, false);

        setLines(lines);
    }

    /**
     * Draws the lines of the label at the given position
     * @param x - X position
     * @param y - Y position
     * @param alpha - The alpha value to use
     * @param g - A Graphics object to be used for drawing
     */
    private void drawLines(int x, int y, int alpha, Graphics g) {
        if(textLines == null) return;

        if(!customColorSet) {
            int rgba = GraphicsUtil.getColor(textColor,alpha);
            g.setColor(rgba);
        } else {
            g.setColor(customColor);
        }

        for(int i = 0; i < textLines.length && (maxLines < 0 || i < maxLines); i++) {
            // A null entry is skipped but still takes up its row, since offY is based on i.
            if(textLines[i] == null) continue;

			int offX = x;
            if(alignment == 96) {
                float lineWidth = Theme.defaultFont.stringWidth(textLines[i]);
                offX = (int)((width - lineWidth) / 2f + x);
            } else if(alignment == 4) {
                float lineWidth = Theme.defaultFont.stringWidth(textLines[i]);
                offX = (int)(width - insetRight - lineWidth + x);
            } else if(alignment == 2) {
            	offX = x + insetLeft;
            }
        	
        	int offY = (Theme.defaultFont.getHeight() + lineSpacing) * i + y + insetTop + Theme.defaultFont.getAscent();

			if(!this.outlined) {
				g.drawString(textLines[i], offX, offY);
			} else {
				int colorFill = GraphicsUtil.getColor(textColor,alpha);
				int outline = GraphicsUtil.getColor(outlineColor, alpha);
				// Outlined lines are pushed down 2 extra px for each line index.
				GraphicsUtil.drawShadowText(textLines[i], offX, offY + i * 2, colorFill, outline, g);
			}
        }
    }
    
    private void init(String text, int width, int height, boolean drawCached, boolean outlined) {
    	this.width = width;
    	this.height = height;

		this.outlined = outlined;
    	
    	// width and height are set first because both the cache and the wrap in setText use them.
    	if(drawCached && !GameThread.glGraphicsEnabled) {
    		cacheImage = Bitmap2.createEmpty(this.width, this.height);
    		cacheGraphics = cacheImage.newGraphics();
    	}

		setText(text);
		
		this.setAlpha(255);
		this.visible = true;
    }
    
    private void renderCache() {
        cacheGraphics.setColor(Theme.transparentColor);
        cacheGraphics.fillRect(0, 0, width, height);
    	// Drawn at full alpha, since paintContent applies the label's alpha to the whole bitmap.
    	drawLines(0, 0, 255, cacheGraphics);

		cacheImage.setTint(Theme.transparentColor);
        cacheImage.replaceColor(true);
    }
    
    @Override
    public void relayout() {
    	super.relayout();
    	// Once released, cacheImage is null and paintContent draws the lines directly.
    	if(cacheImage != null) {
    		cacheGraphics.dispose();
			cacheGraphics = null;
			cacheImage.release();
			cacheImage = null;
		}
    }
    
    /**
     * background becomes the outline colour, which only outlined labels use.
     */
    public void setColors(int foreground, int background) {
        this.textColor = foreground;
        this.outlineColor = background;
        
        if(cacheImage != null) renderCache();
	}
    
    @Override
    protected void paintContent(Graphics g) {
        if(hasFocus()) {
            g.setColor(Theme.colorYellowAlpha);
            g.fillRect(posX, posY, width, height);
        }

        // The layout decoration is painted before the text so that the text appears on top.
        if(layoutManager != null) layoutManager.paintItem(this, g);

		if(this.cacheImage != null) {
			this.cacheImage.setAlpha(this.getAlpha());
			g.drawImage(cacheImage, posX, posY);
		} else {
			int alpha = getAlpha();
            // forceOpaque applies only to direct drawing; the cached path uses getAlpha.
            int rgba = this.forceOpaque ? 255 : alpha;

			drawLines(posX, posY, rgba, g);
		}
	}
    
    public String getText() {
    	return text;
    }
    
    public void setTextWrapped(String text, boolean respectNewLines) {
        if(text == null) {
            this.text = null;
			this.textLines = null;
        } else if(!text.equals(this.text)) {
			this.text = text;
			
			int fixedWidth = width - insetLeft - insetRight;

			// Reserves 2 px for the outline.
			if(this.outlined) fixedWidth -= 2;
			
			String[] textLines = GraphicsUtil.wrapText(text, fixedWidth, respectNewLines, Theme.defaultFont);
			
			this.textLines = textLines;
		}
        
        if(this.cacheImage != null) renderCache();
    }
    
    public void setText(String text) {
		setTextWrapped(text, false);
    }

    public TextLabel withColor(int textColor) {
        this.customColorSet = true;
        this.customColor = textColor;
        if(cacheImage != null) renderCache();
        // Returns this for chaining.
        return this;
    }
    
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if(cacheImage != null) renderCache();
	}
    
    public void setLines(String lines[]) {
        if(lines == null) {
            this.text = null;
            this.textLines = null;
        } else {
			// text is left as it was, so getText may not match the lines shown.
			this.textLines = lines;
        }
        if(this.cacheImage != null) renderCache();
    }
}
