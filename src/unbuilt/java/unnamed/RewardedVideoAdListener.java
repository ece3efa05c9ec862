/*
 * Binder listener for rewarded video events: load, open, impression, video start and completion,
 * reward, leaving the app, close, and failures to load or show. Every method receives an
 * ObjectWrapper and can throw RemoteException. The two failure callbacks also take an int.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.reward.mediation.client.RewardItemParcel;

public interface RewardedVideoAdListener extends IInterface {
    void onAdClosed(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdFailedToLoad(ObjectWrapper objectWrapper, int i) throws RemoteException;

    void onAdFailedToShow(ObjectWrapper objectWrapper, int i) throws RemoteException;

    void onAdImpression(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdLeftApplication(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdLoaded(ObjectWrapper objectWrapper) throws RemoteException;

    void onAdOpened(ObjectWrapper objectWrapper) throws RemoteException;

    /**
     * The reward arrives as a RewardItemParcel, which RewardItemParcelCreator reads and writes.
     */
    void onRewarded(ObjectWrapper objectWrapper, RewardItemParcel rewardItemParcel) throws RemoteException;

    void onVideoCompleted(ObjectWrapper objectWrapper) throws RemoteException;

    void onVideoStarted(ObjectWrapper objectWrapper) throws RemoteException;
}
