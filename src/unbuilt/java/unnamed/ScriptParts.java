/*
 * Static CertHash table holding ScriptLoaderA then ScriptLoaderB, each built from Latin-1 bytes.
 */
package unnamed;

final class ScriptParts {

    static final CertHash[] parts = {
            new ScriptLoaderA(CertHash.toLatin1Bytes("")),
            new ScriptLoaderB(CertHash.toLatin1Bytes("")),
    };
}
