/*
 * Serves as the handle's data-input channel by forwarding each read to a RandomAccessFile, so
 * values use its big-endian formats and advance one shared file pointer. close shuts the file and
 * then clears the handle's data-input slot.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessInput extends InputChannel
{
	private RandomAccessFile raf;
	private FileHandle handle;

	@Override
	public void close() throws IOException {
        this.raf.close();
        this.handle.clearDataInput();
	}

	@Override
	public boolean readBoolean() throws IOException {
	    return this.raf.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
	    return this.raf.readByte();
	}

	@Override
	public char readChar() throws IOException {
	    return this.raf.readChar();
	}

	@Override
	public double readDouble() throws IOException {
	    return this.raf.readDouble();
	}

	@Override
	public float readFloat() throws IOException {
	    return this.raf.readFloat();
	}

	@Override
	public void readFully(byte[] b) throws IOException {
	    this.raf.readFully(b);
	}

	@Override
	public void readFully(byte[] b, int off, int len) throws IOException {
	    this.raf.readFully(b, off, len);
	}

	@Override
	public int readInt() throws IOException {
	    return this.raf.readInt();
    }

	@Override
	public String readLine() throws IOException {
	    // RandomAccessFile.readLine turns each byte into one char, stops at \n, \r or \r\n, and
	    // returns null at end of file.
	    return this.raf.readLine();
	}

	@Override
	public long readLong() throws IOException {
	    return this.raf.readLong();
	}

	@Override
	public short readShort() throws IOException {
	    return this.raf.readShort();
	}

	@Override
	public String readUTF() throws IOException {
	    // Expects a two-byte length followed by modified UTF-8, as writeUTF produces.
	    return this.raf.readUTF();
	}

	@Override
	public int readUnsignedByte() throws IOException {
	    return this.raf.readUnsignedByte();
	}

	@Override
	public int readUnsignedShort() throws IOException {
	    return this.raf.readUnsignedShort();
	}

	@Override
	public int skipBytes(int n) throws IOException {
	    // May skip fewer than n bytes, as at end of file; returns the count actually skipped.
	    return this.raf.skipBytes(n);
	}
}
