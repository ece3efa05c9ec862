/*
 * Holds a fixed pair of CertHash variants, built as CodecE and CodecF.
 */
package unnamed;

final class VariantTableC {
    static final CertHash[] variants = {new CodecE(CertHash.toLatin1Bytes("")), new CodecF(CertHash.toLatin1Bytes(""))};
}
