/*
 * Holds a static two-entry CertHash array pairing a ThirdCodecImpl with a FifthCodec.
 */
package unnamed;

final class CodecTableFour {
    static final CertHash[] codecsFour = new CertHash[]{
            new ThirdCodecImpl(CertHash.toLatin1Bytes("")),
            new FifthCodec(CertHash.toLatin1Bytes(""))
    };
}
