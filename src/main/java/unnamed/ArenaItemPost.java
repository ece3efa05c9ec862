/*
 * Fetches an arena ranking through one lazily created shared object. requestRanking queues a
 * type-54 GamePacket with DataSender, stores the arena and job ids and returns a fresh Result.
 * writeRankingRequest sends those ids as chunk 1047. readRankingResponse parses the reply,
 * dequeues the request and completes that Result, so requestRanking has to run first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class ArenaItemPost
{
    private static ArenaItemPost instance;
    Result pending;
    public Packet request;
    public int time;
    public int myRank;
    public int[] itemIds;
    public int entryCount;
    private int arenaId;
    private int jobType;
    public String[] names;
    
    private ArenaItemPost() {
    }
    
    public static ArenaItemPost getInstance() {
        if (ArenaItemPost.instance == null) {
            ArenaItemPost.instance = new ArenaItemPost();
        }
        return ArenaItemPost.instance;
    }
    
    /**
     * Each call replaces request and pending, so an earlier Result that is still waiting is no
     * longer completed by the reader.
     */
    public Result requestRanking(final int n, final int jobType) {
        this.request = new GamePacket(54, this);
        DataSender.instance.add(this.request);
        this.arenaId = n;
        this.jobType = jobType;
        return this.pending = new Result();
    }
    
    public void writeRankingRequest(final DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1047);
        dataOutput.writeInt(this.arenaId);
        // Only the low 8 bits of jobType go out.
        dataOutput.writeByte(this.jobType);
        System.out.println("ArenaItemPost.arena_Ranking_send() send_ArenaId:" + this.arenaId + ",send_JobType:" + this.jobType);
        IoUtil.writeEndMarker(dataOutput);
    }
    
    /**
     * Reply layout: chunk id, a signed result byte that is only logged, the time int, own rank
     * byte, an entry-count byte, then for each entry a string, an int item id and an end marker.
     */
    public boolean readRankingResponse(final DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1047);
        final int signedByte = IoUtil.readSignedByte(dataInputStream);
        this.time = dataInputStream.readInt();
        this.myRank = dataInputStream.readByte();
        System.out.println("ArenaItemPost.arena_Ranking_recieve():myTime" + this.time + ",myRank" + this.myRank + ",res:" + signedByte);
        this.entryCount = dataInputStream.readByte();
        System.out.println("ArenaItemPost.arena_Ranking_recieve()entryCount:" + this.entryCount + ",");
        this.names = new String[this.entryCount];
        this.itemIds = new int[this.entryCount];
        for (int i = 0; i < this.entryCount; ++i) {
            this.names[i] = IoUtil.readString(dataInputStream);
            this.itemIds[i] = dataInputStream.readInt();
            IoUtil.expectEndMarker(dataInputStream);
        }
        IoUtil.expectEndMarker(dataInputStream);
        DataSender.instance.remove(this.request);
        this.request = null;
        // Marked done only after all fields are filled, so a waiter sees the full answer.
        this.pending.markDone();
        return true;
    }
    
    static {
        ArenaItemPost.instance = null;
    }
}
