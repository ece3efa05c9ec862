/*
 * Hands a payload to ByteBlock and supplies its default bytes through CertHash.toLatin1Bytes on a
 * literal.
 */
package unnamed;

final class FallbackPayloadReader extends ByteBlock{

    FallbackPayloadReader(byte[] payload) {
        super(payload);
    }

    @Override
    protected byte[] loadDefaultBytes() {
        return CertHash.toLatin1Bytes("");
    }

}
