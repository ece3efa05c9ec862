/*
 * Gives CertHash the first 25 bytes, zero-padded if shorter, while getBytes returns the whole
 * array.
 */
package unnamed;

import java.util.Arrays;

class ByteSourceWrapper extends CertHash
{
	private final byte[] bytes;

	ByteSourceWrapper(byte[] data)
	{
		super(Arrays.copyOfRange(data, 0, 25));
		this.bytes = data;
	}

	@Override
	byte[] getBytes()
	{
		return this.bytes;
	}
}
