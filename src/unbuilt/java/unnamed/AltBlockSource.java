/*
 * Byte block whose buildBytes returns CertHash's Latin-1 bytes of a string literal.
 */
package unnamed;

final class AltBlockSource extends ByteBlock {
    AltBlockSource(byte[] p_bytes) {
        super(p_bytes);
    }

    @Override
    protected byte[] buildBytes() {
        String parts = "";
        return CertHash.toLatin1Bytes(parts);
    }
}
