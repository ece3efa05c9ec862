package unnamed;

final class FillerSourceC extends ByteBlock {
    FillerSourceC(byte[] data) { super(data); }
    @Override protected byte[] defaultBytes() { return ByteCodec.toLatin1Bytes(""); }
}
