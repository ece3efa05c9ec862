package unnamed;

final class FillerSourceA extends ByteBlock {
    FillerSourceA(byte[] data) { super(data); }
    @Override protected byte[] defaultBytes() { return ByteCodec.toLatin1Bytes(""); }
}
