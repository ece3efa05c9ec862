/*
 * Serves as the handle's data-output channel by forwarding each write to a RandomAccessFile at its
 * current file pointer, overwriting bytes there and extending the file past its end. close shuts
 * the file and then clears the handle's data-output slot.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessOutput extends OutputChannel
{
	private RandomAccessFile raf;
	private FileHandle handle;

	@Override
	public void close() throws IOException {
	        this.raf.close();
	        this.handle.clearDataOutput();
	}

	@Override
	public void write(int b) throws IOException {
	        // Only the low eight bits of b are written.
	        this.raf.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
	        this.raf.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
	        this.raf.write(b, off, len);
	}

	@Override
	public void writeBoolean(boolean v) throws IOException {
	        this.raf.writeBoolean(v);
	}

	@Override
	public void writeByte(int v) throws IOException {
	        this.raf.writeByte(v);
	}

	@Override
	public void writeBytes(String s) throws IOException {
	        // Writes one byte per char and drops each char's high byte; writeChars below writes
	        // two bytes per char.
	        this.raf.writeBytes(s);
	}

	@Override
	public void writeChar(int v) throws IOException {
	        this.raf.writeChar(v);
	}

	@Override
	public void writeChars(String s) throws IOException {
	        this.raf.writeChars(s);
	}

	@Override
	public void writeDouble(double v) throws IOException {
	        this.raf.writeDouble(v);
	}

	@Override
	public void writeFloat(float v) throws IOException {
	        this.raf.writeFloat(v);
	}

	@Override
	public void writeInt(int v) throws IOException {
	        this.raf.writeInt(v);
	}

	@Override
	public void writeLong(long v) throws IOException
	{
	        this.raf.writeLong(v);
	}

	@Override
	public void writeShort(int v) throws IOException
	{
	        this.raf.writeShort(v);
	}

	@Override
	public void writeUTF(String str) throws IOException
	{
	        // Writes a two-byte length and then modified UTF-8; fails with UTFDataFormatException
	        // above 65535 encoded bytes.
	        this.raf.writeUTF(str);
	}
}
