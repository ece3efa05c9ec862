package unnamed;

final class VariantProviders {
    static final CertHash[] entries = {
            new VariantResourceA(CertHash.toLatin1Bytes("")),
            new VariantResourceB(CertHash.toLatin1Bytes(""))
    };
}
