package unnamed;

final class VariantResourceB extends ByteBlock {
    VariantResourceB(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
