/*
 * Holds a fixed pair of CertHash variants, built as CodecC and CodecD.
 */
package unnamed;

final class VariantTableB {
    static final CertHash[] variants = {new CodecC(CertHash.toLatin1Bytes("")), new CodecD(CertHash.toLatin1Bytes(""))};
}
