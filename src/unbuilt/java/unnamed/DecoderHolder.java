/*
 * Holds a fixed two-element array of decoders built from byte blocks.
 */
package unnamed;

final class DecoderHolder {
  static final CertHash[] decoders = new CertHash[] {
      new PlainDecoder(CertHash.toLatin1Bytes("")),
      new ZeroKeyBlock(CertHash.toLatin1Bytes(""))
  };
}
