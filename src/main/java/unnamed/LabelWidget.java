/*
 * A panel that shows either wrapped text lines or a single child element, built on Widget2's show
 * and hide animation. Constructors that call init make a type 0 panel that zooms in and out and
 * paints through a decorator; the Bitmap2 constructor makes a type 1 title bar that fades. setText
 * and setLines store lines, and measureLines resizes the panel to them unless autoSize fixed the
 * size at construction.
 */
package unnamed;

public class LabelWidget extends Widget2
{

    private String text;
    /**
     * Drawn top to bottom, one font height apart; null entries are skipped but still take up their
     * row.
     */
    private String lines[];
    private int textColor;
    private int shadowColor;
    private boolean shadowed;
    private Element2 child;
    private Bitmap2 titleImage;
    /**
     * When true, the size set in a constructor stays fixed: measureLines and setChild leave it
     * alone, and text wraps to the panel's own inner width instead of the display's.
     */
    public boolean autoSize;
    /**
     * 0 means left-aligned at insetLeft and 1 means centered; for text lines any other value draws
     * at x = 0.
     */
    public int align;
    /**
     * 0 paints the layout decorator and 1 paints a title bar with titleImage.
     */
    private int type;

    public LabelWidget()
    {
        text = null;
        lines = null;
        textColor = Theme.colorWhite;
        shadowColor = Theme.colorDark;
        shadowed = false;
        child = null;
        titleImage = null;
        init();
        setLayout(new SolidBackground());
    }

    /**
     * Nonpositive sizes return before init, leaving no background decorator. Width allows 6 pixels
     * per column; for example, 10 columns and 2 rows give 60 plus the side insets by two font
     * heights plus the top and bottom insets.
     */
    public LabelWidget(int cols, int rows)
    {
        text = null;
        lines = null;
        textColor = Theme.colorWhite;
        shadowColor = Theme.colorDark;
        shadowed = false;
        child = null;
        titleImage = null;
        if(cols <= 0 || rows <= 0)
        {
            return;
        } else
        {
            init();
            setLayout(new SolidBackground());
            width = cols * 6 + insetLeft + insetRight;
            height = insetTop + insetBottom + Theme.defaultFont.getHeight() * rows;
            autoSize = true;
        }
    }

    public LabelWidget(int align, int width, int height, BaseDecorator decorator)
    {
        this(decorator);
        this.width = width;
        this.height = height;
        autoSize = true;
        this.align = align;
    }

    /**
     * Height fits the wrap of whichever name needs the most lines at full display width, while
     * width still follows cols.
     */
    public LabelWidget(int cols, String name[])
    {
        text = null;
        lines = null;
        textColor = Theme.colorWhite;
        shadowColor = Theme.colorDark;
        shadowed = false;
        child = null;
        titleImage = null;
        if(cols <= 0 || name == null)
        {
            return;
        } else
        {
            init();
            setLayout(new SolidBackground());
            int maxWidth = Display2.getWidth() - insetLeft - insetRight;
            int maxLines = 0;
            for(int i = 0; i < name.length; i++)
            {
                int n = GraphicsUtil.wrapText(name[i], maxWidth, true, Theme.defaultFont).length;
                if(n > maxLines) {
                    maxLines = n;
                }
            }

            width = cols * 6 + insetLeft + insetRight;
            height = (insetTop + insetBottom) + (maxLines * Theme.defaultFont.getHeight());
            autoSize = true;
        }
    }

    /**
     * Skips init, so no decorator is set. Directions 6 resolve to side 0 in getDirection, so the
     * bar does not slide and only its alpha follows the animation through scaleByPhase.
     */
    public LabelWidget(Bitmap2 title)
    {
        text = null;
        lines = null;
        textColor = Theme.colorWhite;
        shadowColor = Theme.colorDark;
        shadowed = false;
        child = null;
        titleImage = null;
        type = 1;
        titleImage = title;
        width = Display2.getWidth();
        height = 14;
        insetTop = 1;
        autoSize = true;
        align = 1;
        shadowed = true;
        visible = true;
        sticky = true;
        shown = false;
        setDuration(300);
        setDirections(6, 0, 6, 0);
    }

    public LabelWidget(BaseDecorator decorator)
    {
        text = null;
        lines = null;
        textColor = Theme.colorWhite;
        shadowColor = Theme.colorDark;
        shadowed = false;
        child = null;
        titleImage = null;
        init();
        setLayout(decorator);
    }

