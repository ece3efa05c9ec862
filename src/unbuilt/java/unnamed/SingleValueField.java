/*
 * Abstract base for fields whose only subfield is their own name.
 */
package unnamed;

public abstract class SingleValueField extends BaseField {
    protected SingleValueField(String name, int requiredVersion) {
        super(name, requiredVersion);
    }
}
