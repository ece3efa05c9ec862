/*
 * One row of ItemListView: addItem fills name, and refresh copies it onto the button of whichever
 * visible row the entry falls in.
 */
package unnamed;

class ItemEntry {
    /*==================================================================================
     Members
     =================================================================================*/
    public String name;

    final ItemListView owner;

    /*==================================================================================
     Constructors
     =================================================================================*/
    ItemEntry(ItemListView owner) {
        this.owner = owner;
    }
}
