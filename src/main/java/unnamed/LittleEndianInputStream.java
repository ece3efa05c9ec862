/*
 * ByteArrayInputStream over a slice that decodes little-endian values straight from buf, low byte
 * first, and throws EOFException when fewer bytes than needed remain before count. Bytes 0xFF 0xFF
 * give -1 from readShort16 but 65535 from readUnsignedShort16.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

class LittleEndianInputStream extends ByteArrayInputStream {
    public LittleEndianInputStream(final byte[] array, final int n, final int n2) {
        super(array, n, n2);
    }

    /**
     * Since pos starts at the slice offset, this is an index into the whole array, not into the
     * slice.
     */
    int getPos() {
        return this.pos;
    }

    public short readShort16() throws EOFException {
        if (this.pos + 2 > this.count) {
            throw new EOFException();
        }
        final short n = (short)((this.buf[this.pos] & 0xFF) | (this.buf[this.pos + 1] & 0xFF) << 8);
        this.pos += 2;
        return n;
    }

    public int readUnsignedShort16() throws EOFException {
        if (this.pos + 2 > this.count) {
            throw new EOFException();
        }
        final int n = (this.buf[this.pos] & 0xFF) | (this.buf[this.pos + 1] & 0xFF) << 8;
        this.pos += 2;
        return n;
    }

    public int readInt32() throws EOFException {
        if (this.pos + 4 > this.count) {
            throw new EOFException();
        }
        final int n = (this.buf[this.pos] & 0xFF) | (this.buf[this.pos + 1] & 0xFF) << 8 | (this.buf[this.pos + 2] & 0xFF) << 16 | (this.buf[this.pos + 3] & 0xFF) << 24;
        this.pos += 4;
        return n;
    }

    public void readFully(final byte[] array, final int n, final int n2) throws EOFException {
        if (this.read(array, n, n2) != n2) {
            throw new EOFException();
        }
    }

    /**
     * May skip fewer bytes than asked when the slice ends; the return value says how many were
     * skipped.
     */
    public long skipBytes(final long n) {
        return this.skip(n);
    }
}
