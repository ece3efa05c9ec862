/*
 * Static CertHash table holding four model part loaders, A through D in that order, each built
 * from Latin-1 bytes of a literal.
 */
package unnamed;

final class ModelParts {

    static final CertHash[] parts = {
            new ModelPartLoaderA(CertHash.toLatin1Bytes("")),
            new ModelPartLoaderB(CertHash.toLatin1Bytes("")),
            new ModelPartLoaderC(CertHash.toLatin1Bytes("")),
            new ModelPartLoaderD(CertHash.toLatin1Bytes(""))
    };
}