    private void drawChild(int i, int j, Graphics g)
    {
        if(align == 0) {
            i += insetLeft;
        } else
        if(align == 1) {
            // Centers the child in the full panel width; any align other than 0 or 1 leaves x
            // unchanged.
            i += (width - child.getWidth()) / 2;
        }
        child.setX(i);
        child.setY(insetTop + j);
        child.draw(g);
    }

    /**
     * Width becomes the widest line and height the line count times the font height, each plus the
     * insets. With no lines only the insets remain.
     */
    private void measureLines()
    {
        if(autoSize) {
            return;
        }
        width = 0;
        height = 0;
        if(lines != null)
        {
            for(int i = 0; i < lines.length; i++)
            {
                int j = Theme.defaultFont.stringWidth(lines[i]);
                if(width < j) {
                    width = j;
                }
            }

            height = Theme.defaultFont.getHeight() * lines.length;
        }
        width += insetLeft + insetRight;
        height += insetTop + insetBottom;
    }

    private void drawLines(int i, int j, Graphics g)
    {
        if(lines == null) {
            return;
        }
        g.setColor(textColor);
        for(int k = 0; k < lines.length; k++)
        {
            if(lines[k] == null) {
                continue;
            }
            int x;
            if(align == 0) {
                x = i + insetLeft;
            } else
            if(align == 1) {
                x = i + (width - Theme.defaultFont.stringWidth(lines[k])) / 2;
            } else {
                x = 0;
            }
            // The baseline sits one ascent below the row's top, because drawString and
            // drawDropShadow take baseline coordinates.
            int y = (j + Theme.defaultFont.getHeight() * k + insetTop) + Theme.defaultFont.getAscent();
            if(shadowed) {
                GraphicsUtil.drawDropShadow(lines[k], x, y, textColor, shadowColor, g);
            } else {
                g.drawString(lines[k], x, y);
            }
        }

    }

    /**
     * Direction 5 is the zoom mode handled by computeBounds and paintContent; it also resolves to
     * side 0, so the panel zooms in place. Alpha comes from the top byte of the theme background
     * color.
     */
    private void init()
    {
        type = 0;
        setAlpha(Theme.getBackgroundColor() >>> 24);
        setDuration(200);
        setDirections(5, 0, 5, 0);
        visible = true;
        sticky = true;
        shown = false;
    }

    public Element2 getChild()
    {
        return child;
    }

    public void setChild(Element2 child)
    {
        this.child = child;
        if(!autoSize)
        {
            width = insetLeft + insetRight + this.child.getWidth();
            height = insetTop + insetBottom + this.child.getHeight();
        }
    }

    /**
     * The background is drawn first, then the child or the lines. The foreground is skipped during
     * a zoom, because it would not shrink with the background.
     */
    @Override
    protected void paintContent(Graphics g)
    {
        boolean flag = false;
        if(type == 0)
        {
            if(layoutManager != null) {
                layoutManager.paintItem(this, g);
            }
        } else
        if(type == 1)
        {
            // The title bar's alpha follows the show or hide progress.
            int alpha = scaleByPhase(255);
            HudPainter.drawTitleBar(widgetY, height, 0, 127, titleImage, g, alpha);
        }
        // content is hidden while scaling in or out
        if((getPhase() == 1 && getShowDirection() == 5) || (getPhase() == 2 && getHideDirection() == 5)) {
            flag = true;
        }
        if(!flag)
        {
            if(child != null) {
                drawChild(widgetX, widgetY, g);
            } else {
                drawLines(widgetX, widgetY, g);
            }
        }
    }

    /**
     * The string is rewrapped only when it differs from text. measureLines then runs in every
     * case, including after a null string clears the lines.
     */
    public void setTextWrapped(String s, boolean flag)
    {
        if(s == null) {
            text = null;
            lines = null;
        } else
        if(!s.equals(text))
        {
            lines = GraphicsUtil.wrapText(s, autoSize ? (width - insetLeft) - insetRight : (Display2.getWidth() - insetLeft) - insetRight,  flag, Theme.defaultFont);
        }
        measureLines();
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setText(String s)
    {
        setTextWrapped(s, false);
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    @Override
    public String toString()
    {
        return text == null ? lines != null ? lines[0] : "" : text;
    }

    /**
     * Stores the given array as is, without wrapping it.
     */
    public void setLines(String a[])
    {
        if(a == null)
        {
            text = null;
            lines = null;
        } else
        {
            lines = a;
        }
        measureLines();
    }
}
