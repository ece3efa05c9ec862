/*
 * Typed lookups by flag name, each taking a default of the same type; the Flag subclasses call
 * them through Flag.provider.
 */
package unnamed;

interface FlagProvider {

    Boolean getBoolean(final String p0, final Boolean p1);

    Float getFloat(final String p0, final Float p1);

    Integer getInteger(final String p0, final Integer p1);

    Long getLong(final String p0, final Long p1);

    String getString(final String p0, final String p1);
}
