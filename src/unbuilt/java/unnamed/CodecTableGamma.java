/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableGamma {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new GammaEntryFirst(CertHash.toLatin1Bytes("")), new GammaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
