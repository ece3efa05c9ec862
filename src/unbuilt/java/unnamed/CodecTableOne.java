/*
 * Static one-entry CertHash table holding a CodecOne built from fixed bytes.
 */
package unnamed;

final class CodecTableOne
{

  static final CertHash[] codecs = {
    new CodecOne(CertHash.toLatin1Bytes("")),
  };

}
