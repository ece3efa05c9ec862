/*
 * Fixed two-entry CertHash array built from SourceImplK and SourceImplL instances.
 */
package unnamed;

final class SourceTableF
{
	static final CertHash[] providers = new CertHash[]{new SourceImplK(CertHash.toLatin1Bytes("")), new SourceImplL(CertHash.toLatin1Bytes(""))};
}
