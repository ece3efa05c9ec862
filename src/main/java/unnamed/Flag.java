/*
 * Base class for typed configuration flags. Each instance holds a name and a default value, and
 * get() gets its value through the subclass's typed lookup on the shared static FlagProvider. The
 * factory methods pick the subclass that matches each value type. The provider must be assigned
 * before any flag is read, because every subclass lookup dereferences it.
 */
package unnamed;

import android.os.Binder;

public abstract class Flag {

    private static final Object lock = new Object();

    /**
     * Package-private and null at start; isInitialized() reports whether it has been assigned.
     */
    static FlagProvider provider = null;

    private static int ownerUid = 0;

    private static String gservicesPermission = "com.google.android.providers.gsf.permission.READ_GSERVICES";

    /**
     * While this is non-null, get() returns it without asking the provider; the constructor sets
     * it to null.
     */
    private Object cachedValue;

    protected final String name;

    protected final Object defaultValue;

    protected Flag(final String name, final Object defaultValue) {
        this.cachedValue = null;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static int getOwnerUid() {
        return Flag.ownerUid;
    }

    public static Flag createString(final String s, final String s2) {
        return new StringFlag(s, s2);
    }

    public static Flag createFloat(final String s, final Float n) {
        return new FloatFlag(s, n);
    }

    public static Flag createInteger(final String s, final Integer n) {
        return new IntegerFlag(s, n);
    }

    public static Flag createLong(final String s, final Long n) {
        return new LongFlag(s, n);
    }

    public static boolean isInitialized() { return provider != null; }

    public static Flag createBoolean(final String s, final boolean b) {
        return new BooleanFlag(s, b);
    }

    /**
     * Clears the Binder calling identity so the provider lookup runs as this process. The finally
     * block restores the identity even if get() throws.
     */
    public final Object getWithoutCallingIdentity() {
        final long clearCallingIdentity = Binder.clearCallingIdentity();
        try {
            return this.get();
        } finally {
            Binder.restoreCallingIdentity(clearCallingIdentity);
        }
    }

    public final Object get() {
        if (cachedValue != null) {
            return cachedValue;
        }
        // With no cached value, every call goes back to the subclass and so to the provider.
        return this.getValue(name);
    }

    /**
     * The subclasses shown ignore this argument and look up by the stored name.
     */
    protected abstract Object getValue(final String p0);
}
