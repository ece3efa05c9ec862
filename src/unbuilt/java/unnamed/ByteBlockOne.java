/*
 * Subclass of ByteBlock that hands its input to the superclass and builds its payload from a fixed
 * string via CertHash.toLatin1Bytes.
 */
package unnamed;

final class ByteBlockOne
extends ByteBlock
{

  ByteBlockOne(byte[] input)
  {
    super(input);
  }

  @Override
  protected byte[] getPayload()
  {
    return CertHash.toLatin1Bytes("");
  }

}
