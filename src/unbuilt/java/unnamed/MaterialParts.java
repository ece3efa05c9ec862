/*
 * Static CertHash table holding MaterialLoaderA then MaterialLoaderB, each built from Latin-1
 * bytes.
 */
package unnamed;

final class MaterialParts {

    static final CertHash[] parts = {
            new MaterialLoaderA(CertHash.toLatin1Bytes("")),
            new MaterialLoaderB(CertHash.toLatin1Bytes("")),
    };
}
