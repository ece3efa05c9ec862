/*
 * Groups the widgets of an item selection area for a CharaMakeMenu: public button slots and a
 * stats panel, plus a WidgetList the constructor creates and putItem fills by position.
 */
package unnamed;

class ItemSlots
   {
   // *****************************************************************************
   
   /// Interface data
   
   public ButtonWidget[] slots;
   
   public ItemListPanel stats;
   
   /// Engine objects
   
   final CharaMakeMenu owner;

   public WidgetList itemList;
   
   // *****************************************************************************
   
   public ItemSlots(final CharaMakeMenu owner)
      {
      this.owner = owner;
      itemList = new WidgetList();
      // Reserves room for ten widgets before any putItem call.
      itemList.allocate(10);
      }
   
   // *****************************************************************************
   
   public void putItem(
      final Widget widget, final int index)
      {
      // Inserts at the given index instead of appending, with WidgetList.add deciding how
      // out-of-range indexes behave.
      itemList.add(index, widget);
      }
   }
