/*
 * Wraps a payload as a ByteBlock whose default bytes come from CertHash.toLatin1Bytes.
 */
package unnamed;

final class DefaultPayloadReader extends ByteBlock {

    DefaultPayloadReader(byte[] payload) {
        super(payload);
    }

    @Override
    protected byte[] loadDefaultBytes() {
        return CertHash.toLatin1Bytes("");
    }

}
