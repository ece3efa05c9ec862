/*
 * Fixed two-entry CertHash array built from SourceImplC and SourceImplD instances.
 */
package unnamed;

final class SourceTableB
{
	static final CertHash[] providers = new CertHash[]{new SourceImplC(CertHash.toLatin1Bytes("")), new SourceImplD(CertHash.toLatin1Bytes(""))};
}
