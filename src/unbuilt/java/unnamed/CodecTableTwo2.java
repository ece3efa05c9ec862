/*
 * Holds a static two-entry CertHash array pairing a ThirdCodec with a FourthCodec.
 */
package unnamed;

final class CodecTableTwo2 {
    static final CertHash[] codecsTwo = new CertHash[]{
            new ThirdCodec(CertHash.toLatin1Bytes("")),
            new FourthCodec(CertHash.toLatin1Bytes(""))
    };
}
