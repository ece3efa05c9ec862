/*
 * Holds a fixed pair of CertHash variants, built as CodecI and CodecJ.
 */
package unnamed;

final class VariantTableE {
    static final CertHash[] variants = {new CodecI(CertHash.toLatin1Bytes("")), new CodecJ(CertHash.toLatin1Bytes(""))};
}
