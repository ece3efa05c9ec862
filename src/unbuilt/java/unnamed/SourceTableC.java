/*
 * Fixed two-entry CertHash array built from SourceImplE and SourceImplF instances.
 */
package unnamed;

final class SourceTableC
{
	static final CertHash[] providers = new CertHash[]{new SourceImplE(CertHash.toLatin1Bytes("")), new SourceImplF(CertHash.toLatin1Bytes(""))};
}
