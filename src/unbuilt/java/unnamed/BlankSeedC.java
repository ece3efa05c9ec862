/*
 * Subclass of ByteBlock that supplies its seed bytes through CertHash.toLatin1Bytes.
 */
package unnamed;

final class BlankSeedC extends ByteBlock {

    BlankSeedC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getSeed() {
        return CertHash.toLatin1Bytes("");
    }

}
