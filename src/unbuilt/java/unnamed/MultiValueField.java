/*
 * Abstract base that passes name, subfield names, extra names and version to BaseField's full
 * constructor.
 */
package unnamed;

import java.util.Collection;

public abstract class MultiValueField extends BaseField {
    protected MultiValueField(String fieldName, Collection subfieldNames, Collection extraFieldNames, int requiredVersion) {
        super(fieldName, subfieldNames, extraFieldNames, requiredVersion);
    }
}
