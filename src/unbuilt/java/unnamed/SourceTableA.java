/*
 * Fixed two-entry CertHash array built from SourceImplA and SourceImplB instances.
 */
package unnamed;

final class SourceTableA
{
	static final CertHash[] providers = new CertHash[]{new SourceImplA(CertHash.toLatin1Bytes("")), new SourceImplB(CertHash.toLatin1Bytes(""))};
}
