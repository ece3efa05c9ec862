/*
 * Backs a ScrollList with ListItem records. Each edit method changes the stored list and calls
 * refresh at once, and refresh copies the visible window of records into the PetListRow children
 * that createItem builds.
 */
package unnamed;

import java.util.ArrayList;

public class PetList extends ScrollList {
    private ArrayList items = new ArrayList();

    @Override
    protected int getItemCount() {
        return this.items.size();
    }

    @Override
    protected void refresh() {
        // Child i shows record first + i, so first + visible must not exceed the record count or
        // items.get throws. Only the selected record's row gets state 1.
        int first = getFirstIndex();
        int visible = getVisibleCount();
        int selected = getSelectedIndex();
        for (int i = 0; i < visible; i++) {
            int i2 = first + i;
            ListItem listItem = (ListItem) this.items.get(i2);
            PetListRow petListRow = (PetListRow) getChild(i);
            petListRow.setText2(listItem.name);
            petListRow.setStatus(listItem.checked, listItem.trustLevel);
            if (i2 == selected) {
                petListRow.setState(1);
            } else {
                petListRow.setState(0);
            }
        }
    }

    @Override
    protected Widget createItem() {
        PetListRow petListRow = new PetListRow();
        petListRow.create();
        petListRow.setHAlign(0);
        petListRow.setVAlign(1);
        return petListRow;
    }

    /**
     * New records go at the end, and the rows update in the same call.
     */
    public void addItem(String str, boolean z, int i) {
        ListItem listItem = new ListItem(this);
        listItem.name = str;
        listItem.checked = z;
        listItem.trustLevel = i;
        this.items.add(listItem);
        refresh();
    }

    public void setItem(int i, String str, boolean z, int i2) {
        ListItem listItem = (ListItem) this.items.get(i);
        listItem.name = str;
        listItem.checked = z;
        listItem.trustLevel = i2;
        refresh();
    }

    public void setItemChecked(int i, boolean z) {
        ((ListItem) this.items.get(i)).checked = z;
        refresh();
    }
}
