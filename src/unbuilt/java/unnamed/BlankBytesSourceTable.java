/*
 * Holds two CertHash entries, a BlankBytesSourceThree and a BlankBytesSourceFour, built once at
 * class initialization.
 */
package unnamed;

final class BlankBytesSourceTable
{
  static final CertHash sources[];

  static 
  {
    sources = (new CertHash[] {
        new BlankBytesSourceThree(CertHash.toLatin1Bytes("")), new BlankBytesSourceFour(CertHash.toLatin1Bytes(""))
    });
  }
}
