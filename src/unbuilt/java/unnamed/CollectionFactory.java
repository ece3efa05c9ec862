/*
 * Builds unmodifiable sets and maps, choosing the backing type by element count. Varargs sets use
 * Collections singletons for zero or one element, ArraySet for up to 32 elements, and HashSet
 * beyond that. The fixed-arity setOf overloads and mapOf fill an array-backed collection sized to
 * their argument count, then wrap it.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionFactory {
    public static Set emptySet() {
        return Collections.emptySet();
    }

    public static Map mapOf(final Object key, final Object value, final Object key2, final Object value2, final Object key3, final Object value3, final Object key4, final Object value4, final Object key5, final Object value5, final Object key6, final Object value6) {
        // A repeated key overwrites the earlier value, so the map can hold fewer than six entries;
        // if key equals key2, only value2 is kept.
        final Map map = new ArrayMap(6);
        map.put(key, value);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    public static Set setOf(final Object object, final Object object2, final Object object3) {
        // Equal arguments collapse, so each setOf result can hold fewer elements than it was
        // given.
        final Set set = new ArraySet(3);
        set.add(object);
        set.add(object2);
        set.add(object3);
        return Collections.unmodifiableSet(set);
    }

    public static Set setOf(final Object object, final Object object2, final Object object3, final Object object4) {
        final Set set = new ArraySet(4);
        set.add(object);
        set.add(object2);
        set.add(object3);
        set.add(object4);
        return Collections.unmodifiableSet(set);
    }

    public static Set setOf(final Object object, final Object object2) {
        final Set set = new ArraySet(2);
        set.add(object);
        set.add(object2);
        return Collections.unmodifiableSet(set);
    }

    public static Set setOfVarargs(final Object... array) {
        Set set = null;
        // Example: 3 arguments go to setOf(a, b, c), 5 to 32 arguments take the default branch
        // with an ArraySet, and 40 use a HashSet.
        switch (array.length) {
            case 0: {
                // Collections.emptySet and Collections.singleton already reject changes, so these
                // branches need no wrapping.
                set = emptySet();
                break;
            }
            case 1: {
                set = singletonSet(array[0]);
                break;
            }
            case 2: {
                set = setOf(array[0], array[1]);
                break;
            }
            case 3: {
                set = setOf(array[0], array[1], array[2]);
                break;
            }
            case 4: {
                set = setOf(array[0], array[1], array[2], array[3]);
                break;
            }
            default: {
                if (array.length <= 32) {
                    set = new ArraySet(Arrays.asList(array));
                } else {
                    set = new HashSet(Arrays.asList(array));
                }
                // Only the default branch builds a mutable set, so only it is wrapped here.
                set = Collections.unmodifiableSet(set);
                break;
            }
        }
        return set;
    }

    public static Set singletonSet(final Object o) {
        return Collections.singleton(o);
    }
}
