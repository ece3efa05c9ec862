/*
 * Holds a table's column schema and data version, requests them and applies the replies.
 * startSchemaRequest and startDataRequest wrap this object in packets of type 63 and 64 and queue
 * them on the shared sender. The has methods stay true until readSchema or readData consumes a
 * reply and clears the matching field. writeSchema and writeData write chunks 1049 and 1050, the
 * same ids the read methods expect back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class TableSchema
{
	public int keyType = 0;
	/**
	 * Always one past the newest accepted schema version, so a repeated or older packet is
	 * ignored.
	 */
	public int schemaVersion = 0;
	public int writeMode = 1;
	public int readMode = 1;
	public String[] columnNames = null;
	public String[] columnLabels = null;
	public String[] columnAliases = null;
	public String[] columnDefaults = null;
	public int[] columnTypes;
	public int columnCount = 0;
	/**
	 * Same rule as schemaVersion, applied to data packets.
	 */
	public int dataVersion = 0;
	public long[] rowIds;
	public long key;
	public String keyName;
	public int rowCount;
	public int lastSeen = 0;
	public int flags;
	GamePacket schemaRequest;
	GamePacket dataRequest;

	/**
	 * Clears the key that writeData sends, once a data reply has been applied.
	 */
	private void reset()
	{
		this.key = 0L;
		this.keyName = null;
	}

	public void writeSchema(DataOutput out) throws IOException
	{
		IoUtil.writeChunkId(out, 1049);
		out.writeInt(this.schemaVersion);
		out.writeByte(this.writeMode);
		IoUtil.writeEndMarker(out);
	}

	public void writeData(DataOutput out) throws IOException
	{
		IoUtil.writeChunkId(out, 1050);
		out.writeInt(this.schemaVersion);
		out.writeByte(this.keyType);
		out.writeLong(this.key);
		IoUtil.writeString(out, this.keyName);
		IoUtil.writeEndMarker(out);
	}

	public void startSchemaRequest()
	{
		this.schemaRequest = new GamePacket(63, this);
		DataSender.instance.add(this.schemaRequest);
	}

	public boolean hasSchemaRequest()
	{
		return this.schemaRequest != null;
	}

	public void startDataRequest()
	{
		this.dataRequest = new GamePacket(64, this);
		DataSender.instance.add(this.dataRequest);
	}

	public boolean hasDataRequest()
	{
		return this.dataRequest != null;
	}

	public boolean readSchema(DataInputStream source) throws IOException
	{
		IoUtil.expectChunkId(source, 1049);
		this.lastSeen = IoUtil.readUByte(source);
		int packetSchemaVersion = source.readInt();
		int packetColumnCount = source.readUnsignedByte();
		// Every column is read into local arrays before the version check, so the stream is fully
		// consumed even when the packet is stale.
		long[] rowIds = new long[packetColumnCount];
		String[] columnNames = new String[packetColumnCount];
		String[] columnAliases = new String[packetColumnCount];
		String[] labels = new String[packetColumnCount];
		int[] columnTypes = new int[packetColumnCount];
		String[] columnDefaults = new String[packetColumnCount];

		for (int columnIndex = 0; columnIndex < packetColumnCount; ++columnIndex)
		{
			rowIds[columnIndex] = source.readLong();
			columnNames[columnIndex] = IoUtil.readString(source);
			columnDefaults[columnIndex] = IoUtil.readString(source);
			columnTypes[columnIndex] = source.readInt();
			labels[columnIndex] = IoUtil.readString(source);
			columnAliases[columnIndex] = IoUtil.readString(source);
			IoUtil.expectEndMarker(source);
		}

		byte readMode = source.readByte();
		// Stored version 3 and packet 5 are accepted and leave 6. A later packet 5 then fails the
		// check and its columns are discarded.
		if (packetSchemaVersion >= this.schemaVersion)
		{
			this.schemaVersion = packetSchemaVersion + 1;
			// rowCount receives the column count from the packet.
			this.rowCount = packetColumnCount;
			this.rowIds = rowIds;
			this.columnNames = columnNames;
			this.columnDefaults = columnDefaults;
			this.columnTypes = columnTypes;
			this.columnAliases = columnAliases;
			this.columnLabels = labels;
			this.readMode = readMode;
		}

		IoUtil.expectEndMarker(source);
		this.schemaRequest = null;
		// Returns false on every path.
		return false;
	}

	public boolean readData(DataInputStream source) throws IOException
	{
		IoUtil.expectChunkId(source, 1050);
		this.lastSeen = source.readByte();
		int packetDataVersion = source.readInt();
		// Only the version advances here, with the same one-past rule as readSchema.
		if (packetDataVersion >= this.dataVersion)
		{
			this.dataVersion = packetDataVersion + 1;
		}

		IoUtil.expectEndMarker(source);
		this.reset();
		this.dataRequest = null;
		return false;
	}
}
