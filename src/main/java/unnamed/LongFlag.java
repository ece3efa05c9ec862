/*
 * Long flag that reads its value by name from the shared FlagProvider and passes its Long default
 * along.
 */
package unnamed;

final class LongFlag extends Flag {

    LongFlag(final String s, final Long n) {
        super(s, n);
    }

    @Override
    protected Object getValue(final String s) {
        return this.readLong(s);
    }

    protected Long readLong(final String s) {
        return Flag.provider.getLong(this.name, (Long) this.defaultValue);
    }
}
