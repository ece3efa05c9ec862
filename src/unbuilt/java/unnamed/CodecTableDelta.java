/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableDelta {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new DeltaEntryFirst(CertHash.toLatin1Bytes("")), new DeltaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
