/*
 * Fixed two-entry CertHash array built from SourceImplO and SourceImplP instances.
 */
package unnamed;

final class SourceTableH
{
	static final CertHash[] providers = new CertHash[]{new SourceImplO(CertHash.toLatin1Bytes("")), new SourceImplP(CertHash.toLatin1Bytes(""))};
}
