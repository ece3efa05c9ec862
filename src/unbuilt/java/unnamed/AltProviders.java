package unnamed;

final class AltProviders {
    static final CertHash[] entries = {
            new DefaultPayloadReader(CertHash.toLatin1Bytes("")),
            new FallbackPayloadReader(CertHash.toLatin1Bytes(""))
    };
}
