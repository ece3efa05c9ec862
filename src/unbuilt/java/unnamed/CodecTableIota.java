/*
 * A static table of two CertHash decoders, built once when the class is initialized.
 */
package unnamed;

final class CodecTableIota {

   static final CertHash[] decoders;


   static {
      decoders = new CertHash[]{new IotaEntryFirst(CertHash.toLatin1Bytes("")), new IotaEntrySecond(CertHash.toLatin1Bytes(""))};
   }
}
