/*
 * Draws a scrolling list menu as a bordered box with an optional title, a scroll bar on its right
 * edge and a window of visibleCount rows starting at scrollTop, with a marker in front of the row
 * at selectedIndex. Each input step in updateActive either clears active (cancel key or key 23) or
 * moves selectedIndex by one key's rule, then shifts scrollTop so the selection stays inside the
 * window. shouldRun reports active. Every constructor except the protected empty one goes through
 * setItemsWithCount or setItems, and each of those recomputes width from the title and item names.
 */
package unnamed;

public class MenuList extends GatedComponent
{
    public int x, y;
    
    /**
     * Index into items; for a non-empty list updateActive keeps it between 0 and items.length - 1.
     */
    public int selectedIndex;
    public MenuItem[] items;
    String title;
    public String label="";
    
    /**
     * Index of the first drawn item; it changes only in updateActive.
     */
    int scrollTop;
    int visibleCount;
    
    int width;
    
    static Font font=Font.createDefaultFont();
    
    /**
     * Each row is the font height plus one pixel of spacing.
     */
    static final int rowHeight=font.getHeight()+1;

    /**
     * Turns on keys 18 and 16, which move the selection by a whole page of visibleCount rows.
     */
    public boolean pageable=true;
    
    public boolean visible=true;
    
    /**
     * A negative value turns off both the extra cancel key and the isSneakOrFlag23 check.
     */
    public int cancelKey=-1;
    
    protected boolean active=true;
    
    protected MenuList()
    {
    }

    public MenuList(int height)
    {
        setItemsWithCount(height, new String[0]);
    }
    
    public MenuList(int height, int page)
    {
        initEmpty(height, page);
    }
    
    public MenuList(int height, MenuItem[] items)
    {
        setItemsWithCount(height, new String[0]);
        setItems(items);
    }
    
    /**
     * Each item shows its object's toString() and keeps the object as its value, so a null element
     * throws NullPointerException.
     */
    public MenuList(int height, Object[] objects)
    {
        MenuItem[] temp=new MenuItem[objects.length];
        for(int i=0;i<objects.length;i++)
        {
            temp[i]=new MenuItem(objects[i].toString(), objects[i]);
        }

        setItemsWithCount(height, new String[0]);
        setItems(temp);
    }
    
    public MenuList(int height, String[] items)
    {
        setItemsWithLength(height, items, items.length);
    }
    
    /**
     * The visible row count equals the item count, so the whole list fits without scrolling.
     */
    public MenuList(String[] items)
    {
        setItemsOfLength(items, items.length);
    }
    
    /**
     * Builds new MenuItems with no value and keeps selectedIndex and scrollTop as they were, so
     * callers that shrink the list must reset them.
     */
    protected void setItemsWithCount(int rowCount, String[] items)
    {
        this.items=new MenuItem[items.length];
        for(int i=0;i<items.length;i++)
        {
            this.items[i]=new MenuItem(items[i]);
        }
        visibleCount=rowCount;
        updateWidth();
    }
    
    /**
     * Copies the first end strings; an end larger than items.length makes System.arraycopy throw.
     */
    protected void setItemsWithLength(int rowCount, String[] items, int end)
    {
        String[] temp=new String[end];
        System.arraycopy(items, 0, temp, 0, end);
        setItemsWithCount(rowCount, temp);
    }

    /**
     * Paints only while visible; each row's y is the text baseline.
     */
    @Override
    public void update2(GameThread th)
    {
        if (visible)
        {
            Graphics scene=th.currentScene;
            
            int x=this.x, y=this.y, width=this.width;
            // Box height is the rows plus 3 pixels of padding above and below, plus a title row
            // and 3 pixels when titled; 4 rows of 13 px give 58, and 74 with a title.
            int rollerHeight=visibleCount * rowHeight + 3 * 2 + (title != null ? rowHeight + 3 : 0);
            
            scene.setColor(Graphics.presetColor(7));
            scene.fillRect(x, y, width - 1, rollerHeight - 1);
            scene.setColor(Graphics.presetColor(0));
            scene.drawRect(x, y, width - 1, rollerHeight - 1);
            
            if (items.length > 0)
            {
                // The slider length is the visible share of the list; 4 of 8 items in a 58 px box
                // gives 29, and the result is clamped to between 5 and the box height.
                int sliderHeight=visibleCount * rollerHeight / items.length;
                sliderHeight=Math.max(5, (sliderHeight > rollerHeight ? rollerHeight : sliderHeight));
            
                int sliderY=0;
                if (items.length - visibleCount > 0)
                {
                    // Maps scrollTop onto the free track; with 8 items, 4 visible, a 29 px slider
                    // and scrollTop 2 this gives (58-29)*2/4 = 14 below y. When every item fits,
                    // the slider stays at the top.
                    sliderY = (rollerHeight - sliderHeight) * scrollTop / (items.length - visibleCount) + y;
                }
                else sliderY = y;

                scene.setColor(Graphics.presetColor(0));
                scene.fillRect(x + width - 4, y, 3, rollerHeight);

                scene.setColor(Graphics.presetColor(7));
                // The slider is inset by one pixel at each end so that the darker track shows
                // around it.
                scene.fillRect(x + width - 4, sliderY + 1, 3, sliderHeight - 2);
            }
            
            // Content is inset 6 pixels from the left border and 3 from the top.
            x=x + 3 * 2;
            y=y + 3;
            if (title != null)
            {
                scene.setColor(Graphics.presetColor(0));
                scene.drawString(title, x + 0, font.getAscent() + y);

                y=y + rowHeight + 1;
                scene.setColor(Graphics.presetColor(0));
                scene.drawLine(x, y, this.width, y);
                y=y + 2;
            }

            // Moves y from the top of the first row down to its baseline.
            y=y + font.getAscent();

            scene.setColor(Graphics.presetColor(0));
            for (int i=0;i < visibleCount;i++)
            {
                int idx=scrollTop + i;
                // Stops when the list is shorter than the window.
                if (idx >= items.length)
                {
                    break;
                }

                String label=items[idx].name;
                // Names are indented 12 pixels to leave room for the marker.
                scene.drawString(label, (x + 12), y);

                if (idx == selectedIndex)
                {
                    // cursor marker in front of the selected row
                    scene.drawString("\uff86\uff71", x, y);
                }
                y=y + rowHeight;
            }
        }
    }

