/*
 * Loads the pet-mix item master table from a binary resource into parallel arrays and finds a
 * record's slot by id. Record m's id and its nine short values all sit at index m. Call load
 * before indexOfId, which reads ids.
 */
package unnamed;

import java.io.DataInputStream;

public class PetMixItemTable {
    public int[] ids;
    public short[] itemA;
    public short[] itemB;
    public short[] itemC;
    public short[] itemD;
    public short[] itemE;
    public short[] itemF;
    public short[] itemG;
    public short[] itemH;
    public short[] itemI;

    /**
     * Scans ids from the start and returns the first matching index, so a duplicate id resolves to
     * its earliest slot; returns -1 when no id matches.
     */
    public int indexOfId(int id) {
        int i = 0;
        for (; i < this.ids.length; i++) {
            if (this.ids[i] == id) {
                return i;
            }
        }
        return -1;
    }


    public void load(ResourceSource source) {
        DataInputStream stream = null;
        try {
            stream = source.openDataStream("pet/petmixitem_mst.bin");
            IoUtils2.expectMagic(stream, "PETMIXITEM");
            // unused header fields
            stream.readInt();
            stream.skipBytes(4);
            // Record count; every array is sized to it, so a count of zero leaves all ten arrays
            // empty.
            int k = stream.readInt();
            this.ids = new int[k];
            this.itemA = new short[k];
            this.itemB = new short[k];
            this.itemC = new short[k];
            this.itemD = new short[k];
            this.itemE = new short[k];
            this.itemF = new short[k];
            this.itemG = new short[k];
            this.itemH = new short[k];
            this.itemI = new short[k];
            for (int m = 0; m < k; m++) {
                // Each record is an int id followed by nine shorts, read in field order; for
                // example, 3 records take 3 × (4 + 9 × 2) = 66 bytes.
                this.ids[m] = stream.readInt();
                this.itemA[m] = stream.readShort();
                this.itemB[m] = stream.readShort();
                this.itemC[m] = stream.readShort();
                this.itemD[m] = stream.readShort();
                this.itemE[m] = stream.readShort();
                this.itemF[m] = stream.readShort();
                this.itemG[m] = stream.readShort();
                this.itemH[m] = stream.readShort();
                this.itemI[m] = stream.readShort();
            }
        } catch (Exception e) {
        } finally {
            // Runs whether loading finished or threw, so the stream is closed either way.
            if (stream != null) try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }
}
