/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableZeta {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new ZetaEntryFirst(CertHash.toLatin1Bytes("")), new ZetaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
