package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A {@link ServiceConnection} which lets the code that called bindService block until it's
 * connected.
 */
public class BlockingServiceConnection implements ServiceConnection {
  private final BlockingQueue serviceQueue;
  
  boolean connectionUsed;

  public BlockingServiceConnection() {
    this.connectionUsed = false;
    this.serviceQueue = new LinkedBlockingQueue();
  }

  /**
   * Blocks until the service is connected and returns its binder. May be called only once.
   *
   * Must be called on a non-UI thread.
   */
  public IBinder getService() throws InterruptedException
  {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("BlockingServiceConnection.getService() called on main thread");
    }
    if (this.connectionUsed) {
      throw new IllegalStateException();
    }
    this.connectionUsed = true;
    return (IBinder) this.serviceQueue.take();
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    this.serviceQueue.add(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // no-op
  }

}
