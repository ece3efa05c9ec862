/*
 * A ByteBlock subclass that forwards its data to the superclass and answers defaultBytes with
 * CertHash.toLatin1Bytes output.
 */
package unnamed;

final class BlankBytesSourceThree extends ByteBlock
{

  BlankBytesSourceThree(byte[] data)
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
