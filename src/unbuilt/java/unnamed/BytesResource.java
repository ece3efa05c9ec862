package unnamed;

final class BytesResource extends ByteBlock {
    BytesResource(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] getBytes() {
        return CertHash.toLatin1Bytes("");
    }
}
