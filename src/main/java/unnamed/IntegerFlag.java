/*
 * Integer flag that reads its value by name from the shared FlagProvider and passes its Integer
 * default along.
 */
package unnamed;

final class IntegerFlag extends Flag {
    IntegerFlag(final String s, final Integer n) {
        super(s, n);
    }

    @Override
    protected Object getValue(final String s) {
        return this.readInteger(s);
    }

    protected Integer readInteger(final String s) {
        return Flag.provider.getInteger(this.name, (Integer) this.defaultValue);
    }
}
