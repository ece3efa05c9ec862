/*
 * Defines a person-valued field with no extra field names. Its subfields are the field name joined
 * by a dot to each of five suffixes, such as permissionId and emailAddress.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class PersonField extends ParcelableMetadataField {
    public PersonField(String fieldName, int requiredVersion) {
        super(fieldName, getPersonFieldNames(fieldName), Collections.emptyList(), requiredVersion);
    }

    /**
     * Builds fieldName + "." + appendedFieldName in a builder sized to the total length; for
     * "owner" and "picture" this gives "owner.picture".
     */
    private static String joinFieldName(String fieldName, String appendedFieldName) {
        String str = fieldName;
        String valueOf = String.valueOf(".");
        String str2 = appendedFieldName;
        return new StringBuilder((String.valueOf(str).length() + valueOf.length()) + String.valueOf(str2).length()).append(str).append(valueOf).append(str2).toString();
    }

    private static Collection getPersonFieldNames(String name) {
        return Arrays.asList(new String[]{joinFieldName(name, "permissionId"), joinFieldName(name, "displayName"), joinFieldName(name, "picture"), joinFieldName(name, "isAuthenticatedUser"), joinFieldName(name, "emailAddress")});
    }
}
