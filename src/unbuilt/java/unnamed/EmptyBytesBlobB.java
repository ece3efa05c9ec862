/*
 * ByteBlock over the given data whose getExtraBytes converts a constant literal through
 * CertHash.toLatin1Bytes.
 */
package unnamed;

final class EmptyBytesBlobB extends ByteBlock
{
	EmptyBytesBlobB(byte[] data)
	{
		super(data);
	}

	@Override
	protected byte[] getExtraBytes()
	{
		return CertHash.toLatin1Bytes("");
	}
}
