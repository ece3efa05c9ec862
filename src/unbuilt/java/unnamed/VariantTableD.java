/*
 * Holds a fixed pair of CertHash variants, built as CodecG and CodecH.
 */
package unnamed;

final class VariantTableD {
    static final CertHash[] variants = {new CodecG(CertHash.toLatin1Bytes("")), new CodecH(CertHash.toLatin1Bytes(""))};
}
