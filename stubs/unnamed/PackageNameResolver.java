package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the cloud-messaging client's lookup of the Google services package: the current
 * services package when it is installed, else the legacy services framework package.
 */
public class PackageNameResolver
{
  public static String resolve(Context context)
  {
    try
    {
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return "com.google.android.gms";
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return "com.google.android.gsf";
    }
  }
}
