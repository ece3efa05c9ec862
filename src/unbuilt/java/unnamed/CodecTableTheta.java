/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableTheta {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new ThetaEntryFirst(CertHash.toLatin1Bytes("")), new ThetaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
