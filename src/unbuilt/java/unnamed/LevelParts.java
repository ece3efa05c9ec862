/*
 * Static CertHash table holding LevelLoaderA then LevelLoaderB, each built from Latin-1 bytes.
 */
package unnamed;

final class LevelParts {

    static final CertHash[] parts = {
            new LevelLoaderA(CertHash.toLatin1Bytes("")),
            new LevelLoaderB(CertHash.toLatin1Bytes("")),
    };
}
