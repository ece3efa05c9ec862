/*
 * String flag that reads its value by name from the shared FlagProvider and passes its String
 * default along.
 */
package unnamed;

final class StringFlag extends Flag {

    StringFlag(final String s, final String s2) {
        super(s, s2);
    }

    @Override
    protected Object getValue(final String s) {
        return this.readString(s);
    }

    protected String readString(final String s) {
        return Flag.provider.getString(this.name, (String) this.defaultValue);
    }
}
