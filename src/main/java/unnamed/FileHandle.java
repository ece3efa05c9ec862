/*
 * Represents one open channel on a virtual file, tracking which streams are open on it and
 * enforcing its mode: mode 0 refuses output streams and mode 1 refuses input streams. Each stream
 * kind may be open only once at a time. Closing a stream calls back to clear its slot, so it can
 * be reopened. close closes any stream still open, removes the handle from VirtualFile's list of
 * open handles, and marks it closed for good.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle extends StreamChannel
{
	private boolean closed;
	private RandomAccessInput dataInput;
	private RandomAccessOutput dataOutput;
	private HandleInputStream inputStream;
	private HandleOutputStream outputStream;
	private int mode;
	private File file;

	protected FileHandle(VirtualFile virtualfile, int mode)
	{
		super(virtualfile, mode);
        this.dataInput = null;
        this.dataOutput = null;
        this.inputStream = null;
        this.outputStream = null;
		this.mode = mode;
		this.file = virtualfile.getFile();
	}

	private void checkState() throws StatusException
	{
		// The existence check runs first, so a deleted file reports StatusException even on a
		// closed handle; in close it fails before anything is unregistered or closed.
		if (!this.file.exists())
		{
			throw new StatusException(1, "Already deleted");
		}
		if (this.closed)
		{
			throw new RuntimeException("Illegal file entity state.");
		}
	}

	@Override
	public synchronized void close() throws IOException
	{
		if (!this.closed)
		{
			checkState();
			// Unregistering frees the path for VirtualFile, so openChannel may then open it for
			// writing and delete may remove it.
			VirtualFile.unregister(this);
			if (this.dataInput != null)
			{
				this.dataInput.close();
				this.dataInput = null;
			}
			if (this.dataOutput != null)
			{
				this.dataOutput.close();
				this.dataOutput = null;
			}
			if (this.inputStream != null)
			{
				this.inputStream.close();
				this.inputStream = null;
			}
			if (this.outputStream != null)
			{
				this.outputStream.close();
				this.outputStream = null;
			}
			// After this, close does nothing and every stream-opening call throws RuntimeException
			// from checkState.
			this.closed = true;
		}
	}

	protected int getMode()
	{
		return this.mode;
	}

	@Override
	public InputStream openInputStream() throws FileNotFoundException, StatusException, CodedException
	{
        checkState();
        if (this.mode == 1) {
            throw new CodedException(1, "This file is opened in WRITE_ONLY mode");
        } else if ((this.dataInput != null) || (this.dataOutput != null))
		{
            throw new CodedException(1, "Now DataInput/DataOutput is opened");
        } else if (this.inputStream != null)
		{
            throw new CodedException(1, "Multiple open of the same stream is prohibited");
        }

        this.inputStream = new HandleInputStream(this);
        return this.inputStream;
	}

	@Override
	public OutputStream openOutputStream() throws FileNotFoundException, StatusException, CodedException
	{
        checkState();
        if (this.mode == 0)
		{
            throw new CodedException(1, "This file is opened in READ_ONLY mode");
        } else if ((this.dataInput != null) || (this.dataOutput != null))
		{
            throw new CodedException(1, "Now DataInput/DataOutput is opened");
        } else if (this.outputStream != null)
		{
            throw new CodedException(1, "Multiple open of the same stream is prohibited");
        }

        // FileOutputStream on a File truncates it, so opening output discards the file's previous
        // contents.
        this.outputStream = new HandleOutputStream(this);
        return this.outputStream;
	}

	protected File getFile()
	{
		return this.file;
	}

	protected void clearDataInput()
	{
		this.dataInput = null;
	}

	protected void clearDataOutput()
	{
		this.dataOutput = null;
	}

	protected void clearInputStream()
	{
		this.inputStream = null;
	}

	protected void clearOutputStream()
	{
		this.outputStream = null;
	}
}
