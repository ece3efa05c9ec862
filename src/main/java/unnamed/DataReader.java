/*
 * Input stream that reads numbers low byte first, building each one from single unsigned bytes and
 * throwing EOFException whenever the data ends early.
 */
package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 3Dデータ用のリトルエンディアン読み取りストリーム(下位バイトが先).
 */
public class DataReader extends FilterInputStream {

	public DataReader(InputStream in) {
		super(in);
	}

	public void readFully(byte[] b) throws IOException {
		int n = 0;
		while (n < b.length) {
			int r = in.read(b, n, b.length - n);
			// read may return fewer bytes than asked for, so the loop repeats until the array is
			// full.
			if (r < 0) throw new EOFException();
			n += r;
		}
	}

	public int readUnsignedByte() throws IOException {
		int b = in.read();
		if (b < 0) throw new EOFException();
		return b;
	}

	public byte readByte() throws IOException {
		return (byte) readUnsignedByte();
	}

	public boolean readBoolean() throws IOException {
		return readUnsignedByte() != 0;
	}

	public int readUnsignedShort() throws IOException {
		int lo = readUnsignedByte();
		// Low byte first: the bytes 0x34 then 0x12 give 0x1234.
		return lo | readUnsignedByte() << 8;
	}

	public short readShort() throws IOException {
		return (short) readUnsignedShort();
	}

	public int readInt() throws IOException {
		int lo = readUnsignedShort();
		// Shifting the high half left by 16 also sets the sign bit, so words above 0x7FFFFFFF come
		// back negative.
		return lo | readUnsignedShort() << 16;
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	/** 指定バイト数を読み飛ばします(終端なら例外). */
	public void skipData(int count) throws IOException {
		while (count > 0) {
			long n = in.skip(count);
			// skip may move zero bytes without being at the end; reading one byte then either
			// advances the stream or throws EOFException.
			if (n <= 0) {
				readUnsignedByte();
				n = 1;
			}
			count -= n;
		}
	}
}
