/*
 * Builds wider values from successive bytes of the wrapped stream, low byte first.
 */
package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values, as stored in BMP headers.
 */
public class LittleEndianReader extends FilterInputStream {
    public LittleEndianReader(InputStream in) {
        super(in);
    }

    public int readUnsignedByte() throws IOException {
        int b = read();
        // read() gives -1 at end of stream, so short input throws EOFException.
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public int readUnsignedShort() throws IOException {
        int lo = readUnsignedByte();
        // The first byte is the low one: bytes 0x34, 0x12 give 0x1234.
        return lo | readUnsignedByte() << 8;
    }

    public int readInt() throws IOException {
        int lo = readUnsignedShort();
        // A signed int results, so four 0xFF bytes come back as -1.
        return lo | readUnsignedShort() << 16;
    }
}
