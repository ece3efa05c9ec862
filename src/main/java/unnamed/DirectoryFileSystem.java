/*
 * Backs a namespace with one real directory, which the constructor creates if it is missing;
 * storage names resolve to files directly inside it through VirtualFile. openStorage creates a new
 * empty file and refuses names already present, while openStorageByName returns only existing
 * ones. Both check presence with a case-insensitive scan of the directory listing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class DirectoryFileSystem extends Namespace
{
	private Connector platform;
	private Target location;
	private File rootDir;

	protected DirectoryFileSystem(Connector platform, Target location, String rootPath)
	{
		super(platform, location, rootPath);
		this.platform = platform;
		this.location = location;
		this.rootDir = new File(rootPath);

		if (!this.rootDir.exists())
		{
			this.rootDir.mkdirs();
		}
	}

	// case-insensitive lookup in the root directory
	private boolean containsFile(String filename)
	{
		boolean containsFile = false;
		String[] list = this.rootDir.list();
		// A null listing, as when the directory cannot be read, is treated as empty, so no name
		// matches.
		if (list != null)
		{
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].toUpperCase().equals(filename.toUpperCase()))
				{
					return true;
				}
			}
		}
		return containsFile;
	}

	@Override
	public Storage openStorage(String storageId, StorageProperty[] prop) throws IOException
	{
		if (storageId == null)
		{
			throw new NullPointerException();
		}
		if (prop != null)
		{
			for (int i = 0; i < prop.length; i++)
			{
				if (prop[i] == null)
				{
					throw new NullPointerException();
				}
				// Each property must be a stream-channel listener or an access property; any other
				// class fails here.
				if (!supports(prop[i].getClass()))
				{
					throw new IllegalArgumentException();
				}
			}
		}

		if (containsFile(storageId))
		{
			// Because the lookup ignores case, "SAVE.DAT" is refused when "save.dat" already
			// exists.
			throw new StatusException(2);
		}

		VirtualFile virtualFile = new VirtualFile(this, storageId);
		virtualFile.createNewFile();
		return virtualFile;
	}

	@Override
	public boolean supports(Class clazz)
	{
		if (clazz == null)
		{
			throw new NullPointerException();
		}
		if (!StorageProperty.class.isAssignableFrom(clazz))
		{
			throw new IllegalArgumentException();
		}

		return (StreamChannelListener.class.isAssignableFrom(clazz)) || (AccessProperty.class.isAssignableFrom(clazz));
	}

	@Override
	public Storage openStorageByName(String storageId) throws StatusException
	{
		if (storageId == null)
		{
			throw new NullPointerException();
		}
		else if (!containsFile(storageId))
		{
			throw new StatusException(1, storageId + ": No such file or directory");
		}
		else
		{
			return new VirtualFile(this, storageId);
		}
	}

	protected File getRootDir()
	{
		return this.rootDir;
	}
}
