/*
 * Holds the name, checked flag and trust level that one PetList row displays.
 */
package unnamed;

    class ListItem {
        public boolean checked;
        public int trustLevel;
        public String name;
        final PetList owner;

        ListItem(PetList owner) {
            this.owner = owner;
        }
    }
