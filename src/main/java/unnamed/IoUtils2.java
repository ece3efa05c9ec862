/*
 * Static byte-stream, path and text helpers built around a few shared formats. writeJpegWithData
 * hides a payload in tagged JPEG COM segments, extractJpegData reads it back and remainingCapacity
 * estimates how much room is left. These three share clsDataTag, the 16-bit length-prefixed type
 * code and charsetName. Other helpers read big-endian 24-bit tables and little-endian ints, split
 * text into lines, resolve paths and widen 4-bit BMP pixels to 8-bit. Several helpers rethrow
 * checked exceptions undeclared through sneakyThrow.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class IoUtils2 {

    /**
     * Used to encode type codes, length-prefixed strings, readers and magic strings.
     */
    public static String charsetName = "UTF8";

    public static String outputCharsetName = "UTF8";

    static final byte[] clsDataTag = {'C', 'L', 'S', '_', 'D', 'A', 'T', 'A'};

    /**
     * String.getBytes() with no argument uses the platform default charset.
     */
    public static final byte[] copyNoticeBytes = "copy=\"NO\"".getBytes();

    /**
     * Subtracts the container overhead from capacity: the notice, 4 bytes, the longest extra, the
     * type code with its 2-byte length, and a tag plus 4 bytes for each 64000-byte segment. For a
     * 2-byte type code, no extras and one segment, 9+4+0+4+12 = 29 bytes are reserved.
     */
    public static int remainingCapacity(String typeCode, byte[][] extras, int capacity) throws UnsupportedEncodingException {
        int segments = CoreUtil.ceilDiv(capacity, 64000);
        int maxExtraLength = 0;
        for (int i = 0; i < extras.length; i++) {
            maxExtraLength = Math.max(maxExtraLength, extras[i].length);
        }
        return capacity - (copyNoticeBytes.length + 4 + maxExtraLength + (typeCode.getBytes(charsetName).length + 2)
                + (clsDataTag.length + 4) * segments);
    }

    /**
     * Expects trailer to start with a 2-byte SOI and cls to supply clsLength bytes. The output is
     * closed before returning. Even when clsLength is 0, one tagged segment with the type code is
     * written.
     */
    public static void writeJpegWithData(boolean attributedCopy, String typeCode, OutputStream output, byte[] trailer, InputStream cls, int clsLength) throws IOException {
        DataOutputStream out = new DataOutputStream(output);
        byte[] copy = new byte[65536];
        // SOI marker
        out.writeShort(65496);
        if (attributedCopy) {
            byte[] notice = copyNoticeBytes;
            // COM segment holding the copy notice
            out.writeShort(65534);
            out.writeShort(notice.length + 2);
            out.write(notice);
        }
        // offset counts payload bytes still to write, so equality with clsLength marks the first
        // chunk.
        int offset = clsLength;
        while (true) {
            String typeCode2 = null;
            int segmentDataLength = 0;
            // only the first chunk carries the type code
            if (offset == clsLength) {
                segmentDataLength = typeCode.getBytes(charsetName).length + 2;
                typeCode2 = typeCode;
            }
            // The 16-bit length field counts itself plus the tag and type code, so data is capped
            // to keep the total at or below 65535. With a 2-byte type code, the first chunk holds
            // up to 65521 bytes and later chunks up to 65525.
            int chunkDataLength = Math.min(65535 - (clsDataTag.length + 2 + segmentDataLength), offset);
            out.writeShort(65534);
            out.writeShort(segmentDataLength + (clsDataTag.length + 2) + chunkDataLength);
            out.write(clsDataTag);
            if (typeCode2 != null) {
                IoUtils2.writeLengthPrefixedString(out, typeCode2);
            }
            IoUtils2.copyExactly(out, cls, chunkDataLength, copy);
            offset -= chunkDataLength;
            if (offset <= 0) {
                // the trailer's own SOI marker is skipped
                out.write(trailer, 2, trailer.length - 2);
                out.close();
                return;
            }
        }
    }

    /**
     * Reads the payload from tagged COM segments ahead of SOS or EOI and copies it to output. The
     * first tagged segment's type code must equal typeCode; otherwise false is returned before
     * anything is copied. Returns true only when at least one payload byte was copied. Neither
     * stream is closed.
     */
    public static boolean extractJpegData(String typeCode, OutputStream output, DataInputStream in) throws IOException {
        boolean found = false;
        // The leading 2-byte SOI is discarded without being checked.
        in.readShort();
        byte[] copy = new byte[65536];
        int total = 0;
        while (true) {
            int marker = in.readUnsignedShort();
            // EOI or SOS ends the header segments
            if (marker == 65497 || marker == 65498) {
                break;
            }
            // anything but a COM segment is skipped
            if (marker != 65534) {
                // The length field includes its own two bytes.
                skipFully(in, in.readUnsignedShort() - 2);
                continue;
            }
            int segmentLength = in.readUnsignedShort() - 2;
            if (segmentLength < clsDataTag.length) {
                skipFully(in, segmentLength);
                continue;
            }
            // Consumes exactly clsDataTag.length bytes whether or not they match, so dataLength is
            // still the number of bytes left in the segment.
            boolean tagged = startsWithBytes(in, clsDataTag);
            int dataLength = segmentLength - clsDataTag.length;
            if (tagged) {
                if (total == 0) {
                    String storedTypeCode = readLengthPrefixedString(in);
                    dataLength -= storedTypeCode.getBytes(charsetName).length + 2;
                    if (dataLength < 0) {
                        throw new IOException("inv_segment_length");
                    }
                    if (!storedTypeCode.equals(typeCode)) {
                        return found;
                    }
                }
                copyExactly(output, in, dataLength, copy);
                total += dataLength;
                continue;
            }
            skipFully(in, dataLength);
        }
        if (total > 0) {
            found = true;
        }
        return found;
    }

    /**
     * If skipBytes makes no progress, one byte is read instead, so a stream that has ended raises
     * EOFException rather than looping forever.
     */
    private static void skipFully(DataInputStream in, int length) throws IOException {
        while (length > 0) {
            int n = in.skipBytes(length);
            if (n <= 0) {
                in.readByte();
                n = 1;
            }
            length -= n;
        }
    }

    /**
     * For a SizedInputStream the size field gives the length. For other streams available() is
     * taken as the whole length: one read must fill the buffer and no byte may follow. The stream
     * is always closed, and failures are rethrown unchecked.
     */
    public static byte[] readAllBytes(InputStream in, String label) {
        try {
            byte[] buffer;
            try {
                if (in instanceof SizedInputStream) {
                    buffer = new byte[((SizedInputStream) in).size];
                    ZipArchive.readExactly((SizedInputStream) in, buffer);
                    return buffer;
                }
                buffer = new byte[in.available()];
                if (in.read(buffer) != buffer.length) {
                    throw new RuntimeException(label + ":read failer");
                }
                if (in.read() >= 0) {
                    throw new RuntimeException(label + ":avilable is not length");
                }
            } finally {
                in.close();
            }
            return buffer;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Big-endian. At end of stream read returns -1, which masks to 255, so missing bytes come out
     * as 0xFF and no exception is thrown.
     */
    static int readInt24(InputStream ifs) throws IOException {
        return ((ifs.read() & 0xff) << 16) + ((ifs.read() & 0xff) << 8) + (ifs.read() & 0xff);
    }

    /**
     * A negative length means 256 entries, which consumes 768 bytes.
     */
    public static int[] readIntTable(byte[] bytes, String fileName, int length) throws IOException {
        if (length < 0) {
            length = 256;
        }
        int[] table = new int[length];
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        for (int i = 0; i < length; i++) {
            table[i] = readInt24(in);
        }
        return table;
    }

    /**
     * Keeps the trailing slash: "a/b/" gives "a/", "a/b.txt" gives "a/", and "x" gives "".
     */
    public static String parentPath(String path) {
        if (path.endsWith("/")) {
            return path.substring(0, path.lastIndexOf(47, path.length() - 2) + 1);
        }
        return path.substring(0, path.lastIndexOf(47) + 1);
    }

    /**
     * "dir/f.tar.gz" gives "f.tar". A dot before the last slash is ignored, so "d.x/f" gives "f".
     */
    public static String baseName(String jar) {
        int slash = jar.lastIndexOf(47) + 1;
        int dot = jar.lastIndexOf(46);
        if (dot < slash) {
            dot = jar.length();
        }
        return jar.substring(slash, dot);
    }

    /**
     * The stream is closed both when a read throws and after a full read.
     */
    public static int[] readIntTableFromSource(ResourceSource source, String path, int size) throws IOException {
        if (size < 0) {
            size = 256;
        }
        int[] table = new int[size];
        InputStream in = source.openStreamOrThrow(path);
        for (int i = 0; i < size; i++) {
            try {
                table[i] = readInt24(in);
            } catch (Throwable e) {
                in.close();
                throw e;
            }
        }
        in.close();
        return table;
    }

    /**
     * Carriage returns are dropped wherever they appear, and a line feed ends a line. A last line
     * without a line feed is kept only if it is not empty. "a\r\nb" gives ["a","b"], and "a\n\n"
     * gives ["a",""]. The stream is left open.
     */
    public static final String[] readLines(InputStream in, String name) throws IOException {
        Vector result = new Vector();
        InputStreamReader okInputStreamReader = newReader(in);
        StringBuffer largeStringBuffer = new StringBuffer(100);
        while (true) {
            int ch = okInputStreamReader.read();
            if (ch != 13) {
                if (ch >= 0 && ch != 10) {
                    largeStringBuffer.append((char) ch);
                } else {
                    if (ch >= 0 || largeStringBuffer.length() > 0) {
                        result.addElement(largeStringBuffer.toString());
                    }
                    if (ch < 0) {
                        break;
                    }
                    largeStringBuffer.setLength(0);
                }
            }
        }
        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    /**
     * The length is written as a 16-bit value and read back by readLengthPrefixedString.
     */
    public static void writeLengthPrefixedString(DataOutput out, String text) throws IOException {
        byte[] data = text.getBytes(charsetName);
        out.writeShort(data.length);
        out.write(data);
    }

    public static String readLengthPrefixedString(DataInput in) {
        try {
            byte[] data = new byte[in.readUnsignedShort()];
            in.readFully(data);
            return new String(data, charsetName);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * If the charset is unsupported, prints the stack trace and returns null.
     */
    public static LineReader newTextReader(InputStream in) {
        try {
            return new LineReader(new InputStreamReader(in, charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds up to a multiple of 4: 5 gives 8, 8 gives 8.
     */
    public static int alignTo4(int size) {
        return ((size + 3) >> 2) << 2;
    }

    public static void writeZeros(DataOutputStream out, int zeros) throws IOException {
        writeZeros((OutputStream) out, zeros);
    }

    public static void writeZeros(OutputStream out, int zeros) throws IOException {
        for (int i = 0; i < zeros; i++) {
            out.write(0);
        }
    }

    /**
     * buffer must hold at least length bytes, because one read may ask for all of them. Ending
     * early raises EOFException.
     */
    static void copyExactly(OutputStream out, InputStream in, int length, byte[] buffer) throws IOException {
        do {
            int n = in.read(buffer, 0, length);
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            length -= n;
        } while (length > 0);
    }

    public static InputStreamReader newReader(InputStream ifs) {
        try {
            return new InputStreamReader(ifs, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the text after the last dot: ("a.b.c","d") gives "a.b.d", ("a.b.c",".x") gives
     * "a.b.x", and ("a.b.c","") gives "a.b". A name without a dot makes substring throw.
     */
    public static String resolveSibling(String parentName, String radical) {
        String str = parentName.substring(0, parentName.lastIndexOf(46));
        if (radical.length() > 0) {
            if (radical.startsWith(".")) {
                return str + radical;
            }
            return str + "." + radical;
        }
        return str;
    }

    /** Converts a 4-bit BMP to an 8-bit one. */
    public static final byte[] transcodeBmp(InputStream in) throws IOException {
        ByteArrayOutputStream bufferStream = new ByteArrayOutputStream(in.available() * 2);
        LittleEndianWriter out = new LittleEndianWriter(bufferStream);
        LittleEndianReader okiifs = new LittleEndianReader(in);
        if (okiifs.readUnsignedShort() != 19778) {
            throw new RuntimeException("inv_magic");
        }
        out.writeShort(19778);
        copyBytes(out, okiifs, 12);
        // Header bytes after the first 40 are copied unchanged before the palette.
        int fullDibSize = okiifs.readInt();
        int dibSize = fullDibSize - 40;
        int width = okiifs.readInt();
        int height = okiifs.readInt();
        out.writeInt(fullDibSize);
        out.writeInt(width);
        out.writeInt(height);
        copyBytes(out, okiifs, 2);
        int bitcount = okiifs.readUnsignedShort();
        if (bitcount != 4) {
            throw new RuntimeException("inv_bit:" + bitcount);
        }
        out.writeShort(8);
        copyBytes(out, okiifs, 16);
        int colors = okiifs.readInt();
        // Zero means the full 4-bit palette, which is 16 entries.
        if (colors == 0) {
            colors = 1 << bitcount;
        }
        out.writeInt(colors);
        copyBytes(out, okiifs, 4);
        copyBytes(out, okiifs, dibSize);
        copyBytes(out, okiifs, colors * 4);
        // delta is the source row padding and padding is the 8-bit row padding. For width 5, a
        // source row is 3 bytes padded to 4, so delta is 1, and the 5-byte output row gets padding
        // 3.
        int delta = alignTo4((width + 1) / 2) - ((width + 1) / 2);
        int padding = alignTo4(width) - width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x += 2) {
                // data >>> 4 = high 4 bits
                int data = okiifs.readUnsignedByte();
                // The high nibble holds the left pixel, so it is written first.
                out.write(data >>> 4);
                // data & 15 = low 4 bits; with an odd width the last one is unused.
                if (x + 1 < width) {
                    out.write(data & 15);
                }
            }
            okiifs.skip(delta);
            for (int i = 0; i < padding; i++) {
                out.write(0);
            }
        }
        return bufferStream.toByteArray();
    }

    /**
     * Consumes one byte if the stream still has one.
     */
    public static void requireEof(InputStream in) {
        try {
            if (in.read() >= 0) {
                throw new EOFException("NotEof");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Always reads expected.length bytes, even after a mismatch.
     */
    public static boolean startsWithBytes(InputStream in, byte[] expected) throws IOException {
        int matchedCount = 0;
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == in.read()) {
                matchedCount++;
            }
        }
        return expected.length == matchedCount;
    }

    /**
     * A single read from put is not retried. After it the stream must be at its end, and the count
     * from that read is returned.
     */
    public static final int readExactly(byte[] out, int put, InputStream in) throws IOException {
        int n = in.read(out, put, out.length - put);
        if (in.read() < 0) {
            return n;
        }
        throw new EOFException();
    }

    public static void expectMagic(InputStream in, String magic) {
        try {
            if (!startsWithBytes(in, magic.getBytes(charsetName))) {
                throw new IOException("NoMagic");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void copyBytes(OutputStream o, InputStream tfs, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            int b = tfs.read();
            if (b < 0) {
                throw new EOFException();
            }
            o.write(b);
        }
    }

    /**
     * A single skip call must skip all len bytes, otherwise an IOException is rethrown unchecked.
     */
    public static void skipExactly(InputStream in, int len) {
        try {
            long realLen = in.skip((long) len);
            if (realLen != ((long) len)) {
                throw new IOException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies until end of stream and leaves both streams open.
     */
    public static void copyStream(OutputStream out, InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int n = in.read(buffer);
            if (n >= 0) {
                out.write(buffer, 0, n);
            } else {
                return;
            }
        }
    }

    /**
     * Expands count bytes of 4-bit BMP rows from src into one byte a pixel in dst. Source rows hold
     * two pixels per byte, high nibble first; expanded rows use the 8-bit row stride.
     */
    public static void expand4BitRows(byte[] src, int srcStart, int count, int width, byte[] dst, int dstStart) {
        // Row strides in bytes: width 9 gives srcRow 8 and dstRow 12. Columns 6 and 7 of each
        // source row would land at index 12 or beyond, so they are dropped as padding. A width of
        // 0 makes srcRow 0, and every byte is treated as row 0.
        int srcRow = (int) ((width * 4L + 31) / 32 * 4);
        int dstRow = ((width + 3) / 4) * 4;
        for (int i = 0; i < count; i++) {
            int packed = src[srcStart + i] & 255;
            int row = srcRow > 0 ? i / srcRow : 0;
            int col = i - row * srcRow;
            if (srcRow <= 0 || col * 2 < dstRow) {
                dst[dstStart + row * dstRow + col * 2] = (byte) (packed >>> 4);
                dst[dstStart + row * dstRow + col * 2 + 1] = (byte) (packed & 15);
            }
        }
    }

    public static int getIntLE(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
                | (data[offset + 3] & 0xff) << 24;
    }

    /**
     * Little-endian: 0x01020304 is stored as 04 03 02 01.
     */
    public static void putIntLE(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(out, in);
        return out.toByteArray();
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with readInt24, a missing byte reads as 0xFF.
     */
    public static int readUnsignedShortLE(InputStream in) throws IOException {
        return (in.read() & 0xff) + ((in.read() & 0xff) << 8);
    }

    public static int readIntLE(InputStream in) throws IOException {
        return (in.read() & 0xff) + ((in.read() & 0xff) << 8) + ((in.read() & 0xff) << 16)
                + ((in.read() & 0xff) << 24);
    }

    /**
     * readAllBytes closes the stream.
     */
    public static byte[] readResource(ResourceSource source, String path) {
        return readAllBytes(source.openStreamOrThrow(path), path);
    }

    public static final String[] readResourceLines(ResourceSource source, String path) throws IOException {
        InputStream in = source.openStreamOrThrow(path);
        try {
            return readLines(in, path);
        } finally {
            in.close();
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown as it is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e); no value is ever returned.
        throw (T) thrown;
    }

}
