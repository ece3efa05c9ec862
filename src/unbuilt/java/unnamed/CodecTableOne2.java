/*
 * Holds a static two-entry CertHash array pairing a FirstCodec with a SecondCodec.
 */
package unnamed;

final class CodecTableOne2 {
    static final CertHash[] codecsOne = new CertHash[]{
            new FirstCodec(CertHash.toLatin1Bytes("")),
            new SecondCodec(CertHash.toLatin1Bytes(""))
    };
}
