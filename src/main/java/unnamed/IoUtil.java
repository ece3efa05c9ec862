/*
 * Reads and writes length-prefixed fields on DataInput/DataOutput streams and ActionLog records,
 * and posts byte requests over HTTP with retries. Strings carry a signed 16-bit byte count
 * followed by bytes in IoUtils2.charsetName, and byte arrays carry a 32-bit count. A reader must
 * call expectChunkId and expectEndMarker in the same order the writer called writeChunkId and
 * writeEndMarker. The static xorKey, when set, masks both the request body and the response in
 * fetchWithRetry. packedHeader stores three fields in one long, which pack splits into bit ranges
 * and the getters read back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class IoUtil
{
    /**
     * When non-null, fetchWithRetry XORs the outgoing body into a new array and the response body
     * in place with this key; when null, bytes are sent and returned unchanged.
     */
    static byte[] xorKey;
    
    /**
     * Set by expectChunkId only after an id matches, so it holds the last chunk id that was
     * successfully verified.
     */
    public static int lastChunkId;

    /**
     * Bits 0-15 hold the low word, bits 16-23 the mid byte and bits 32-63 the high word; bits
     * 24-31 stay zero because pack never sets them.
     */
    public static long packedHeader;

    /**
     * Pairs with expectEndMarker, which rejects any byte other than 0xFF.
     */
    public static void writeEndMarker(DataOutput output) throws IOException{
        output.writeByte(0xFF);
    }
    
    /**
     * Same as pack with a high word of 0, e.g. (0x1234, 0xAB) gives 0xAB1234.
     */
    public static long packLowWordAndMidByte(int lowWord, int midByte) {
        return pack(lowWord, midByte, 0);
    }
    
    /**
     * Writes only the low 16 bits, and expectChunkId reads them back signed, so ids must lie in
     * -32768..32767 to match; 0x8000, for example, reads back as -32768.
     */
    public static void writeChunkId(DataOutput output, int id) throws IOException {
        output.writeShort(id);
    }
    
    /**
     * Writes a 2-byte count and then the encoded bytes, which is the layout readString expects;
     * readString treats the count as signed, so only encodings of up to 32767 bytes read back.
     */
    public static void writeString(DataOutput output, String str) throws IOException {
        if(str == null){
            GameThread.reportErrorWith("",new NullPointerException());
        }
        byte[] bytes = str.getBytes(IoUtils2.charsetName);
        output.writeShort(bytes.length);
        output.write(bytes);
    }
    
    /**
     * The signed readShort turns a count of 0x8000 or more into a negative number, which readBytes
     * rejects with an IOException.
     */
    public static String readString(DataInput input) throws IOException{
        byte[] bytes = readBytes(input, input.readShort());
        return new String(bytes,IoUtils2.charsetName);
    }
    
    /**
     * Counterpart of a 4-byte length prefix; readBytes rejects negative lengths.
     */
    public static byte[] readByteArray(DataInput input)throws IOException{
        return readBytes(input, input.readInt());
    }
    
    /**
     * Returns exactly length bytes or throws; if the stream ends inside the range, readFully
     * raises an EOFException.
     */
    private static byte[] readBytes(DataInput input, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid length:" + length);
        }
        final int chunkSize = 8192;
        // Lengths up to 8192 are read straight into an array of exactly that size.
        if (length <= chunkSize) {
            byte[] bytes = new byte[length];
            input.readFully(bytes);
            return bytes;
        }
        // Larger lengths are copied 8192 bytes at a time, so memory grows only with the bytes
        // actually received, and a huge declared length on a short stream fails at end of stream
        // instead of allocating the whole array first. For example, 20000 bytes are read as 8192,
        // 8192 and 3616.
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] buffer = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, buffer.length);
            input.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * Reads an int flag that must be 0 and then a 4-byte length; a length of 0 yields null rather
     * than an empty array, so callers must handle null.
     */
    public static byte[] readBinary(DataInput input) throws IOException {
        int firstInt = input.readInt();
        // Ensure firstInt == 0
        if(firstInt != 0){
            throw new IOException("compressBin is unsuported");
        }
        int secondInt = input.readInt();
        byte [] bytes = null;
        if(secondInt == 0){
            bytes = null;
        }else{
            bytes = readBytes(input, secondInt);
        }
        return bytes;
    }
    
    /**
     * Returns 0..255, whereas readSignedByte returns -128..127 for the same byte.
     */
    public static int readUByte(DataInputStream input) throws IOException {
        return input.readUnsignedByte();
    }
    
    public static int readSignedByte(DataInput input) throws IOException {
        return input.readByte();
    }
    
    /**
     * Posts data to url and returns the response body as a stream, making up to maxAttempts
     * counted attempts. An IOException carrying status 9 waits 100 ms and uses no attempt, other
     * IOExceptions retry at once, and RuntimeExceptions wait 100 ms. Whatever exception occurs on
     * the last counted attempt is rethrown. A 503 response adds a 3 s pause after the connection
     * closes.
     */
    public static ByteArrayInputStream fetchWithRetry(final int maxAttempts, final String url, byte[] data) throws IOException {
        if (xorKey != null) {
            // Passing null as dst makes xorBytes allocate a new array, so the caller's array is
            // left unmasked.
            data = xorBytes(null, data, xorKey);
        }
        // The loop ends only through the return or a rethrow.
        for (int attempt = 1; ; ++attempt) {
            try {
                ResourceStore.waitForIdle();
                final HttpConnection httpConnection = ResourceStore.postBytes(url, data);
                int responseCode = -1;
                try {
                    final ByteArrayInputStream byteArrayInputStream;
                    try {
                        addRequestHeaders(httpConnection);
                        ResourceStore.connect(httpConnection);
                        byte[] responseBytes = ResourceStore.readResponseBody(httpConnection);
                        
                        if (xorKey != null) {
                            // The response is unmasked in place, because dst and data are the same
                            // array.
                            responseBytes = xorBytes(responseBytes, responseBytes, xorKey);
                        }
                        byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                    }
                    finally {
                        // Read on failure too, so a 503 still backs off below
                        responseCode = httpConnection.getResponseCode();
                    }
                    return byteArrayInputStream;
                }
                finally {
                    // The connection is closed on success and on failure alike. The 503 pause runs
                    // after the close, so it delays a successful return as well as the next retry.
                    httpConnection.close();
                    if (responseCode == 503) {
                        Diagnostics.sleepQuietly(3000L);
                    }
                }
            }
            catch (IOException exception2) {
                exception2.printStackTrace();
                if (attempt >= maxAttempts) {
                    throw exception2;
                }
                boolean b;
                // Status 9 retries are not counted, because decrementing attempt cancels the
                // loop's increment; such failures can therefore repeat without ever reaching
                // maxAttempts.
                if (exception2 instanceof CodedException && ((CodedException)exception2).getStatus() == 9) {
                    b = true;
                }
                else {
                    b = false;
                }
                if (b) {
                    Diagnostics.sleepQuietly(100L);
                    --attempt;
                }
            }
            catch (RuntimeException exception3) {
                // Runtime failures count toward maxAttempts like ordinary IOExceptions, but wait
                // 100 ms before the next try.
                exception3.printStackTrace();
                if (attempt >= maxAttempts) {
                    throw exception3;
                }
                Diagnostics.sleepQuietly(100L);
            }
        }
    }
    
    /**
     * Sets identity, session and store headers from ServerRequests, DeviceInfo and a system
     * property; a store type of 2 is sent as TRUE and anything else as FALSE.
     */
    public static void addRequestHeaders(HttpConnection con) {
        con.setRequestProperty("X-GALNENIA-ID", ServerRequests.uniqueId);
        con.setRequestProperty("X-GALNENIA-TOKEN", ServerRequests.lastError);
        con.setRequestProperty("X-ISGOOGLEPLAY", DeviceInfo.getStoreType() == 2 ? "TRUE" : "FALSE");
        con.setRequestProperty("X-GAME-TOKEN", ServerRequests.getSessionId());
        con.setRequestProperty("X-PROMPT-CHANNEL-ID", ServerRequests.getSessionPassword());
        con.setRequestProperty("X-IMEI", System.getProperty("galnenia.user.imeisum"));
    }
    
    /**
     * Writes a 14-byte record: an 8-byte uid, a 4-byte item type code, the status byte and then n.
     * A null owner writes 14 zero bytes, so every record keeps the same width.
     */
    public static void writeTrackingHeader(ActionLog actionLog, Unit owner, int n) {
        if (owner == null) {
            actionLog.writeLong(0L);
            actionLog.writeInt(0);
            actionLog.writeByte(0);
            actionLog.writeByte(0);
        }
        else {
            
            actionLog.writeLong(owner.uid);

            Item data = owner.item;
            actionLog.writeInt(data.typeCode);
            
            int statusByte = owner.getStatusByte();
            actionLog.writeByte(statusByte);
            actionLog.writeByte(n);
        }
    }
    
    /**
     * Uses the same length-prefixed layout as writeString but writes into an ActionLog; an
     * unavailable charset becomes an Error, because the method declares no checked exception.
     */
    public static void writeShortString(ActionLog actionLog, String s) {
        try {
            byte[] bytes = s.getBytes(IoUtils2.charsetName);
            actionLog.writeShort(bytes.length);
            actionLog.write(bytes);
        }
        catch (UnsupportedEncodingException ex) {
            throw new Error();
        }
    }

    /**
     * Reads a signed 16-bit id and throws unless it equals expectedId, so an expected id outside
     * the short range can never match.
     */
    public static void expectChunkId(DataInput input, int expectedId) throws IOException{
        short id = input.readShort();
        if(id != expectedId){
            throw new IOException("invChuncId read:"+id+" need:"+expectedId);
        }
        lastChunkId = id;
    }
    
    /**
     * XORs data with the repeating key into dst, allocating dst when it is null.
     * Applying it twice with the same key restores the original bytes.
     */
    static byte[] xorBytes(byte[] dst, byte[] data, byte[] xorKey) {
        if (dst == null) 
            dst = new byte[data.length];
        
        // Key bytes repeat by index; with a 3-byte key, for example, data[4] is XORed with key[1].
        for (int i = 0; i < data.length; ++i)
            dst[i] = (byte) (data[i] ^ xorKey[i % xorKey.length]);
        
        return dst;
    }
    
    /**
     * Same layout as writeTrackingHeader, except that the third byte is the status byte plus n
     * instead of the status byte alone.
     */
    public static void writeTrackingHeaderAdjusted(ActionLog actionLog, Unit owner, int n) {
        if (owner == null) {
            actionLog.writeLong(0L);
            actionLog.writeInt(0);
            actionLog.writeByte(0);
            actionLog.writeByte(0);
        }
        else {
            
            actionLog.writeLong(owner.uid);

            Item data = owner.item;
            actionLog.writeInt(data.typeCode);
            
            int statusByte = owner.getStatusByte();
            actionLog.writeByte(statusByte + n);
            actionLog.writeByte(n);
        }
    }
    
    /**
     * Rebuilds packedHeader while keeping the current low and high words; only the low 8 bits of n
     * are kept, so 0x1FF is stored as 0xFF.
     */
    public static void setMidByte(int n) {
        packedHeader = pack(getLowWord(), n, getHighWord());
    }
    
    public static int getLowWord() {
        return (int)(packedHeader & 0xFFFFL);
    }
    
    public static int getMidByte() {
        return (int)(packedHeader >>> 16 & 0xFFL);
    }
    
    /**
     * The unsigned shift followed by the int cast returns bits 32-63, so a negative high word such
     * as -1 comes back negative.
     */
    public static int getHighWord() {
        return (int)(packedHeader >>> 32);
    }
    
    /**
     * Masks lowWord to 16 bits and midByte to 8 bits; the 32-bit shift discards any sign extension
     * of highWord. For example, pack(0x1234, 0xAB, 5) is 0x5_00AB_1234.
     */
    public static long pack(int lowWord, int midByte, int highWord) {
        return ((long)(lowWord & 0xFFFF) | ((long)(midByte & 0xFF) << 16 | (long)highWord << 32));
    }

    /**
     * Reads one unsigned byte and throws an IOException with no message unless it is the 0xFF that
     * writeEndMarker writes.
     */
    public static void expectEndMarker(DataInput input) throws IOException{
        int marker = input.readUnsignedByte();
        // Ensure marker == 0xFF
        if(marker != 0xFF){
            throw new IOException();
        }
    }

    /**
     * Applies the same 16-bit mask as getLowWord, but to any long rather than to packedHeader.
     */
    public static int toLowWord(long value){
        return (int) (0xFFFF & value);
    }
}
