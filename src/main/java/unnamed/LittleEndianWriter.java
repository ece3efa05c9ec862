/*
 * Splits values into bytes written low byte first, the reverse of LittleEndianReader.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian values, as stored in BMP headers.
 */
public class LittleEndianWriter extends FilterOutputStream {
    public LittleEndianWriter(OutputStream out) {
        super(out);
    }

    public void writeShort(int v) throws IOException {
        write(v & 0xff);
        // The shift and mask keep bits 8 to 15, so 0x1234 writes 0x34 then 0x12.
        write((v >>> 8) & 0xff);
    }

    public void writeInt(int v) throws IOException {
        writeShort(v);
        writeShort(v >>> 16);
    }
}
