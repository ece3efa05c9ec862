/*
 * Abstract store of named byte resources, with one shared instance in a static field. Subclasses
 * supply listing, opening and closing, and openStream returns null for a missing path. The helpers
 * build on that: has opens and closes a stream, and readAll fills an array that keeps null slots
 * for missing paths. The OrThrow variants turn those nulls into an IOException. list and
 * collectEntries both gather names from listEntries, one returning an array and the other a
 * Vector.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class ResourceSource {

    public static ResourceSource instance;

    public static ResourceSource getInstance() {
        return instance;
    }


    public abstract void listEntries(Vector vector, String s);

    public abstract InputStream openStream(String path) throws IOException;


    public DataInputStream openDataStream(String path) {
        InputStream s = openStreamOrThrow(path);
        return new DataInputStream(s);
    }

    public final Vector collectEntries(String path) {
        Vector v = new Vector();
        listEntries(v, path);
        return v;
    }

    public abstract void close();

    public boolean has( String path) throws IOException {
        InputStream s = openStream( path);
        if (s == null)
            return false;
        else {
            // Closes the stream at once, since only its existence is being tested.
            s.close();
            return true;
        }
    }

    public byte[][] readAll(String[] paths) throws IOException {
        byte[][] data = new byte[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            // A null path and a missing file both leave a null slot, which readAllOrThrow reports,
            // for example "fileNotFound null" for a null path.
            if (paths[i] != null) {
                InputStream s = openStream(paths[i]);
                if (s != null) 
                    try {
                        data[i] = IoUtils2.readAllBytes(s, paths[i]);
                    } finally {
                        // Closes the stream even when reading from it throws.
                        s.close();
                    }
                
            }
        }

        return data;
    }

    public InputStream openStreamOrThrow(String path) {
        try {
            InputStream s = openStream(path);
            if (s == null)
                throw new IOException( path + ":file not found");
            return s;
        } catch (Throwable re) {
            // Passes on the IOException thrown just above, or any other failure, unchanged and
            // without a checked declaration.
            throw rethrow(re);
        }
    }

    public final byte[][] readAllOrThrow(String[] paths) throws IOException {
        byte[][] data = readAll(paths);
        for (int i = 0; i < paths.length; i++) {
            if (data[i] == null) {
                throw new IOException("fileNotFound " + paths[i]);
            }
        }
        return data;
    }

    public final String[] list( String container ) {
        Vector v = new Vector();
        listEntries( v, container );
        String[] contents = new String[ v.size() ];
        v.copyInto( contents );
        return contents;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast throws the original Throwable as is. The RuntimeException return type
        // lets callers write throw rethrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
