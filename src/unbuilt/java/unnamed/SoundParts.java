/*
 * Static CertHash table holding SoundLoaderA then SoundLoaderB, each built from Latin-1 bytes.
 */
package unnamed;

final class SoundParts {

    static final CertHash[] parts = {
            new SoundLoaderA(CertHash.toLatin1Bytes("")),
            new SoundLoaderB(CertHash.toLatin1Bytes("")),
    };
}
