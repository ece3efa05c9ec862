/*
 * Static CertHash table holding ParticleLoaderA then ParticleLoaderB, each built from Latin-1
 * bytes.
 */
package unnamed;

final class ParticleParts {

    static final CertHash[] parts = {
            new ParticleLoaderA(CertHash.toLatin1Bytes("")),
            new ParticleLoaderB(CertHash.toLatin1Bytes("")),
    };
}
