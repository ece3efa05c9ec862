/*
 * Updates an Adler-32 checksum with bytes b[off] to b[off+len-1]. The running value keeps s1, the
 * byte sum, in its low 16 bits and s2, the sum of successive s1 values, in the next 16 bits. Bytes
 * are summed in blocks, sixteen per unrolled pass plus a byte-by-byte tail, and both sums are
 * reduced modulo 65521 after each block.
 */
package unnamed;

final class Adler32Checksum {
    long updateChecksum(final long currentChecksum, final byte[] b, int off,
                        int len) {

        if (b == null) {
            // A null array returns 1, the packed form of s1 = 1 and s2 = 0, whatever
            // currentChecksum held.
            return 1L;
        }

        long s1 = currentChecksum & 0xFFFF;
        long s2 = (currentChecksum >> 16) & 0xFFFF;
        // If len is zero or negative, the loop is skipped and the masked halves are repacked, so
        // any bits above 32 in currentChecksum are dropped.
        while (len > 0) {
            // at most 5552 bytes are summed before the sums are reduced
            int k = len < 5552 ? len : 5552;
            len -= k;

            while (k >= 16) {
                k -= 16;

                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;

                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;

                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;

                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
                s1 += b[off++] & 0xFF;
                s2 += s1;
            }

            // Sums the 0 to 15 bytes of the block that the unrolled loop left over.
            while (k != 0) {
                k--;
                s1 += b[off++] & 0xFF;
                s2 += s1;
            }

            // 65521 is the largest prime below 65536
            s1 %= 65521L;
            s2 %= 65521L;
        }

        // Example: s1 = 5 and s2 = 10 pack to (10 << 16) | 5 = 655365.
        return (s2 << 16) | s1;
    }
}
