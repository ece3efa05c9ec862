package unnamed;

final class SourceTableC2 {
    static final ByteCodec[] blocks = {
        new ArraySourceThree(ByteCodec.toLatin1Bytes("")),
        new ArraySourceFour(ByteCodec.toLatin1Bytes(""))
    };
}
