package jp.eqs.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the third-party advertising SDK's broadcast receiver (install referrer). Ad services
 * are not rebuilt here: it accepts the broadcast and does nothing with it.
 */
public class SdkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
