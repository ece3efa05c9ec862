/*
 * Fixed two-entry CertHash array built from SourceImplM and SourceImplN instances.
 */
package unnamed;

final class SourceTableG
{
	static final CertHash[] providers = new CertHash[]{new SourceImplM(CertHash.toLatin1Bytes("")), new SourceImplN(CertHash.toLatin1Bytes(""))};
}
