/*
 * Reads a field's value from a Bundle as the string stored under the field's name, via readString,
 * which subclasses may override.
 */
package unnamed;

import android.os.Bundle;

public class StringField extends BaseField {
    public StringField(String fieldName, int requiredVersion) {
        super(fieldName, requiredVersion);
    }

    protected String readString(Bundle bundle) {
        return bundle.getString(getName());
    }

    @Override
    protected Object parseBundle(Bundle bundle) {
        return readString(bundle);
    }
}
