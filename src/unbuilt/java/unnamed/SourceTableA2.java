package unnamed;

final class SourceTableA2 {
    static final ByteCodec[] blocks = {
        new FillerSourceB(ByteCodec.toLatin1Bytes("")),
        new FillerSourceC(ByteCodec.toLatin1Bytes(""))
    };
}
