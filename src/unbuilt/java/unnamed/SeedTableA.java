/*
 * Holds a static one-element CertHash array built from a BlankSeedB.
 */
package unnamed;

final class SeedTableA {

    static final CertHash[] seeds = {new BlankSeedB(CertHash.toLatin1Bytes(""))};

}
