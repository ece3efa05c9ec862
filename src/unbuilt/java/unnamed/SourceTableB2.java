package unnamed;

final class SourceTableB2 {
    static final ByteCodec[] blocks = {
        new ArraySourceOne(ByteCodec.toLatin1Bytes("")),
        new ArraySourceTwo(ByteCodec.toLatin1Bytes(""))
    };
}
