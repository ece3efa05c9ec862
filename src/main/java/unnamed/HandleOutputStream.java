/*
 * Writes a handle's file as a plain file stream, replacing its contents, and after a successful
 * close frees the handle's output-stream slot.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HandleOutputStream extends FileOutputStream
{
	private FileHandle handle;

	public HandleOutputStream(FileHandle handle) throws FileNotFoundException
	{
		super(handle.getFile());
		this.handle = handle;
	}

	@Override
	public void close() throws IOException
	{
        super.close();
        this.handle.clearOutputStream();
	}
}
