/*
 * Supplies a NativeAdViewDelegate for two frame layouts. It prefers a delegate built through a
 * remotely loaded creator and uses SimpleNativeAdViewDelegate when remote loading is unavailable
 * or fails. RemoteCreator calls wrapRemoteCreator to turn the loaded binder into the
 * ViewTreeBinder that createRemoteDelegate uses.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.FrameLayout;

public class NativeAdViewDelegateCreatorImpl
  extends RemoteCreator
{
  public NativeAdViewDelegateCreatorImpl()
  {
    super("com.google.android.gms.ads.NativeAdViewDelegateCreatorImpl");
  }
  
  /**
   * Wraps the context and both layouts as ObjectWrapper arguments, asks the remote creator to
   * build the view tree, and converts the returned binder into a delegate. RemoteException and
   * RemoteLoadException are logged and turned into null, which tells the caller to fall back.
   */
  private NativeAdViewDelegate createRemoteDelegate(Context paramContext, FrameLayout paramFrameLayout1, FrameLayout paramFrameLayout2)
  {
    NativeAdViewDelegate localNativeAdViewDelegate;
    try
    {
      ObjectWrapper localObjectWrapper1 = DrawableUtils.wrap(paramContext);
      ObjectWrapper localObjectWrapper2 = DrawableUtils.wrap(paramFrameLayout1);
      ObjectWrapper localObjectWrapper3 = DrawableUtils.wrap(paramFrameLayout2);
      localNativeAdViewDelegate = NativeAdViewDelegateStub.asInterface(((ViewTreeBinder)loadRemoteCreator(paramContext)).buildViewTree(localObjectWrapper1, localObjectWrapper2, localObjectWrapper3, 8298000));
    }
    catch (RemoteException | RemoteLoadException localException)
    {
      AppLog.warnWithCause("Could not create remote NativeAdViewDelegate.", localException);
      localNativeAdViewDelegate = null;
    }
    return localNativeAdViewDelegate;
  }
  
  /**
   * Converts the raw binder into the creator interface; wrapRemoteCreator delegates here.
   */
  protected ViewTreeBinder asCreator(IBinder paramIBinder)
  {
    return NativeAdViewDelegateCreatorStub.asInterface(paramIBinder);
  }
  
  public NativeAdViewDelegate createNativeAdViewDelegate(Context paramContext, FrameLayout paramFrameLayout1, FrameLayout paramFrameLayout2)
  {
    NativeAdViewDelegate localNativeAdViewDelegate;
    // The remote path is tried only when ConfigManager reports it available for this context; a
    // null result from it also reaches the fallback below.
    if (ConfigManager.getInstance().isRemoteAvailable(paramContext))
    {
      localNativeAdViewDelegate = createRemoteDelegate(paramContext, paramFrameLayout1, paramFrameLayout2);
      if (localNativeAdViewDelegate != null) {
        return localNativeAdViewDelegate;
      }
    }
    // Fall back to the local implementation when the remote one is unavailable
    AppLog.info("Using NativeAdViewDelegate from the client jar.");
    localNativeAdViewDelegate = new SimpleNativeAdViewDelegate(paramFrameLayout1, paramFrameLayout2);
    return localNativeAdViewDelegate;
  }
  
  @Override
  protected Object wrapRemoteCreator(IBinder paramIBinder)
  {
    return asCreator(paramIBinder);
  }
}
