/*
 * One ItemList row: its name, an optional Player (null for labels) and its owner.
 */
package unnamed;

class ItemEntry2 {
   public Player item;
   public String name;
   final ItemList owner;

   ItemEntry2(ItemList owner) {
      this.owner = owner;
   }
}
