package unnamed;

final class PrimaryProviders {
    static final CertHash[] entries = {
            new PrimaryResource(CertHash.toLatin1Bytes(""))
    };
}
