package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;

/**
 * In-memory DataOutput (big-endian, like DataOutputStream) whose writes cannot fail, so they
 * declare no IOException. Bytes already written can be patched (setIntAt) or encoded in place
 * (encodeRange), and the buffer can be cut back (reset) and refilled from its own bytes.
 */
public class ActionLog extends ByteArrayOutputStream implements DataOutput {

	public ActionLog() {
		super();
	}

	public ActionLog(int size) {
		super(size);
	}

	/** Current write offset. */
	public int getPosition() {
		return count;
	}

	/** The internal buffer; only the first size() bytes are valid. */
	public byte[] getBytes() {
		return buf;
	}

	/**
	 * Patches a 2-byte slot at offset: the batch slots written by DataSender.writeRecord are 2
	 * bytes apart, so only the low 16 bits of value are stored.
	 */
	public void setIntAt(int offset, int value) {
		buf[offset] = (byte) (value >>> 8);
		buf[offset + 1] = (byte) value;
	}

	/**
	 * Encodes length bytes from start in place with the connection key (IoUtil.xorKey); without
	 * a key the bytes go out as written.
	 */
	public void encodeRange(int start, int length) {
		byte[] key = IoUtil.xorKey;
		if (key == null) {
			return;
		}
		for (int i = 0; i < length; i++) {
			buf[start + i] ^= key[i % key.length];
		}
	}

	@Override
	public void write(byte[] b) {
		write(b, 0, b.length);
	}

	@Override
	public void writeBoolean(boolean v) {
		write(v ? 1 : 0);
	}

	@Override
	public void writeByte(int v) {
		write(v);
	}

	@Override
	public void writeShort(int v) {
		write(v >>> 8);
		write(v);
	}

	@Override
	public void writeChar(int v) {
		writeShort(v);
	}

	@Override
	public void writeInt(int v) {
		write(v >>> 24);
		write(v >>> 16);
		write(v >>> 8);
		write(v);
	}

	@Override
	public void writeLong(long v) {
		writeInt((int) (v >>> 32));
		writeInt((int) v);
	}

	@Override
	public void writeFloat(float v) {
		writeInt(Float.floatToIntBits(v));
	}

	@Override
	public void writeDouble(double v) {
		writeLong(Double.doubleToLongBits(v));
	}

	@Override
	public void writeBytes(String s) {
		for (int i = 0; i < s.length(); i++) {
			write(s.charAt(i));
		}
	}

	@Override
	public void writeChars(String s) {
		for (int i = 0; i < s.length(); i++) {
			writeChar(s.charAt(i));
		}
	}

	/** Modified UTF-8 with a 2-byte length, as DataOutputStream.writeUTF. */
	@Override
	public void writeUTF(String s) {
		int utflen = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			utflen += (c >= 0x0001 && c <= 0x007F) ? 1 : (c > 0x07FF ? 3 : 2);
		}
		if (utflen > 65535) {
			throw new IllegalArgumentException("encoded string too long: " + utflen);
		}
		writeShort(utflen);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= 0x0001 && c <= 0x007F) {
				write(c);
			} else if (c > 0x07FF) {
				write(0xE0 | ((c >> 12) & 0x0F));
				write(0x80 | ((c >> 6) & 0x3F));
				write(0x80 | (c & 0x3F));
			} else {
				write(0xC0 | ((c >> 6) & 0x1F));
				write(0x80 | (c & 0x3F));
			}
		}
	}
}
