package unnamed;

final class FillerSourceB extends ByteBlock {
    FillerSourceB(byte[] data) { super(data); }
    @Override protected byte[] defaultBytes() { return ByteCodec.toLatin1Bytes(""); }
}
