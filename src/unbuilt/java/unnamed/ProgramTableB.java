/*
 * Holds a static array of two CertHash sources, built once when the class initializes.
 */
package unnamed;

final class ProgramTableB {
    static final CertHash[] sources;

    static {
        sources = new CertHash[] {
            new AltBlockSource(CertHash.toLatin1Bytes("")),
            new TokenBlob(CertHash.toLatin1Bytes(""))};
    }
}
