/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableAlpha {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new AlphaEntryFirst(CertHash.toLatin1Bytes("")), new AlphaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
