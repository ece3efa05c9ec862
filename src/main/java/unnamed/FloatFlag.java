/*
 * Float flag that reads its value by name from the shared FlagProvider and passes its Float
 * default along.
 */
package unnamed;

final class FloatFlag extends Flag {

    FloatFlag(final String s, final Float n) {
        super(s, n);
    }

    @Override
    protected Object getValue(final String s) {
        return this.readFloat(s);
    }

    protected Float readFloat(final String s) {
        return Flag.provider.getFloat(this.name, (Float) this.defaultValue);
    }
}
