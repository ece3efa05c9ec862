/*
 * Passes given bytes to ByteBlock and overrides its default-bytes hook, calling
 * CertHash.toLatin1Bytes anew each time.
 */
package unnamed;

final class ThirdCodecImpl extends ByteBlock {
    ThirdCodecImpl(byte[] byteInput) {
        super(
                byteInput
        );
    }

    @Override
    protected byte[] getDefaultBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
