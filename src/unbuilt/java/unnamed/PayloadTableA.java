/*
 * Static array of two codecs: a DefaultPayloadB, then a DefaultPayloadC.
 */
package unnamed;

final class PayloadTableA {
	static final CertHash[] codecs = new CertHash[]{new DefaultPayloadB(CertHash.toLatin1Bytes("")), new DefaultPayloadC(CertHash.toLatin1Bytes(""))};
}
