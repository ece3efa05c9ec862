package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for the legacy Google services framework store that GcmRegistrar uses when only the old
 * ".gsf" package is present. That service is not rebuilt here: every call answers that the service
 * is not available, which GcmRegistrar passes on to its caller as an IOException.
 */
public class GcmStore
{
  private static GcmStore instance;

  public static synchronized GcmStore getInstance(Context context)
  {
    if (instance == null)
      instance = new GcmStore();
    return instance;
  }

  public void send(String type, String subtype, Bundle data) throws IOException
  {
    throw new IOException("SERVICE_NOT_AVAILABLE");
  }

  public String register(String senders, String type, Bundle data) throws IOException
  {
    throw new IOException("SERVICE_NOT_AVAILABLE");
  }
}
