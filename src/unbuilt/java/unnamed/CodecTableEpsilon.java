/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableEpsilon {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new EpsilonEntryFirst(CertHash.toLatin1Bytes("")), new EpsilonEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
