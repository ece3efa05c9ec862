/*
 * A static table holding one ByteBlockAlpha and one ByteBlockBeta as CertHash decoders, built at
 * class initialization.
 */
package unnamed;

final class CodecTableEta {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new ByteBlockAlpha(CertHash.toLatin1Bytes("")), new ByteBlockBeta(CertHash.toLatin1Bytes(""))};
   }
}