    /**
     * Cancel checks come first, so a cancel wins over movement in the same step; only one movement
     * key acts per call.
     */
    @Override
    public void updateActive(GameThread th, InputState state)
    {
        if (cancelKey>=0 && state.isSneakOrFlag23())
        {
            active=false;
        }
        else if (cancelKey>=0 && state.isPressed(cancelKey))
        {
            active=false;
        }
        else if (state.isPressed(23))
        {
            active=false;
        }
        else 
        {
            if (state.isPressed(17))
            {
                // Key 17 steps back and wraps from the first item to the last.
                selectedIndex--;
                if (selectedIndex < 0)
                { 
                    selectedIndex=items.length - 1;
                }
            }
            else if (state.isPressed(19))
            {
                // Key 19 steps forward and wraps from the last item to the first.
                selectedIndex++;
                if (selectedIndex >= items.length)
                { 
                    selectedIndex=0;
                }
            }
            else if (state.isPressed(18) && pageable)
            {
                // Unlike single steps, paging clamps rather than wraps: with 10 items and 4
                // visible, index 8 goes to 12 and is clamped to 9.
                selectedIndex=selectedIndex + visibleCount;
                if (selectedIndex >= items.length)
                { 
                    selectedIndex=items.length - 1;
                }
            }
            else if (state.isPressed(16) && pageable)
            {
                // Pages back by visibleCount and clamps at 0.
                selectedIndex=selectedIndex - visibleCount;
                if (selectedIndex < 0)
                { 
                    selectedIndex=0;
                }
            }

            // This keeps the selection inside the window: with 4 visible and scrollTop 0, moving
            // to index 5 sets scrollTop to 2, which shows rows 2 to 5, and wrapping to index 9 of
            // 10 sets it to 6.
            if (selectedIndex < scrollTop)
            {
                scrollTop=selectedIndex;
            }
            if (selectedIndex > scrollTop + visibleCount - 1)
            {
                scrollTop=selectedIndex - (visibleCount - 1);
            }
            // Keeps scrollTop from going below zero.
            if (scrollTop < 0)
            {
                scrollTop=0;
            }
        }
    }
    
    /**
     * Stores the caller's array itself, so later changes to its elements show in the menu;
     * visibleCount and selectedIndex are kept.
     */
    public void setItems(MenuItem[] items)
    {
        this.items=items;
        updateWidth();
    }
    
    /**
     * Uses end both as the item count and as the number of visible rows.
     */
    protected void setItemsOfLength(String[] items, int end)
    {
        setItemsWithLength(end, items, end);
    }
    
    /**
     * A null name matches any selection in a non-empty list; otherwise the names must be equal.
     */
    public boolean isSelectedName(String name)
    {
        return items.length>0 && (name==null || items[selectedIndex].name.equals(name));
    }

    public boolean selectedNameStartsWith(String string)
    {
        return items.length>0 && items[selectedIndex].name.startsWith(string);
    }
    
    /**
     * Creates page blank entries with height visible rows, so the rows exist but draw no text.
     */
    protected void initEmpty(int height, int page)
    {
        String[] entries=new String[page];
        CoreUtil.fill(entries, "");
        setItemsWithCount(height, entries);
    }
    
    @Override
    public boolean shouldRun()
    {
        return active;
    }
    
    /**
     * Computed from y and selectedIndex alone; with y 10, rowHeight 13 and index 2 it returns 49.
     */
    public int getCursorY()
    {
        return y + (selectedIndex + 1) * rowHeight;
    }
    
    public String getSelectedName()
    { 
        return items[selectedIndex].name;
    }
    
    public  MenuItem getSelectedItem()
    {
        return items[selectedIndex];
    }

    /**
     * False for an empty list while selectedIndex is 0.
     */
    public boolean hasSelection()
    {
        return selectedIndex<items.length;
    }
    
    /**
     * Takes the widest display width among the title and names at 6 pixels per unit, then adds a
     * 36 pixel margin and caps the result at the display width; a widest name of 10 gives 96.
     */
    public void updateWidth()
    {
        width=0;
        if (title != null)
        { 
            width=Math.max(width, (CoreUtil.displayWidth(title) * 6));
        }
        for (int i=0;i < items.length;i++)
        {
            width=Math.max(width, (CoreUtil.displayWidth(items[i].name) * 6));
        }
        width=Math.min(width + 3 * 12, Display2.getWidth());
    }
}
