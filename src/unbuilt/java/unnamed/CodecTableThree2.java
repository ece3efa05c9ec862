/*
 * Holds a static two-entry CertHash array pairing a FirstCodecImpl with a SecondCodecImpl, both
 * ByteBlock subclasses.
 */
package unnamed;

final class CodecTableThree2 {
    static final CertHash[] codecsThree = new CertHash[]{
            new FirstCodecImpl(CertHash.toLatin1Bytes("")),
            new SecondCodecImpl(CertHash.toLatin1Bytes(""))
    };
}
