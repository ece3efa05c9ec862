/*
 * Resource source held entirely in memory. put maps a path to a byte array, openStream wraps the
 * stored bytes in a new stream or returns null for an unknown path, and close drops every entry.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MemoryResourceSource extends ResourceSource {

    final Hashtable entries = new Hashtable();

    @Override
    public void listEntries(Vector target, String folder) {
        // The trailing slash stops folder "a" from matching keys under "ab/".
        if (!folder.endsWith("/"))
            folder = folder + "/";
        int baseLength = folder.length();
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(folder)) {
                // Adds the path segment that follows the folder, so folder "a" with key
                // "a/b/c.bin" adds "b".
                target.addElement(key.substring(baseLength, key.indexOf('/', baseLength)));
            }
        }

    }

    @Override
    public InputStream openStream(String path) {
        byte[] data = (byte[]) entries.get(path);
        return data == null ? null
                : new ByteArrayInputStream(data);
    }

    @Override
    public void close() {
        entries.clear();
    }

    public void put( String s, byte[] data ) {
        entries.put( s, data);
    }
}
