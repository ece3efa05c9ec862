/*
 * Static two-entry CertHash table holding a CodecTwo and a CodecThree, each built from fixed
 * bytes.
 */
package unnamed;

final class CodecTableTwo
{

  static final CertHash[] codecs = {
    new CodecTwo(CertHash.toLatin1Bytes("")),
    new CodecThree(CertHash.toLatin1Bytes("")),
  };

}
