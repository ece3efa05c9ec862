package unnamed;

/**
 * Draws one row with a player name and, optionally, a slash followed by a label chosen from string
 * group 22 by score range. The name is drawn in the active colour only when the label is shown and
 * the score is under 100. The label is white except in the highest range, where it is red. The
 * numeric score itself is never drawn.
 */
public class PlayerListEntry extends Element2
{
    public String name;
    public String subtitle;
    public int score;
    public boolean showScore;
    /**
     * ACTIVE_COLOR and INACTIVE_COLOR copy the theme colours when the class loads, so later theme
     * changes do not affect them.
     */
    public static final int ACTIVE_COLOR = Theme.colorWhite;
    public static final int INACTIVE_COLOR = Theme.colorGrey;
    public static final int WHITE_COLOR = Graphics.rgb(255, 255, 255);
    public static final int RED_COLOR = Graphics.rgb(255, 16, 8);
    private String[][] strings = UiStringTable.getStrings(22);
    
    public PlayerListEntry(String name, String subtitle, int score, boolean showScore)
    {
        this.name = name;
        this.subtitle = subtitle;
        this.score = score;
        this.showScore = showScore;
        this.insetLeft = 2;
        this.width = 178;
        // The row is as tall as one line of the default font.
        this.height = Theme.defaultFont.getHeight();
        this.visible = true;
    }
    
    @Override
    protected void paintContent(Graphics graphics)
    {
        String text = null;
        
        // The left inset shifts all text 2 pixels to the right.
        int x = posX + insetLeft;
        int y = posY;
        
        graphics.translate(x, y);
        
        if (showScore && score < 100)
            graphics.setColor(ACTIVE_COLOR);
        else
            graphics.setColor(INACTIVE_COLOR);
        
        GraphicsUtil.drawBaselineText(graphics, name, 0, 0);
        
        if (showScore)
        {
            GraphicsUtil.drawBaselineText(graphics, "/", 126, 0);
            int color = WHITE_COLOR;
            
            // The ranges are 15 and below, 16 to 40, 41 to 69, and 70 or more. A score of 40 picks
            // label 1, and 70 picks label 3 in red.
            if (score <= 15)
                text = strings[0][0];
            else if (score <= 40)
                text = strings[0][1];
            else if (score < 70)
                text = strings[0][2];
            else
            {
                text = strings[0][3];
                color = RED_COLOR;
            }
            
            graphics.setColor(color);
            // The slash and label are placed at fixed offsets 126 and 138 from the row's left
            // edge.
            GraphicsUtil.drawBaselineText(graphics, text, 138, 0);
        }
        
        graphics.translate(0, 0);
    }
}
