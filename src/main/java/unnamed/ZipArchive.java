/*
 * Indexes an in-memory ZIP archive and serves its files as streams. parse walks the records in
 * order, each starting with the PK magic. It indexes by name only local file headers with a
 * positive uncompressed size, as an Object[] of name, size, data offset, compressed size and
 * method, and skips central directory and end records. openStream copies stored data, or reads
 * method-8 data through SizedInputStream, into a ByteArrayInputStream. listEntries answers
 * directory listings from the same index, and close drops it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ZipArchive extends ResourceSource
{
    public byte[] data;
    public int dataOffset;
    public int dataLength;
    private Hashtable entries;
    
    public ZipArchive() {
        this.entries = new Hashtable();
    }
    
    /**
     * Takes available() as the archive length and reads it in one call; a byte still readable
     * afterwards means the stream was longer than reported and raises EOFException.
     */
    public ZipArchive(final InputStream inputStream, final String name) throws IOException {
        final byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        if (inputStream.read() >= 0) {
            throw new EOFException();
        }
        this.parse(buffer, 0, buffer.length);
    }
    
    public ZipArchive(final byte[] data) throws IOException {
        this.parse(data, 0, data.length);
    }
    
    public ZipArchive(final byte[] data, final int n, final int n2) throws IOException {
        this.parse(data, n, n2);
    }
    
    /**
     * Fills the array completely, then demands the stream be exhausted: expecting 100 bytes but
     * getting 90 throws with a shortfall of 10, and getting all 100 with more behind throws the
     * second error.
     */
    public static void readExactly(final SizedInputStream sizedInputStream, final byte[] array) throws IOException {
        final int length = array.length;
        int i;
        int n;
        for (i = 0; i < length; i += n) {
            n = sizedInputStream.read(array, i, length - i);
            if (n < 0) {
                break;
            }
        }
        if (i != length) {
            throw new IOException("after eof err:" + (length - i));
        }
        if (sizedInputStream.read() >= 0) {
            throw new IOException("before eof err");
        }
    }
    
    // entry layout: name, uncompressed size, data offset, compressed size, compression method
    private Object[] createEntry(final String s, final int i, final int i2, final int i3, final int n) {
        return new Object[] { s, new Integer(i), new Integer(i2), new Integer(i3), new Integer(n) };
    }
    
    private void parse(final byte[] array, final int n, final int n2) throws IOException {
        // The stream's pos starts at n, so the offsets recorded below index the full array, which
        // openStream relies on.
        final LittleEndianInputStream littleEndianInputStream = new LittleEndianInputStream(array, n, n2);
        final Hashtable entries = new Hashtable(64);
        byte[] buffer = new byte[256];
        char[] array2 = new char[buffer.length];
        while (littleEndianInputStream.available() != 0) {
            littleEndianInputStream.getPos();
            // "PK" signature
            final int magic = littleEndianInputStream.readUnsignedShort16();
            if (magic != 19280) {
                throw new IOException("pk magic err");
            }
            // 1541: end of central directory, 513: central directory header, 1027: local file header
            final int signature = littleEndianInputStream.readUnsignedShort16();
            header: {
                if (signature == 1541) {
                    // Skips the fixed 16 bytes of the end record (disk numbers, entry counts,
                    // directory size and offset), then its comment, whose length comes next.
                    littleEndianInputStream.skipBytes(16L);
                    littleEndianInputStream.skipBytes(littleEndianInputStream.readUnsignedShort16());
                }
                else {
                    if (signature != 513 && signature != 1027) {
                        break header;
                    }
                    // Central headers carry an extra leading version field and five more fields
                    // after the lengths, read and dropped below, so both header kinds share one
                    // path.
                    final int isCentral = (signature == 513) ? 1 : 0;
                    if (isCentral != 0) {
                        littleEndianInputStream.readShort16();
                    }
                    littleEndianInputStream.readUnsignedShort16();
                    // Bit 3 of the flags means the sizes come after the data in a descriptor, so
                    // the header sizes this parser uses to locate and skip data would not be
                    // filled in.
                    if ((littleEndianInputStream.readUnsignedShort16() & 0x8) != 0x0) {
                        throw new IOException("iregal option_3");
                    }
                    final int method = littleEndianInputStream.readUnsignedShort16();
                    if (method != 0 && method != 8) {
                        throw new IOException("inv_comp_mode:" + method);
                    }
                    littleEndianInputStream.readInt32();
                    littleEndianInputStream.readInt32();
                    final int compressedSize = littleEndianInputStream.readInt32();
                    final int uncompressedSize = littleEndianInputStream.readInt32();
                    final int nameLength = littleEndianInputStream.readUnsignedShort16();
                    final int extraLength = littleEndianInputStream.readUnsignedShort16();
                    int commentLength = 0;
                    if (isCentral != 0) {
                        commentLength = littleEndianInputStream.readUnsignedShort16();
                        littleEndianInputStream.readShort16();
                        littleEndianInputStream.readShort16();
                        littleEndianInputStream.readInt32();
                        littleEndianInputStream.readInt32();
                    }
                    if (nameLength > buffer.length) {
                        buffer = new byte[nameLength];
                        array2 = new char[buffer.length];
                    }
                    littleEndianInputStream.readFully(buffer, 0, nameLength);
                    for (int i = 0; i < nameLength; ++i) {
                        // Each byte is widened as signed, so only ASCII names map one-to-one; a
                        // byte 0xE9 becomes U+FFE9.
                        array2[i] = (char)buffer[i];
                    }
                    final String s = new String(array2, 0, nameLength);
                    IoUtils2.skipExactly(littleEndianInputStream, extraLength);
                    littleEndianInputStream.getPos();
                    // only local file headers with content are recorded
                    if (isCentral == 0) {
                        // Entries with zero or negative size, such as directories, are skipped
                        // without being indexed, so openStream returns null and getEntrySize -1
                        // for them.
                        if (uncompressedSize <= 0) {
                            IoUtils2.skipExactly(littleEndianInputStream, compressedSize);
                            continue;
                        }
                        entries.put(s, this.createEntry(s, uncompressedSize, littleEndianInputStream.getPos(), compressedSize, method));
                        IoUtils2.skipExactly(littleEndianInputStream, compressedSize);
                    }
                    IoUtils2.skipExactly(littleEndianInputStream, commentLength);
                    continue;
                }
            }
            if (signature == 1541) {
                continue;
            }
            throw new IOException("uk pk ver:" + Integer.toHexString(signature));
        }
        // These fields are set only after the whole buffer parses, so a failed parse leaves the
        // earlier index and data in place.
        this.entries = entries;
        this.data = array;
        this.dataOffset = n;
        this.dataLength = n2;
    }
    
    /**
     * With entries img/a.png and img/sub/b.png, the prefix "img" becomes "img/" and yields a.png
     * and sub; names already in the vector are not added twice, and an empty prefix lists the
     * top-level names.
     */
    @Override
    public void listEntries(final Vector vector, String substring) {
        if (substring.length() > 0 && !substring.endsWith("/")) {
            substring = String.valueOf(substring) + "/";
        }
        final int length = substring.length();
        final Enumeration<String> keys = this.entries.keys();
        while (keys.hasMoreElements()) {
            final String s = keys.nextElement();
            if (!s.startsWith(substring)) {
                continue;
            }
            int n;
            if ((n = s.indexOf(47, length)) < 0) {
                n = s.length();
            }
            final String substring2 = s.substring(length, n);
            if (substring2.length() == 0) {
                continue;
            }
            if (vector.contains(substring2)) {
                continue;
            }
            vector.addElement(substring2);
        }
    }
    
    public long getEntrySize(final String s) {
        final Object[] array = (Object[])this.entries.get(s);
        // Returns the uncompressed size, or -1 when the name is not indexed.
        return (array == null) ? -1L : ((Integer)array[1]).intValue();
    }
    
    @Override
    public InputStream openStream(final String s) throws IOException {
        final Object[] array = (Object[])this.entries.get(s);
        if (array == null) {
            return null;
        }
        final int intValue = (int)array[1];
        // The slice covers the compressed bytes; for stored entries both sizes are equal, so
        // readFully takes exactly the content.
        final LittleEndianInputStream littleEndianInputStream = new LittleEndianInputStream(this.data, (int)array[2], (int)array[3]);
        final byte[] array2 = new byte[intValue];
        if ((int)array[4] == 0) {
            new DataInputStream(littleEndianInputStream).readFully(array2);
        }
        else {
            // readExactly rejects output that is shorter or longer than the recorded uncompressed
            // size.
            readExactly(new SizedInputStream(littleEndianInputStream, true, (int)array[3]), array2);
        }
        return new ByteArrayInputStream(array2);
    }
    
    @Override
    public void close() {
        // After this, any lookup or listing would reach the null index, so the archive must not be
        // used again.
        this.entries = null;
    }
}
