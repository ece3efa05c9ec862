/*
 * Overrides getBytes to return a constant converted by CertHash.toLatin1Bytes.
 */
package unnamed;

final class PlainDecoder extends ByteBlock {
  PlainDecoder(byte[] block) {
    super(block);
  }

  @Override
  protected byte[] getBytes() {
    return CertHash.toLatin1Bytes("");
  }
}
