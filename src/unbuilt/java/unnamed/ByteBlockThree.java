/*
 * Subclass of ByteBlock that forwards its input upward; getPayload builds its bytes from a fixed
 * string via CertHash.toLatin1Bytes.
 */
package unnamed;

final class ByteBlockThree
extends ByteBlock
{

  ByteBlockThree(byte[] input)
  {
    super(input);
  }

  @Override
  protected byte[] getPayload()
  {
    return CertHash.toLatin1Bytes("");
  }

}
