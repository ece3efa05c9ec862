/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableBeta {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new BetaEntryFirst(CertHash.toLatin1Bytes("")), new BetaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
