/*
 * Keeps every entry in items and, after each add or replace, copies the visible window of them
 * into the ListItemRow children that createItem builds. The scroll position, visible count and
 * selection come from ScrollList. refresh pairs child i with entry firstIndex + i and gives only
 * the selected one state 1.
 */
package unnamed;

import java.util.ArrayList;

public class ItemList extends ScrollList {
   private ArrayList items;

   public ItemList() {
      this.items = new ArrayList();
   }

   private void replaceItem(int index, String name, Player item) {
      ItemEntry2 entry = (ItemEntry2)this.items.get(index);
      entry.name = name;
      entry.item = item;
      this.refresh();
   }

   private void addEntry(String name, Player item) {
      ItemEntry2 entry = new ItemEntry2(this);
      entry.name = name;
      entry.item = item;
      this.items.add(entry);
      this.refresh();
   }

   /**
    * Drops the Player, so the row shows only the new name, just as a row added with addLabel does.
    */
   public void renameItem(int index, String name) {
      this.replaceItem(index, name, (Player)null);
   }

   public void addItem(Player character) {
      this.addEntry(character.name, character);
   }

   @Override
   protected int getItemCount() {
      return this.items.size();
   }

   @Override
   protected void refresh() {
      int scrollIndex = this.getFirstIndex();
      int visibleCount = this.getVisibleCount();
      int selectedIndex = this.getSelectedIndex();

      // Each items.get here needs firstIndex + visibleCount to stay within items, because
      // ArrayList throws past its end.
      for(int i = 0; i < visibleCount; ++i) {
         int itemIndex = scrollIndex + i;
         ItemEntry2 entry = (ItemEntry2)this.items.get(itemIndex);
         ListItemRow row = (ListItemRow)this.getChild(i);
         row.setText2(entry.name);
         row.setItem(entry.item);
         if (itemIndex == selectedIndex) {
            row.setState(1);
         } else {
            row.setState(0);
         }
      }

   }

  @Override
  protected Widget createItem() {
      ListItemRow row = new ListItemRow();
      row.create();
      row.setHAlign(0);
      row.setVAlign(1);
      return row;
   }

  public void setItemAt(int index, Player item) {
      this.replaceItem(index, item.name, item);
   }

   public void addLabel(String name) {
      this.addEntry(name, (Player)null);
   }

  public void removeAll() {
      this.items.clear();
      this.setScroll(0);
   }
}
