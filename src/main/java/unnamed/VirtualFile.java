/*
 * Names one file inside a DirectoryFileSystem root and opens handles on it, keeping all open
 * handles in one static list. openChannel shares an existing handle for the same path only when
 * both that handle and the request are mode 0. delete refuses while any handle on the path is
 * listed. FileHandle.close removes its handle through unregister, which frees the path again.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class VirtualFile extends Storage
{
	/**
	 * Null until openChannel registers the first handle, and shared by every VirtualFile.
	 */
	private static Vector openFiles;
	private Namespace fileSystem;
	private File file;

	protected VirtualFile(DirectoryFileSystem fileSystem, String filename)
	{
		super(fileSystem, filename);
		this.fileSystem = fileSystem;
		this.file = new File(fileSystem.getRootDir(), filename);
	}

	/**
	 * Loops until removeElement returns false, so no copy of the handle remains.
	 */
	protected static void unregister(FileHandle FileHandleImpl)
	{
        // remove every occurrence of the handle
        while (VirtualFile.openFiles.removeElement(FileHandleImpl))
        {
        }
	}

	/**
	 * Matches by absolute path, so separate VirtualFile objects naming the same file see the same
	 * handle; the first match wins.
	 */
	private static FileHandle findOpen(File file)
	{
        if (VirtualFile.openFiles != null)
		{
            Enumeration enumeration = VirtualFile.openFiles.elements();
            do
			{
                if (!enumeration.hasMoreElements())
				{
                    return null;
                }
				FileHandle FileHandleImpl = (FileHandle) enumeration.nextElement();
                if (FileHandleImpl.getFile().getAbsolutePath().equals(file.getAbsolutePath()))
				{
                    return FileHandleImpl;
                }
            } while (true);
        }
        return null;
    }

	private void checkExists() throws StatusException
	{
		if (!this.file.exists())
		{
			throw new StatusException(1, "Already deleted");
		}
	}

	protected boolean createNewFile() throws IOException
	{
		return this.file.createNewFile();
	}

	@Override
	public void delete() throws StatusException
	{
		checkExists();
		if (findOpen(this.file) != null)
		{
			throw new StatusException(3, "This file is in-use");
		}
		this.file.delete();
	}

	@Override
	public StreamChannel openChannel(int mode) throws StatusException
	{
        boolean flag = false;
		checkExists();

        // Only modes 0, 1 and 2 are accepted; the permission checks below treat mode 2 as needing
        // both read and write.
        int[] modes = new int[]{0, 1, 2};
        for (int i = 0; i < modes.length; i++)
        {
            if (modes[i] == mode)
			{
                flag = true;
                break;
            }
        }
        if (!flag)
		{
            throw new IllegalArgumentException("Invalid mode.");
        }

		FileHandle FileHandleImpl = findOpen(this.file);

		// Example: a listed mode-0 handle and a mode-0 request return that same handle. A listed
		// handle in mode 1 or 2 refuses every request, and a request for mode 1 or 2 on a mode-0
		// handle is refused.
		if (FileHandleImpl != null)
		{
			if (FileHandleImpl.getMode() != 0)
			{
				throw new StatusException(3, "Already opened for output");
			}
			if (mode != 0)
			{
				throw new StatusException(3, "open for writing is prohibited");
			}
		}
		if (((mode == 0) || (mode == 2)) && (!this.file.canRead()))
		{
			throw new StatusException(5, this.file.getName() + ": Permission denied");
		}
		if (((mode == 1) || (mode == 2)) && (!this.file.canWrite()))
		{
			throw new StatusException(5, this.file.getName() + ": Permission denied");
		}

        if (FileHandleImpl == null)
		{
            FileHandleImpl = new FileHandle(this, mode);
            if (VirtualFile.openFiles == null)
			{
                VirtualFile.openFiles = new Vector();
            }
            // A reused handle skips this step, so each handle is listed once.
            VirtualFile.openFiles.addElement(FileHandleImpl);
        }
        return FileHandleImpl;
	}

	@Override
	public long getLength() throws StatusException
	{
		checkExists();
		return this.file.length();
	}

	protected File getFile()
	{
		return this.file;
	}
}
