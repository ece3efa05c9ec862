/*
 * Holds a static two-entry CertHash array of an EmptyBytesBlobA and an EmptyBytesBlobB, built at
 * class initialization.
 */
package unnamed;

final class CodecTableFive {
    static final CertHash[] codecsFive = new CertHash[]{
            new EmptyBytesBlobA(CertHash.toLatin1Bytes("")),
            new EmptyBytesBlobB(CertHash.toLatin1Bytes(""))
    };
}
