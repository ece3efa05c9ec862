/*
 * Namespace whose constructor keeps nothing; both open methods return null and supports returns
 * false for every class.
 */
package unnamed;

import java.io.IOException;

public class Namespace {
    protected Namespace(Connector connector, Target target, String mode) {
    }

    public Storage openStorage(String path, StorageProperty[] listeners) throws IOException {
        return null;
    }

    public boolean supports(Class clazz) {
        return false;
    }

    public Storage openStorageByName(String name) throws StatusException {
        return null;
    }
}
