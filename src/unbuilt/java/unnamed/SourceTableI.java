/*
 * Fixed two-entry CertHash array built from SourceImplQ and SourceImplR instances.
 */
package unnamed;

final class SourceTableI
{
	static final CertHash[] providers = new CertHash[]{new SourceImplQ(CertHash.toLatin1Bytes("")), new SourceImplR(CertHash.toLatin1Bytes(""))};
}
