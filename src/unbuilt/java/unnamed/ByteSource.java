/*
 * ByteBlock subclass that passes its bytes upward and whose loadBytes returns
 * CertHash.toLatin1Bytes of a constant literal.
 */
package unnamed;

final class ByteSource extends ByteBlock {

    ByteSource(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] loadBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
