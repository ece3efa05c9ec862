/*
 * Static CertHash table holding a ByteSourceTwo2 then a ChunkOne, each built from Latin-1 bytes.
 */
package unnamed;

final class EffectParts {

    static final CertHash[] parts = {
            new ByteSourceTwo2(CertHash.toLatin1Bytes("")),
            new ChunkOne(CertHash.toLatin1Bytes("")),
    };
}
