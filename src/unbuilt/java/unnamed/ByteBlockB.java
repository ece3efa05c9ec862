/*
 * A ByteBlock over the given bytes, with fallback bytes taken from CertHash.toLatin1Bytes.
 */
package unnamed;

final class ByteBlockB
        extends ByteBlock {

    ByteBlockB(byte[] bytes) {
        super(bytes);
    }


    @Override
    protected byte[] getFallbackBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
