/*
 * ByteBlock over the data, with extra bytes from a constant literal via CertHash.toLatin1Bytes.
 */
package unnamed;

final class EmptyBytesBlobA extends ByteBlock
{
	EmptyBytesBlobA(byte[] data)
	{
		super(data);
	}

	@Override
	protected byte[] getExtraBytes()
	{
		return CertHash.toLatin1Bytes("");
	}
}
