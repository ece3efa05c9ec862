/*
 * Fixed two-entry CertHash array built from SourceImplG and SourceImplH instances.
 */
package unnamed;

final class SourceTableD
{
	static final CertHash[] providers = new CertHash[]{new SourceImplG(CertHash.toLatin1Bytes("")), new SourceImplH(CertHash.toLatin1Bytes(""))};
}
