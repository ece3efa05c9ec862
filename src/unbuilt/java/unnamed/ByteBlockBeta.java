/*
 * A ByteBlock whose getPayload returns CertHash.toLatin1Bytes of a fixed literal rather than its
 * constructor bytes.
 */
package unnamed;

final class ByteBlockBeta extends ByteBlock {

   ByteBlockBeta(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getPayload() {
      return CertHash.toLatin1Bytes("");
   }
}
