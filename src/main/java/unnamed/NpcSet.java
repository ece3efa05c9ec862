/*
 * Holds the actors around one owner actor in a component list and looks them up by hud index, flag
 * mask or seed. From construction until dispose, the static instance field points at the live set.
 * Lookups and removal both filter through matchesFlags, whose mask bits select living, corpse or
 * targeted actors. Removal sets an actor's inWater flag and then disposes it through
 * removeComponent. Alongside the list sits a separate fixed table of 40 slots, filled up to
 * count2, which indexOfTarget searches.
 */
package unnamed;

public class NpcSet extends ComponentList {

    public NpcSet(Actor monster) {
        instance = this;
        owner = monster;
    }

    public static NpcSet instance;

    public Actor owner;

    /**
     * Shared length of every parallel per-slot array below, so all of them hold 40 entries.
     */
    int capacity2 = 40;

    public Actor[] slots = new Actor[capacity2];

    public byte[] states = new byte[capacity2];

    public int[] targetIds = new int[capacity2];

    public int[] tags = new int[capacity2];

    public int[] types = new int[capacity2];

    public String[] names = new String[capacity2];

    public String[] labels = new String[capacity2];

    public String[] texts = new String[capacity2];

    public byte[] levels = new byte[capacity2];

    /**
     * Number of filled entries in slots; it is separate from the list's own count, and clearSlots
     * resets it.
     */
    public int count2;

    // mask bits: 1 = living, 2 = corpse, 4 = targeted
    private boolean matchesFlags(Actor monster, int mask) {
        boolean match;
        if (monster.isTargeted()) {
            match = (mask & 4) != 0;
        } else if ((mask & 1) != 0 && !monster.corpse) {
            match = true;
        } else {
            match = (mask & 2) != 0 && monster.corpse;
        }
        return match;
    }

    public Actor findVisible(int hudIndex, int mask) {
        Actor monster = null;
        // Index 0 never matches, even if the owner or a listed actor carries it.
        if (hudIndex == 0) return monster;
        // The owner is not in the list, so it is checked first; only bit 1 is tested for it, not
        // its corpse or target state.
        if (hudIndex == owner.hudIndex && (mask & 1) != 0) return owner;
        for (int i = 0; i < count; i++) {
            monster = ((Actor) items[i]);
            if (matchesFlags(monster, mask) && monster.spawned && monster.hudIndex == hudIndex && !monster.inWater) {
                return monster;
            }
        }
        return null;
    }

    public Actor findByIdAndType(int hudIndex, int mask) {
        Actor monster = null;
        if (hudIndex == owner.hudIndex && (mask & 1) != 0) return owner;
        for (int i = 0; i < count; i++) {
            monster = ((Actor) items[i]);
            // Unlike findVisible, this needs no spawned flag and accepts index 0, but the actor's
            // renderMode must equal RenderPass2.instanceCount.
            if (matchesFlags(monster, mask) && monster.hudIndex == hudIndex && !monster.inWater && monster.renderMode == RenderPass2.instanceCount) {
                return monster;
            }
        }
        return null;
    }

    @Override
    public void removeComponent(Updatable component) {
        if (component != null) {
            component.dispose();
            super.removeComponent(component);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        instance = null;
    }

    /**
     * Removes without calling dispose, for a component that must stay usable after leaving the
     * set.
     */
    public void detach(Updatable component) {
        super.removeComponent(component);
    }

    public int indexOfTarget(int id) {
        for (int i = 0; i < count2; i++) {
            if (slots[i].hudIndex == id) {
                return i;
            }
        }
        return -1;
    }

    public Actor getSlot(int index) {
        return (Actor) items[index];
    }

    public int getCount() {
        return count;
    }

    public void clearSlots() {
        CoreUtil.clearRange(slots, 0, count2);
        count2 = 0;
    }

    public void removeAll() {
        // Always takes the first item, so the loop runs until removals bring count to zero.
        while (count > 0) {
            Actor monster = (Actor) items[0];
            monster.inWater = true;
            removeComponent(monster);
        }
    }

    public void removeExpired(long lastUpdate, int mask) {
        for (int i = 0; i < count; i++) {
            Actor monster = ((Actor) items[i]);
            // The flag is recomputed for every actor. It marks for removal a spawned actor that
            // matches the mask, was not seen at this update and has no vehicle.
            monster.inWater = monster.spawned && matchesFlags(monster, mask)
                    && monster.lastSeen != lastUpdate
                    && monster.vehicle == null;
            if (monster.isBoss()) {
                // A boss is removed whenever its leader's flag is set, even if the boss itself
                // would stay.
                if (monster.getLeader().inWater) monster.inWater = true;
            }
            if (monster.inWater) {
                removeComponent(monster);
                // Steps back so the next pass rereads the index the removed actor held.
                i--;
            }
        }
    }

    public Actor findByUid(long uid) {
        for (int i = 0; i < getCount(); i++) {
            Actor monster = getSlot(i);
            // Only bosses are compared by seed, so other actors with an equal seed are ignored.
            if (monster.isBoss() && monster.getSeed() == uid) {
                return monster;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "NpcSet";
    }
}
