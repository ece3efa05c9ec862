/*
 * Implements every DataOutput method, plus close, as an empty body, so writes of any kind are
 * discarded and none throws. A serializer that takes a DataOutput, such as Actor's saveState,
 * writeStats or saveWithFlag, can be handed one to run its whole write sequence with no
 * destination; nothing is counted or buffered, so nothing can be inspected afterwards.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public class NullDataOutput implements DataOutput {
    public void close() throws IOException {
    }

    public void write(int inByte) throws IOException {
    }

    public void write(byte[] b) throws IOException {
    }

    public void write(byte[] b, int off, int len) throws IOException {
    }

    public void writeBoolean(boolean inBoolean) throws IOException {
    }

    public void writeByte(int inByte) throws IOException {
    }

    public void writeBytes(String string) throws IOException {
    }

    public void writeChar(int inChar) throws IOException {
    }

    public void writeChars(String string) throws IOException {
    }

    public void writeDouble(double inDouble) throws IOException {
    }

    public void writeFloat(float inFloat) throws IOException {
    }

    public void writeInt(int inInt) throws IOException {
    }

    public void writeLong(long inLong) throws IOException {
    }

    public void writeShort(int inShort) throws IOException {
    }

    public void writeUTF(String string) throws IOException {
    }
}
