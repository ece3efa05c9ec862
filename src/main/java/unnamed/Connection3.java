package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the connections StreamFactory.openUri opens: the body length (-1 when unknown) and
 * the body as a data stream.
 */
public interface Connection3 {
	long getLength();

	DataInputStream openDataInputStream() throws IOException;
}
