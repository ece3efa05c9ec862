/*
 * Opens a directory-backed namespace for one of two fixed mount names. The constructor accepts
 * only "/ext0" or "/ext1" and keeps the activity. open picks that mount's app-private root,
 * combines the target's host and port bits into a folder number, and hands the resulting path to
 * DirectoryFileSystem.
 */
package unnamed;

import android.app.Activity;

public class AndroidDeviceRoot extends Connector
{
	private static final String[] mountPoints = { "/ext0", "/ext1" };
	private String deviceName;
	private Activity activity;

	public AndroidDeviceRoot(String listing, StorageDomain domain, Activity activity)
	{
		super(listing, domain);
		if (listing == null)
		{
			throw new NullPointerException();
		}
		boolean validMount = false;

		for (int i = 0; i < mountPoints.length; i++)
		{
			if (listing.equals(mountPoints[i]))
			{
				validMount = true;
				break;
			}
		}
		if (validMount) {
            this.deviceName = listing;
            this.activity = activity;
			return;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Namespace open(Target target)
	{
		if (target == null)
		{
			throw new NullPointerException();
		}
		if (!(target instanceof Address2))
		{
			throw new IllegalArgumentException();
		}
		Address2 address = (Address2)target;
		int i = address.getHost();
		// Example: host 0x2 and port 0x4 give j = 0x6; the step below clears 0x4, so j = 2 and the
		// folder is "/SVC0002".
		int j = i | address.getPort();
		// flags 0x2 and 0x4 are exclusive; 0x2 wins
		if (((j & 0x2) != 0) && ((j & 0x4) != 0))
		{
			j ^= 0x4;
		}
		String root = null;
		// /ext0 maps to app-private internal storage, /ext1 to app-private external storage
		// (internal storage when external storage is unavailable).
		if (deviceName.equals("/ext0")) {
            root = activity.getFilesDir().getPath();
		} else {
			java.io.File ext = activity.getExternalFilesDir(null);
			root = (ext != null ? ext : activity.getFilesDir()).getPath();
		}
		// %04d zero-pads to at least four digits, so j = 12 becomes "/SVC0012".
		final String folder = "/SVC" + String.format("%04d", j);
		final String path = root + folder;
		return new DirectoryFileSystem(this, target, path);
	}

	@Override
	public boolean isAccessible()
	{
		return true;
	}
}
