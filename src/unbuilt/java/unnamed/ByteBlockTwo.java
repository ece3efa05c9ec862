/*
 * Subclass of ByteBlock that hands its input to the superclass and returns a payload built from a
 * fixed string through CertHash.toLatin1Bytes.
 */
package unnamed;

final class ByteBlockTwo
extends ByteBlock
{

  ByteBlockTwo(byte[] input)
  {
    super(input);
  }

  @Override
  protected byte[] getPayload()
  {
    return CertHash.toLatin1Bytes("");
  }

}
