/*
 * Holds a fixed pair of CertHash variants, built as CodecA and CodecB.
 */
package unnamed;

final class VariantTable {
    static final CertHash[] variants = {new CodecA(CertHash.toLatin1Bytes("")), new CodecB(CertHash.toLatin1Bytes(""))};
}
