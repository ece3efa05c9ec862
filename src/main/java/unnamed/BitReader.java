/*
 * Reads bit fields from a byte array least significant bit first, moving a public byte and bit
 * cursor that successive calls share, so fields must be read in stored order.
 */
package unnamed;

class BitReader {
    public byte[] data;
    public int bytePos = 0;
    public int bitPos = 0;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public static int readBits(BitReader r, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value |= ((r.data[r.bytePos] >> r.bitPos) & 1) << i;
            r.bitPos++;
            if (r.bitPos >= 8) {
                r.bytePos++;
                r.bitPos = 0;
            }
        }
        return value;
    }

    public static int readSignedBits(BitReader r, int count) {
        int shift = 32 - count;
        // Shifting left, then arithmetically right, by 32 minus count sign-extends the field: with
        // count 4, raw 11 (binary 1011) becomes -5.
        return readBits(r, count) << shift >> shift;
    }
}
