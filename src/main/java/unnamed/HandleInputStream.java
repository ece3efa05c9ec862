/*
 * Reads a handle's file as a plain file stream and, once the underlying close succeeds, frees the
 * handle's input-stream slot for reopening.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HandleInputStream extends FileInputStream
{
	private FileHandle handle;

	public HandleInputStream(FileHandle handle) throws FileNotFoundException
	{
		super(handle.getFile());
		this.handle = handle;
	}

	@Override
	public void close() throws IOException {
        super.close();
        this.handle.clearInputStream();
	}

}
