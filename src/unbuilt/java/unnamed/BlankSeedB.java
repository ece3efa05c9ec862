/*
 * Subclass of ByteBlock that supplies its seed bytes through CertHash.toLatin1Bytes.
 */
package unnamed;

final class BlankSeedB extends ByteBlock {

    BlankSeedB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getSeed() {
        return CertHash.toLatin1Bytes("");
    }

}
