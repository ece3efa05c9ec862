/*
 * Holds a static CertHash array of a SeedWordC and a SeedWordD.
 */
package unnamed;

final class SeedTableC {

    static final CertHash[] seeds = {new SeedWordC(CertHash.toLatin1Bytes("")), new SeedWordD(CertHash.toLatin1Bytes(""))};

}
