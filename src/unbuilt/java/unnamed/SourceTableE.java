/*
 * Fixed two-entry CertHash array built from SourceImplI and SourceImplJ instances.
 */
package unnamed;

final class SourceTableE
{
	static final CertHash[] providers = new CertHash[]{new SourceImplI(CertHash.toLatin1Bytes("")), new SourceImplJ(CertHash.toLatin1Bytes(""))};
}
