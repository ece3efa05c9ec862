/*
 * Holds a static array of two CertHash sources, built once when the class initializes.
 */
package unnamed;

final class ProgramTableA {
    static final CertHash[] sources;

    static {
        sources = new CertHash[] {
            new FirstBlockSource(CertHash.toLatin1Bytes("")),
            new SecondBlockSource(CertHash.toLatin1Bytes(""))};
    }
}
