/*
 * Static two-entry CertHash table holding a ByteBlockThree and a DefaultBlockSource, each built
 * from fixed bytes.
 */
package unnamed;

final class CodecTableThree
{

  static final CertHash[] codecs = {
    new ByteBlockThree(CertHash.toLatin1Bytes("")),
    new DefaultBlockSource(CertHash.toLatin1Bytes("")),
  };

}
