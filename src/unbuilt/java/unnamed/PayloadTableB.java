/*
 * Static array of two codecs: a ChunkStageA, then a ChunkStageB.
 */
package unnamed;

final class PayloadTableB {
	static final CertHash[] codecs = new CertHash[]{new ChunkStageA(CertHash.toLatin1Bytes("")), new ChunkStageB(CertHash.toLatin1Bytes(""))};
}
