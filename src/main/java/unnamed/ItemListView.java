/*
 * A scroll list of name buttons with an optional title band above it. addItem appends an ItemEntry
 * and refreshes, which maps the window given by ScrollList's first index and visible count onto
 * the child buttons made by createItem. Each button gets its entry's text and a state marking the
 * selected entry. render draws the rows through the base class and then the header, and destroy
 * frees the header before the base.
 */
package unnamed;

import java.util.ArrayList;

public class ItemListView extends ScrollList {
    /*==================================================================================
     Statics
     =================================================================================*/
    static final Vector2 ITEM_SIZE = new Vector2(GraphicsUtil.shrink(190.0f),
        GraphicsUtil.shrink(40.0f));

    /*==================================================================================
     Members
     =================================================================================*/
    private ArrayList items = new ArrayList<>();
    /** Title band drawn above the rows; made by the first setHeaderText. */
    private TitlePanel header;

    /*==================================================================================
     Overriden events
     =================================================================================*/
    @Override
    protected int getItemCount() {
        return items.size();
    }

    @Override
    protected Widget createItem() {
        // Every row button has the same size, ITEM_SIZE, shrunk from 190 by 40.
        ButtonWidget widget = new ButtonWidget();
        widget.create();
        widget.setSize(ITEM_SIZE);
        widget.setHAlign(1);
        widget.setVAlign(1);
        return widget;
    }

    @Override
    protected void refresh() {
        int firstIndex = getFirstIndex();
        int visibleCount = getVisibleCount();
        int selectedIndex = getSelectedIndex();

        for (int i = 0; i < visibleCount; i++) {
            // Row i shows entry firstIndex + i, e.g. first index 3 with 4 visible rows shows
            // entries 3 to 6. firstIndex + visibleCount must not pass items.size(), or items.get
            // throws.
            int itemIndex = (firstIndex + i);

            /* Fetch the entry shown in this row */
            ItemEntry item = (ItemEntry) items.get(itemIndex);

            ButtonWidget widget = (ButtonWidget) getChild(i);
            widget.setText2(item.name);

            /* Whenever the entry is selected, highlight the button */
            if (itemIndex == selectedIndex) {
                // Every visible row is set to 1 or 0, so a button that showed the selected entry
                // before is cleared when it scrolls to another one.
                widget.setState(1);
            } else {
                widget.setState(0);
            }
        }
    }

    @Override
    protected void render(Renderer r) {
        super.render(r);
        if (header != null) {
            // Centred on the list and standing on its top edge.
            Transform at = getTransform();
            // Recomputed every frame, so the header follows the list when it moves.
            header.setPosition(at.x + getSize().x * 0.5f, at.y, at.z);
            header.draw(r);
        }
    }

    @Override
    public void destroy() {
        if (header != null) {
            header.destroy();
            // Nulled so a later render or destroy skips the freed header.
            header = null;
        }
        super.destroy();
    }

    /*==================================================================================
     Public APIs
     =================================================================================*/
    public void addItem(String name) {
        ItemEntry item = new ItemEntry(this);
        item.name = name;
        this.items.add(item);
        // Each add refreshes the rows immediately.
        refresh();
    }

    public void setHeaderText(String text) {
        if (header == null) {
            header = new TitlePanel();
            header.create();
            header.setAlignX(1);
            header.setAlignY(2);
        }
        header.setTitle(text);
    }
}
