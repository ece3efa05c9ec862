package unnamed;

final class SourceTableD2 {
    static final ByteCodec[] blocks = {
        new DefaultPayloadA(ByteCodec.toLatin1Bytes(""))
    };
}
