/*
 * Fixed two-entry CertHash array built from SourceImplS and SourceImplT instances.
 */
package unnamed;

final class SourceTableJ
{
	static final CertHash[] providers = new CertHash[]{new SourceImplS(CertHash.toLatin1Bytes("")), new SourceImplT(CertHash.toLatin1Bytes(""))};
}
