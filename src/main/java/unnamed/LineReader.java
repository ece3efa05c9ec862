/*
 * BufferedReader over a given Reader that adds no behaviour of its own.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Reader;

public class LineReader extends BufferedReader {
    public LineReader(Reader reader) {
        super(reader);
    }
}
