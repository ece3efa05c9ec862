/*
 * Forwards constructor data to ByteBlock; defaultBytes calls CertHash.toLatin1Bytes again on every
 * call.
 */
package unnamed;

final class BlankBytesSourceTwo extends ByteBlock
{

  BlankBytesSourceTwo(byte[] data)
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
