/*
 * Holds a static CertHash array of a BlankSeedC and a ByteSource.
 */
package unnamed;

final class SeedTableD {

    static final CertHash[] seeds = {new BlankSeedC(CertHash.toLatin1Bytes("")), new ByteSource(CertHash.toLatin1Bytes(""))};

}
