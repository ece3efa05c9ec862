package unnamed;

final class VariantResourceA extends ByteBlock {
    VariantResourceA(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
