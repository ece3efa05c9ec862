/*
 * Boolean flag that reads its value by name from the shared FlagProvider and passes its Boolean
 * default along.
 */
package unnamed;

final class BooleanFlag extends Flag {
    BooleanFlag(final String s, final Boolean b) {
        super(s, b);
    }

    @Override
    protected Object getValue(final String s) {
        return this.readBoolean(s);
    }

    protected Boolean readBoolean(final String s) {
        return Flag.provider.getBoolean(this.name, (Boolean) this.defaultValue);
    }
}
