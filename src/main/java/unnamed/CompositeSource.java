/*
 * Combines several resource sources into one and searches them as a single source. It keeps the
 * array it was given without copying it. openStream and readAll walk the sources through sourceAt,
 * so the shared reverseOrder flag decides which source wins. listEntries, has and close always
 * walk the array in its stored order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CompositeSource extends ResourceSource {
    /**
     * Static, so it is shared by all instances and read again on every sourceAt call; changing it
     * affects composites that already exist.
     */
    public static boolean reverseOrder = false;
    ResourceSource[] sources;

    /**
     * Rejects any null element with a bare RuntimeException.
     */
    public CompositeSource(ResourceSource[] sources2) {
        for (int i = 0; i < sources2.length; i++) {
            if (sources2[i] == null) {
                throw new RuntimeException();
            }
        }
        this.sources = sources2;
    }

    /**
     * With three sources and reverseOrder set, index 0 maps to sources[2] and index 2 maps to
     * sources[0].
     */
    private ResourceSource sourceAt(int index) {
        if (reverseOrder) {
            return this.sources[(this.sources.length - 1) - index];
        }
        return this.sources[index];
    }

    /**
     * Every source appends to the same vector, and nothing here removes names that several sources
     * share.
     */
    public void listEntries(Vector output, String file) {
        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i].listEntries(output, file);
        }
    }

    /**
     * Returns the first non-null stream in lookup order, or null when no source has the file.
     */
    public InputStream openStream(String file) throws IOException {
        for (int i = 0; i < this.sources.length; i++) {
            InputStream stream = sourceAt(i).openStream(file);
            if (stream != null) {
                return stream;
            }
        }
        return null;
    }

    public boolean has(String file) throws IOException {
        boolean has = false;
        for (int i = 0; i < this.sources.length; i++) {
            if (this.sources[i].has(file)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * An earlier source in lookup order keeps its entry. If source 0 returns {a, null} and source
     * 1 returns {b, c}, the result is {a, c}. Every source's result must have at least
     * names.length entries.
     */
    public byte[][] readAll(String[] names) throws IOException {
        byte[][] datas = new byte[names.length][];
        for (int l = 0; l < this.sources.length; l++) {
            byte[][] temps = sourceAt(l).readAll(names);
            for (int i = 0; i < names.length; i++) {
                if (datas[i] == null && temps[i] != null) {
                    datas[i] = temps[i];
                }
            }
        }
        return datas;
    }

    public void close() {
        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i].close();
        }
    }
}
