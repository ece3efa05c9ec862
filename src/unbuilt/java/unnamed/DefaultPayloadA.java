/*
 * getPayload ignores the constructor bytes, returning CertHash.toLatin1Bytes of a fixed literal.
 */
package unnamed;

final class DefaultPayloadA extends ByteBlock {
	DefaultPayloadA(byte[] payload) {
		super(payload);
	}

	@Override
	protected byte[] getPayload() {
		return CertHash.toLatin1Bytes("");
	}
}
