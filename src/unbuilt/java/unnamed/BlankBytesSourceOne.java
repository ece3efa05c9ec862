/*
 * Passes constructor data to ByteBlock and overrides defaultBytes with a CertHash.toLatin1Bytes
 * conversion.
 */
package unnamed;

final class BlankBytesSourceOne extends ByteBlock
{

  BlankBytesSourceOne(byte[] data)
  {
    super(data);
  }

  @Override
  protected byte[] defaultBytes()
  {
    byte[] bytes = CertHash.toLatin1Bytes("");
    return bytes;
  }
}
