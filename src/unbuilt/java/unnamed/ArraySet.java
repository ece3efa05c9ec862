/*
 * Set backed by a support ArrayMap in which each element is stored as both key and value.
 * Membership, removal and size map straight onto the map's key operations, and iteration walks the
 * map's key set. Adding another ArraySet merges the two maps with a single putAll instead of
 * adding element by element.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

public class ArraySet extends AbstractSet {

    private final ArrayMap map;

    public ArraySet() {
        this.map = new ArrayMap();
    }

    public ArraySet(final int n) {
        this.map = new ArrayMap(n);
    }

    /**
     * Sized to the collection's element count; equal elements in it collapse into one.
     */
    public ArraySet(final Collection collection) {
        this(collection.size());
        this.addAll(collection);
    }

    /**
     * Returns true when the merge added at least one new element; keys already present leave the
     * size unchanged.
     */
    public boolean mergeFrom(final ArraySet set) {
        final int size = this.size();
        this.map.putAll((SimpleArrayMap) set.map);
        return this.size() > size;
    }

    @Override
    public boolean add(final Object key) {
        // An element already present is not put again, and add() reports false, as Set.add
        // requires.
        final boolean containsKey = this.map.containsKey(key);
        boolean b = true;
        if (!containsKey) {
            this.map.put(key, key);
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public boolean addAll(final Collection col) {
        boolean b;
        // Another ArraySet takes the putAll path; other collections go through AbstractSet.addAll,
        // which calls add() for each element.
        if (col instanceof ArraySet) {
            b = this.mergeFrom((ArraySet) col);
        } else {
            b = super.addAll(col);
        }
        return b;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(final Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public Iterator iterator() {
        return this.map.keySet().iterator();
    }

    @Override
    public boolean remove(final Object key) {
        final boolean containsKey = this.map.containsKey(key);
        boolean b = true;
        if (containsKey) {
            this.map.remove(key);
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public int size() {
        return this.map.size();
    }

}
