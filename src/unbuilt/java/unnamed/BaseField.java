/*
 * Abstract base for metadata fields: it holds a non-null name, sets of subfield and extra names
 * and a required version, and reads a value from a Bundle only when the bundle maps the name to
 * non-null, leaving the conversion to a subclass's parseBundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseField implements MetadataField {
    private final String fieldName;
    private final Set extraFieldNames;
    private final Set subfieldNames;
    private final int requiredVersion;

    protected BaseField(String fieldName, int requiredVersion) {
        this.fieldName = (String) Preconditions.checkNotNull(fieldName, "fieldName");
        // With this constructor a field's only subfield is its own name, and it has no extra
        // names.
        this.subfieldNames = Collections.singleton(fieldName);
        this.extraFieldNames = Collections.emptySet();
        this.requiredVersion = requiredVersion;
    }

    protected BaseField(String fieldName, Collection subfieldNames, Collection extraFieldNames, int requiredVersion) {
        this.fieldName = (String) Preconditions.checkNotNull(fieldName, "fieldName");
        // Copying into a HashSet drops duplicate names and detaches the set from the caller's
        // collection.
        this.subfieldNames = Collections.unmodifiableSet(new HashSet(subfieldNames));
        this.extraFieldNames = Collections.unmodifiableSet(new HashSet(extraFieldNames));
        this.requiredVersion = requiredVersion;
    }

    @Override
    public final String getName() {
        return this.fieldName;
    }

    @Override
    public final Object readValue(Bundle dataBundle) {
        Preconditions.checkNotNull(dataBundle, "bundle");
        return dataBundle.get(getName()) != null ? parseBundle(dataBundle) : null;
    }

    protected abstract Object parseBundle(Bundle bundle);

    @Override
    public String toString() {
        return this.fieldName;
    }
}
