package unnamed;

/**
 * Holds a pair of certificate hashes.
 */
final class CertHashHolder 
{
    static final CertHash[] certEntries = new CertHash[] 
	{
        new ByteBlockOne(CertHash.toLatin1Bytes("")),
        new ByteBlockTwo(CertHash.toLatin1Bytes(""))
    };
}
