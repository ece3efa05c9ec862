/*
 * Holds a static CertHash array of a SeedWordA and a SeedWordB.
 */
package unnamed;

final class SeedTableB {

    static final CertHash[] seeds = {new SeedWordA(CertHash.toLatin1Bytes("")), new SeedWordB(CertHash.toLatin1Bytes(""))};

}
